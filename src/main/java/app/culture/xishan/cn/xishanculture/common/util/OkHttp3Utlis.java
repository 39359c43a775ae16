package app.culture.xishan.cn.xishanculture.common.util;

import app.culture.xishan.cn.xishanculture.common.constant.SystemConfig;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Asynchronous GET and form POST; the callback runs on an OkHttp thread. The params may be null.
 */
public class OkHttp3Utlis {

    /**
     * One client for the whole app, so its connection pool and threads are shared by all calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** GET with the params on the query string. */
    public void getOkHttp(String url, Map<String, String> params, Callback callback) {
        // SystemConfig.url(url) must yield an absolute http or https URL, since HttpUrl.parse
        // returns null otherwise.
        HttpUrl.Builder builder = HttpUrl.parse(SystemConfig.url(url)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Values are percent-encoded by the builder. Keys and values must not be null.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(builder.build()).build();
        CLIENT.newCall(request).enqueue(callback);
    }

    /** POST with the params as a form body, empty when params is null. */
    public void postOkhttp(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The form builder encodes each pair. Keys and values must not be null.
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(SystemConfig.url(url)).post(builder.build()).build();
        CLIENT.newCall(request).enqueue(callback);
    }
}
