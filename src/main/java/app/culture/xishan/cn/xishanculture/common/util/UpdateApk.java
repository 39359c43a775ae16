/*
 * Checks the server for the latest version and offers it in a dialog. update sends the current
 * version as a GET parameter. The callback runs on an OkHttp thread and parses the body into a
 * VersionBean. When the version differs, the callback posts showUpdate to the main looper, where
 * the dialog must be built. The update button opens the returned url in whatever app handles it.
 */
package app.culture.xishan.cn.xishanculture.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.culture.xishan.cn.xishanculture.common.constant.SystemConfig;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** 版本更新: offers the server's latest version when it differs; type 1 (start-up) is silent when up to date. */
public class UpdateApk {

    private Context context;
    private String currentVersion;
    private int type;

    public UpdateApk(Context context, String currentVersion, int type) {
        this.context = context;
        this.currentVersion = currentVersion;
        this.type = type;
    }

    public void update() {
        Map<String, String> params = new HashMap<>();
        params.put("version", currentVersion);
        new OkHttp3Utlis().getOkHttp(SystemConfig.UPDATE_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read once as a string; a body that is not JSON makes getObject
                // return null and is then treated as up to date.
                final VersionBean bean = JSONHelper.getObject(response.body().string(), VersionBean.class);
                // Only string equality is tested, so any version different from the current one,
                // whether older or newer, leads to the dialog.
                if (bean == null || TextUtils.isEmpty(bean.version) || bean.version.equals(currentVersion)) {
                    if (type != 1) {
                        SystemUtils.showToast(context, "当前已是最新版本");
                    }
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showUpdate(bean);
                    }
                });
            }
        });
    }

    private void showUpdate(final VersionBean bean) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + bean.version)
                .setMessage(bean.content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The url also passes through SystemConfig.url before the view Intent is
                        // started.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SystemConfig.url(bean.url))));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * The fields are filled by name through JSONHelper's Gson parsing; nothing else in this class
     * sets them.
     */
    static class VersionBean {
        String version;
        String url;
        String content;
    }
}
