/*
 * Turns list and search items into screen launches. The public methods only build a URL or pick a
 * target class, then funnel into one of two helpers. doIntentToNative puts just the id in the
 * Intent. doIntentToWeb opens AboutActivity with the URL passed through SystemConfig.url plus
 * title, image and id extras. The map route builds the same extras itself, adding coordinates,
 * because its target is a different activity.
 */
package app.culture.xishan.cn.xishanculture.ui.base;

import android.content.Context;
import android.content.Intent;

import app.culture.xishan.cn.xishanculture.common.constant.SystemConfig;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.detail.CommonQQX5WebMapActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.place.PlaceReservationDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.AboutActivity;

/** Navigation router: native detail screens get "nid"; web screens get "url", "title", "img" and "NID". */
public class IntentToActivity {

    /** Node detail page <web>/node/content/<nid>. */
    public static void doIntentToActivity(Context context, String nid, String title) {
        // For nid "42" the URL handed on is WEB_NODE_URL + "content/42". The image is left empty
        // and the nid also travels as the "NID" extra.
        doIntentToWeb(context, SystemConfig.WEB_NODE_URL + "content/" + nid, title, "", nid);
    }

    /** Event detail. */
    public static void doIntentToActivityForAC(Context context, String nid) {
        doIntentToNative(context, AcDetailActivity.class, nid);
    }

    /** Venue detail. */
    public static void doIntentToActivityForPlace(Context context, String nid) {
        doIntentToNative(context, PlaceReservationDetailActivity.class, nid);
    }

    /** Culture unit page with its map point. */
    public static void doIntentToActivityForMap(Context context, String nid, String title, String lat, String lng, String address) {
        // Mirrors doIntentToWeb's four extras, including SystemConfig.url on the same node URL,
        // but targets the map web activity and adds the three WEB_MAP_* strings exactly as given.
        Intent intent = new Intent(context, CommonQQX5WebMapActivity.class);
        intent.putExtra("url", SystemConfig.url(SystemConfig.WEB_NODE_URL + "content/" + nid));
        intent.putExtra("title", title);
        intent.putExtra("img", "");
        intent.putExtra("NID", nid);
        intent.putExtra("WEB_MAP_LAT", lat);
        intent.putExtra("WEB_MAP_LON", lng);
        intent.putExtra("WEB_MAP_ADDRESS", address);
        context.startActivity(intent);
    }

    /** Questionnaire form <web>/node/form/<uuid>. */
    public static void doIntentToActivityForQuestion(Context context, String uuid, String title) {
        // Forms carry no node id, so "NID" is sent empty.
        doIntentToWeb(context, SystemConfig.WEB_NODE_URL + "form/" + uuid, title, "", "");
    }

    /** Search hit: events and venues open natively, everything else as a node page. */
    public static void doIntentToActivityForSearch(Context context, String nid, String typeMachine, String title) {
        // "event" must match exactly. A null typeMachine fails both tests and falls through to the
        // node page.
        if ("event".equals(typeMachine)) {
            doIntentToActivityForAC(context, nid);
        } else if (typeMachine != null && typeMachine.startsWith("space")) {
            doIntentToActivityForPlace(context, nid);
        } else {
            doIntentToActivity(context, nid, title);
        }
    }

    public static void doIntentToActivityForUrl(Context context, String url, String title) {
        doIntentToWeb(context, url, title, "", "");
    }

    /**
     * Unlike the three-argument overload, the image comes before the title here. Both end in the
     * same web screen with an empty NID.
     */
    public static void doIntentToActivityForUrl(Context context, String url, String img, String title) {
        doIntentToWeb(context, url, title, img, "");
    }

    public static void doIntentToActivityForUrl2(Context context, String url, String title) {
        doIntentToWeb(context, url, title, "", "");
    }

    /** 360° panorama link. */
    public static void doIntentToActivityForUrl_360(Context context, String link, String img, String title) {
        doIntentToWeb(context, link, title, img, "");
    }

    /** Video detail. */
    public static void doIntentToActivityVideo_YX(Context context, String nid, String title) {
        doIntentToNative(context, SingDetailActivity.class, nid);
    }

    private static void doIntentToNative(Context context, Class<?> cls, String nid) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("nid", nid);
        context.startActivity(intent);
    }

    private static void doIntentToWeb(Context context, String url, String title, String img, String nid) {
        // Every web route lands in AboutActivity; only the extras differ between callers.
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("url", SystemConfig.url(url));
        intent.putExtra("title", title);
        intent.putExtra("img", img);
        intent.putExtra("NID", nid);
        context.startActivity(intent);
    }
}
