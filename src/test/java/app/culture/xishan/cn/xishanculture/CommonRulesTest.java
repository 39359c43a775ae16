/*
 * Checks rules of the common layer directly, without opening a screen. JSONHelper must give null
 * for input it cannot map, and the IntentToActivity router must pick each target screen and fill
 * its extras. UpdateApk must show the up-to-date toast when the server's answer is bad, and
 * TimeTools must order slot times. The router checks take started intents off a bare Activity one
 * at a time through next() and compare their four web extras through web(). The version test
 * changes the shared server.url property and restores it in finally.
 */
package app.culture.xishan.cn.xishanculture;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.culture.xishan.cn.xishanculture.common.entity.AppSearchEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.TimeTools;
import app.culture.xishan.cn.xishanculture.common.util.UpdateApk;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.detail.CommonQQX5WebMapActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.place.PlaceReservationDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.AboutActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Rules of the common layer the start jobs rest on: JSON parsing, the detail router, the version check, the slot time check.
public class CommonRulesTest extends AppTestCase {

    @Test
    public void jsonHelperGivesNullForBadInputAndParsesGoodInput() {
        // Null, empty, non-JSON, an array and an object whose nodes field is a number all have to
        // come back as null rather than throwing.
        assertNull(JSONHelper.getObject(null, AppSearchEntity.class));
        assertNull(JSONHelper.getObject("", AppSearchEntity.class));
        assertNull(JSONHelper.getObject("<html>", AppSearchEntity.class));
        assertNull(JSONHelper.getObject("[1, 2]", AppSearchEntity.class));
        assertNull(JSONHelper.getObject("{\"nodes\": 5}", AppSearchEntity.class));
        // Well-formed input maps nested objects too: nodes becomes a list and pager an object
        // whose count stays a string.
        AppSearchEntity e = JSONHelper.getObject("{\"nodes\":[{\"nid\":\"7\",\"title\":\"合唱\"}],\"pager\":{\"count\":\"1\"}}", AppSearchEntity.class);
        assertEquals("合唱", e.getNodes().get(0).getTitle());
        assertEquals("1", e.getPager().getCount());
    }

    @Test
    public void routerStartsEachScreenWithTheExtrasItReads() {
        // A bare Activity is enough as the starting context, because only the intents it starts
        // are examined.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Node pages are expected under the server replacement's address, so their URLs are built
        // from server.url() and not written out in full.
        String node = server.url() + "/sywhApp/node/";

        IntentToActivity.doIntentToActivity(a, "411", "资讯");
        web(next(a, AboutActivity.class), node + "content/411", "资讯", "", "411");
        IntentToActivity.doIntentToActivityForQuestion(a, "u-1", "问卷");
        web(next(a, AboutActivity.class), node + "form/u-1", "问卷", "", "");
        // With two arguments, a link on another host is passed through unchanged.
        IntentToActivity.doIntentToActivityForUrl(a, "https://www.baidu.com", "外链");
        web(next(a, AboutActivity.class), "https://www.baidu.com", "外链", "", "");
        // With an image argument, the host part of the link is replaced by the server
        // replacement's base address, while the path /x is kept.
        IntentToActivity.doIntentToActivityForUrl(a, "http://203.0.113.10/x", "p.png", "图文");
        web(next(a, AboutActivity.class), server.url() + "/x", "图文", "p.png", "");
        IntentToActivity.doIntentToActivityForUrl2(a, "http://203.0.113.10/photography/", "摄影比赛");
        web(next(a, AboutActivity.class), server.url() + "/photography/", "摄影比赛", "", "");
        IntentToActivity.doIntentToActivityForUrl_360(a, "http://203.0.113.1/pano", "v.png", "全景");
        web(next(a, AboutActivity.class), server.url() + "/pano", "全景", "v.png", "");

        // The map route fills the same web extras as the news route and adds three coordinate and
        // address extras, all kept as the strings given.
        IntentToActivity.doIntentToActivityForMap(a, "501", "服务点", "41.8", "123.4", "西山路1号");
        Intent map = next(a, CommonQQX5WebMapActivity.class);
        web(map, node + "content/501", "服务点", "", "501");
        assertEquals("41.8", map.getStringExtra("WEB_MAP_LAT"));
        assertEquals("123.4", map.getStringExtra("WEB_MAP_LON"));
        assertEquals("西山路1号", map.getStringExtra("WEB_MAP_ADDRESS"));

        // Native detail screens read the lower-case nid extra, while web screens read NID.
        IntentToActivity.doIntentToActivityForAC(a, "101");
        assertEquals("101", next(a, AcDetailActivity.class).getStringExtra("nid"));
        IntentToActivity.doIntentToActivityForPlace(a, "201");
        assertEquals("201", next(a, PlaceReservationDetailActivity.class).getStringExtra("nid"));
        IntentToActivity.doIntentToActivityVideo_YX(a, "601", "视频");
        assertEquals("601", next(a, SingDetailActivity.class).getStringExtra("nid"));

        // The search route picks the screen by its type argument: event and space open native
        // screens, and worknews opens the web page like doIntentToActivity.
        IntentToActivity.doIntentToActivityForSearch(a, "101", "event", "活动");
        assertEquals("101", next(a, AcDetailActivity.class).getStringExtra("nid"));
        IntentToActivity.doIntentToActivityForSearch(a, "201", "space", "场馆");
        assertEquals("201", next(a, PlaceReservationDetailActivity.class).getStringExtra("nid"));
        IntentToActivity.doIntentToActivityForSearch(a, "411", "worknews", "资讯");
        web(next(a, AboutActivity.class), node + "content/411", "资讯", "", "411");
    }

    @Test
    public void versionCheckTakesABadAnswerForUpToDate() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Points the version request under a base path that gives a bad answer. The finally block
        // puts the normal address back so later tests in the class reach the normal paths.
        System.setProperty("server.url", server.url() + "/none");
        try {
            // update() finishes off the main thread, so waitFor runs the looper until the toast
            // appears.
            new UpdateApk(a, "0.9", 2).update();
            waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("server.url", server.url());
        }
        // A bad answer must not bring up any dialog, such as an update prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // venue slots of today are compared on the 24-hour clock: a noon slot is still ahead at 11:00
    @Test
    public void slotTimesCompareOnTheTwentyFourHourClock() throws Exception {
        // compareTime is true when the first time is earlier. With a 12-hour pattern, 12:30 would
        // read as 00:30 and come before 11:00, so this first assertion would fail.
        assertTrue(TimeTools.compareTime("2026-12-13 11:00:00", "2026-12-13 12:30:00"));
        assertFalse(TimeTools.compareTime("2026-12-13 12:30:00", "2026-12-13 11:00:00"));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk the started
     * intents in order. If nothing was started, the null result fails on getComponent.
     */
    private static Intent next(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * getStringExtra gives null for an absent extra, so an expected "" means the router must put
     * an empty string under img or NID, not leave it out.
     */
    private static void web(Intent i, String url, String title, String img, String nid) {
        assertEquals(url, i.getStringExtra("url"));
        assertEquals(title, i.getStringExtra("title"));
        assertEquals(img, i.getStringExtra("img"));
        assertEquals(nid, i.getStringExtra("NID"));
    }
}
