/*
 * Drives the event screens under Robolectric: each test opens an activity with the inherited open
 * helper, clicks views or simulates touch gestures, and checks the shown texts, started intents,
 * toasts and the server's own answers fetched with post. Server state is prepared beforehand with
 * op, which posts one operation for a user and an event. The logged-in user is chosen by writing a
 * uid into shared preferences before the screen opens. Screens are read by walking the view tree:
 * all collects views of one type, text joins every shown non-empty TextView with " | ", and find
 * and click locate a shown label and click its nearest listening ancestor. detail waits for a
 * detail screen's status text, and follow opens whatever activity the previous one started.
 */
package app.culture.xishan.cn.xishanculture;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import Aliyun.video.widget.AliyunVodPlayerView;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcMoreActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcReviewActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.home.HomeActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.LoginActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.QRCodeSignActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.UserAcFragmentActivity;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Events jobs against the server replacement: the events tab, categories, filtered list, detail,
// sign-up and cancellation, reviews, QR sign-in and my events; then the sign-up status and login rules.
// A tall screen, so that every row of a list is laid out.
@Config(qualifiers = "h3000dp")
public class EventJobsTest extends AppTestCase {

    @Test
    public void eventsTabPagesAndOpensDetail() {
        HomeActivity home = open(HomeActivity.class);
        // Foot button 2 switches the home screen to its events tab, whose content sits under the
        // drawer root layout.
        home.findViewById(R.id.app_home_foot_layout_2).performClick();
        View tab = home.findViewById(R.id.app_home_activity_drawer_root_layout);
        shows(tab, "书画名家作品展");
        // The row's labels are joined in layout order, so this checks both the fields and their
        // order within one row.
        assertTrue(text(tab).contains("西山合唱节开幕式 | 时间:2018-06-01 19:00-21:00 | 地点:西山文化馆大剧场 | 类型:演出 | 名额:200"));
        assertFalse(text(tab).contains("少儿舞蹈培训班"));
        // Dragging up at the end of the list asks for the next page, which adds the photography
        // talk.
        pullUp(tab.findViewById(R.id.app_common_list));
        shows(tab, "摄影技巧分享会");
        click(find(tab, "西山合唱节开幕式"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AcDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("nid"));
    }

    @Test
    public void eventCategoriesFromHomeGrid() {
        HomeActivity home = open(HomeActivity.class);
        waitFor(() -> home.findViewById(R.id.vf_3) != null);
        home.findViewById(R.id.vf_3).performClick();
        AcActivity ac = (AcActivity) follow(home);
        shows(ac, "合唱节开幕式回顾");
        assertTrue(text(ac).contains("西山合唱节开幕式"));
        assertTrue(text(ac).contains("少儿舞蹈汇报回顾"));
        click(find(ac, "非遗剪纸公益讲座"));
        assertEquals("102", shadowOf(ac).getNextStartedActivity().getStringExtra("nid"));
        // A review row starts SingDetailActivity with type 1 instead of the event detail that an
        // event row starts.
        click(find(ac, "剪纸讲座回顾"));
        Intent review = shadowOf(ac).getNextStartedActivity();
        assertEquals(SingDetailActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("302", review.getStringExtra("nid"));
        assertEquals(1, review.getIntExtra("type", 0));
    }

    @Test
    public void filterEventsByStatusAndType() {
        AcActivity ac = open(AcActivity.class);
        waitFor(() -> ac.findViewById(R.id.app_home_index_activity_more_layout) != null);
        ac.findViewById(R.id.app_home_index_activity_more_layout).performClick();
        AcMoreActivity more = (AcMoreActivity) follow(ac);
        shows(more, "西山合唱节开幕式");
        more.findViewById(R.id.app_culture_info_layout_select).performClick();
        shows(more, "已结束");
        shows(more, "讲座");
        click(find(more, "已结束"));
        click(find(more, "讲座"));
        more.findViewById(R.id.app_ac_more_select_btn).performClick();
        // Waiting for the opening event to leave the first list shows that the filtered reload has
        // replaced it; afterwards only the ended talk remains, joined exactly as one row.
        waitFor(() -> !text(list(more, 0)).contains("西山合唱节开幕式"));
        assertEquals("摄影技巧分享会 | 已结束 | 时间:2018-03-18 14:00-16:00 | 地址:西山图书馆多媒体室", text(list(more, 0)));
        click(find(more, "摄影技巧分享会"));
        assertEquals("106", shadowOf(more).getNextStartedActivity().getStringExtra("nid"));
    }

    @Test
    public void eventDetailWithBodyMapAndDistance() throws Exception {
        locate(41.8000, 123.4300);
        AcDetailActivity a = detail("101");
        assertEquals("活动详情", ((TextView) a.findViewById(R.id.app_common_head_tv_title)).getText().toString());
        assertEquals("活动时间:2018-06-01 19:00-21:00\n活动地点:西山文化馆大剧场\n活动费用:免费", textOf(a, R.id.app_home_activity_subtitle_txt));
        assertEquals("类型:演出", textOf(a, R.id.app_home_activity_subtitle_txt_type));
        assertEquals("名额:200", textOf(a, R.id.app_home_activity_subtitle_txt_people));
        assertEquals("西山区文化馆", textOf(a, R.id.app_place_reservation_tip_unit_tv));
        assertEquals("发布中", textOf(a, R.id.app_home_index_activity_type_txt));
        // The body is loaded from the node's content URL, and fetching that URL directly proves
        // the server serves the expected text.
        String body = server.url() + "/sywhApp/node/content/nt/101";
        assertEquals(body, shadowOf((WebView) a.findViewById(R.id.app_place_reservation_tip_web_all_wb_2)).getLastLoadedUrl());
        assertTrue(get(body).contains("欢迎广大市民参加"));
        // The first map overlay is the event's marker, placed at the event's latitude.
        Marker marker = (Marker) ((MapView) a.findViewById(R.id.app_common_baidumap_view)).getMap().getOverlays().get(0);
        assertEquals(41.8052, marker.getPosition().latitude, 1e-6);
        // The distance label fills only after the location is handled, so it is awaited before the
        // preference and the label are read.
        waitFor(() -> textOf(a, R.id.app_home_activity_subtitle_txt_loc).length() > 0);
        assertEquals("41.8", SystemUtils.getSharedPreferences(a, "latitude"));
        assertEquals("874m", textOf(a, R.id.app_home_activity_subtitle_txt_loc));
        // a detail the server does not have leaves the screen unfilled with the code's message
        detail2("999");
        waitFor(() -> "数据请求异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signUpSeenOnServerAndInMyEvents() throws Exception {
        // Posting enrolled_cancel first clears any earlier sign-up, so the screen starts with the
        // sign-up label.
        op("1", "101", "enrolled_cancel");
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "uid", "1");
        AcDetailActivity a = detail("101");
        assertEquals("我要报名", textOf(a, R.id.app_ac_detail_join_tv));
        // The join button only opens the reservation dialog with the event's time; the dialog's
        // own button sends the sign-up.
        a.findViewById(R.id.app_ac_detail_join_layout).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.app_place_reservation_dialog_layout).getVisibility());
        assertEquals("2018-06-01 19:00-21:00", textOf(a, R.id.app_place_reservation_dialog_date_tv));
        a.findViewById(R.id.app_place_reservation_dialog_join_btn).performClick();
        waitFor(() -> "取消报名".equals(textOf(a, R.id.app_ac_detail_join_tv)));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The server's detail for user 1 now reports the enrolment, showing the sign-up reached
        // the server and not just the label.
        assertTrue(post("/api/event/detail", "uid=1&nid=101").contains("\"enrolled_status\":\"true\""));
        UserAcFragmentActivity mine = open(UserAcFragmentActivity.class);
        shows(mine, "西山合唱节开幕式");
    }

    @Test
    public void cancelSignUp() throws Exception {
        // Enrolling first makes the button offer cancellation; the dialog's button then asks for
        // confirmation, and only the positive button sends the cancel.
        op("1", "102", "enroll");
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "uid", "1");
        AcDetailActivity a = detail("102");
        assertEquals("取消报名", textOf(a, R.id.app_ac_detail_join_tv));
        a.findViewById(R.id.app_ac_detail_join_layout).performClick();
        assertEquals("取消报名", textOf(a, R.id.app_place_reservation_dialog_join_btn_tv));
        a.findViewById(R.id.app_place_reservation_dialog_join_btn).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否要取消报名?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "我要报名".equals(textOf(a, R.id.app_ac_detail_join_tv)));
        assertEquals("已取消报名", ShadowToast.getTextOfLatestToast());
        // Event 102 no longer appears in user 1's first page of events on the server.
        assertFalse(post("/api/my-events", "uid=1&page=0").contains("\"nid\":\"102\""));
    }

    @Test
    public void reviewDetailWithVideoAudioPicturesAndRelated() {
        AcActivity ac = open(AcActivity.class);
        shows(ac, "合唱节开幕式回顾");
        click(find(ac, "合唱节开幕式回顾"));
        SingDetailActivity s = (SingDetailActivity) follow(ac);
        shows(s, "合唱节开幕式回顾，现场气氛热烈。");
        assertEquals(3, ((ViewGroup) s.findViewById(R.id.layout_pic)).getChildCount());
        AliyunVodPlayerView player = s.findViewById(R.id.video_view);
        assertEquals(server.url() + "/img/review301.png", player.getCoverUri());
        waitFor(() -> player.getAuthInfo() != null);
        assertEquals("vid301", player.getAuthInfo().getVid());
        assertTrue(player.isAutoPlay());
        String audio = server.url() + "/audio/review301_1.mp3";
        // The audio source is registered as a 60000 ms clip before its track is clicked, so the
        // shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        click(find(s, "开幕合唱《歌唱祖国》"));
        assertEquals(View.VISIBLE, s.findViewById(R.id.app_common_audio_view_layout).getVisibility());
        click(find(s, "书画展开幕回顾"));
        Intent related = shadowOf(s).getNextStartedActivity();
        assertEquals("303", related.getStringExtra("nid"));
        assertEquals(1, related.getIntExtra("type", 0));
        // a review the server does not have: the long toast of the code
        open(SingDetailActivity.class, new Intent().putExtra("nid", "999").putExtra("type", 1));
        waitFor(() -> "获取详情失败!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void allReviewsPaged() {
        AcActivity ac = open(AcActivity.class);
        waitFor(() -> ac.findViewById(R.id.app_home_index_history_more_layout) != null);
        ac.findViewById(R.id.app_home_index_history_more_layout).performClick();
        AcReviewActivity r = (AcReviewActivity) follow(ac);
        shows(r, "书画展开幕回顾");
        assertFalse(text(r).contains("少儿舞蹈汇报回顾"));
        pullUp(list(r, 0));
        shows(r, "少儿舞蹈汇报回顾");
        click(find(r, "少儿舞蹈汇报回顾"));
        assertEquals("304", shadowOf(r).getNextStartedActivity().getStringExtra("nid"));
    }

    @Test
    public void signInByScanningEventQrCode() throws Exception {
        op("1", "101", "enroll");
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "uid", "1");
        UserAcFragmentActivity mine = open(UserAcFragmentActivity.class);
        shows(mine, "西山合唱节开幕式");
        click(row(find(mine, "西山合唱节开幕式")).findViewById(R.id.app_common_btn_sign));
        QRCodeSignActivity qr = (QRCodeSignActivity) follow(mine);
        String[] camera = {Manifest.permission.CAMERA};
        // The screen requests the camera permission on start; the grant is applied to the shadow
        // application and then delivered to the screen's result callback by hand.
        assertEquals(Manifest.permission.CAMERA, shadowOf(qr).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        qr.onRequestPermissionsResult(0, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        ZBarView scanner = qr.findViewById(R.id.zbarview);
        // decodeQRCode reads the bitmap built by qrCode, so the screen receives the same URL text
        // a camera scan would give.
        scanner.decodeQRCode(qrCode("http://203.0.113.10/content/101"));
        assertEquals("请扫描正确的二维码进行签到.", ShadowToast.getTextOfLatestToast());
        op("1", "101", "sign");
        scanner.decodeQRCode(qrCode("http://203.0.113.10/event/101/sign"));
        waitFor(() -> "签到失败，请稍后再试.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(qr.isFinishing());
        op("1", "101", "enrolled_cancel");
        op("1", "101", "enroll");
        scanner.decodeQRCode(qrCode("http://203.0.113.10/event/101/sign"));
        waitFor(qr::isFinishing);
        assertEquals("签到成功.", ShadowToast.getTextOfLatestToast());
        assertTrue(post("/api/my-events", "uid=1&page=0").contains("\"sign\":\"true\""));
    }

    @Test
    public void myEventsUpcomingPastAndCancel() throws Exception {
        op("1", "102", "enroll");
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.app_home_foot_layout_5).performClick();
        SystemUtils.setSharedPreferences(home, "uid", "1");
        SystemUtils.setSharedPreferences(home, "latitude", "41.8000");
        SystemUtils.setSharedPreferences(home, "longitude", "123.4300");
        home.findViewById(R.id.app_home_user_function_layout_1).performClick();
        UserAcFragmentActivity mine = (UserAcFragmentActivity) follow(home);
        assertEquals("活动报名", textOf(mine, R.id.app_common_head_tv_title));
        assertEquals("已报名", textOf(mine, R.id.app_info_column_items_tv_title));
        assertEquals("已结束", textOf(mine, R.id.app_info_column_items_tv_title_2));
        shows(mine, "非遗剪纸公益讲座");
        // The expected text contains a newline and a carriage return, and must match the row's
        // label character for character.
        shows(mine, "活动地点:西山文化馆三楼报告厅\n活动时间:2018-06-05\r09:00-11:00");
        shows(mine, "1.095km");
        // Column 2 lists ended events and hides the upcoming one; column 1 brings it back.
        mine.findViewById(R.id.app_info_column_2).performClick();
        shows(mine, "春节民俗文艺汇演");
        assertFalse(text(mine).contains("非遗剪纸公益讲座"));
        mine.findViewById(R.id.app_info_column_1).performClick();
        shows(mine, "非遗剪纸公益讲座");
        // a pull-up asks for the next page, and a refresh after it starts again from the first
        SmartRefreshLayout refresh = mine.findViewById(R.id.app_common_refreshLayout);
        // The first load must settle before the pull-up, so that the Loading state seen right
        // after it comes from the pull-up itself.
        waitFor(() -> refresh.getState() == RefreshState.None);
        pullUp(mine.findViewById(R.id.app_common_list));
        assertEquals(RefreshState.Loading, refresh.getState());
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        waitFor(() -> refresh.getState() == RefreshState.None);
        shows(mine, "非遗剪纸公益讲座");
        // row climbs to the list row of the event so that its own cancel button, not another
        // row's, is clicked.
        click(row(find(mine, "非遗剪纸公益讲座")).findViewById(R.id.app_common_btn_cancel));
        waitFor(() -> !text(mine).contains("非遗剪纸公益讲座"));
        assertEquals("已取消报名", ShadowToast.getTextOfLatestToast());
        assertFalse(post("/api/my-events", "uid=1&page=0").contains("\"nid\":\"102\""));
    }

    @Test
    public void signUpFollowsEventStatus() throws Exception {
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "uid", "1");
        String[][] cases = {{"105", "活动已结束", "活动已经结束"}, {"103", "报名截止", "报名已截止"}, {"104", "报名截止", "活动签到中，无法进行报名"}};
        for (String[] c : cases) {
            AcDetailActivity a = detail(c[0]);
            assertEquals(c[1], textOf(a, R.id.app_ac_detail_join_tv));
            a.findViewById(R.id.app_ac_detail_join_layout).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, a.findViewById(R.id.app_place_reservation_dialog_layout).getVisibility());
        }
        // Event 103 is still not enrolled for user 1 on the server after the refused click.
        assertFalse(post("/api/event/detail", "uid=1&nid=103").contains("\"enrolled_status\":\"true\""));
    }

    @Test
    public void signUpAndMyEventsNeedLogin() {
        // No uid is stored here, so both the join button and the my-events function start
        // LoginActivity instead of opening the dialog or the list.
        AcDetailActivity a = detail("101");
        assertEquals("我要报名", textOf(a, R.id.app_ac_detail_join_tv));
        a.findViewById(R.id.app_ac_detail_join_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, a.findViewById(R.id.app_place_reservation_dialog_layout).getVisibility());
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.app_home_foot_layout_5).performClick();
        home.findViewById(R.id.app_home_user_function_layout_1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers

    private static AcDetailActivity detail(String nid) {
        // Waits until the status text is non-empty, which marks the detail response as applied to
        // the screen.
        AcDetailActivity a = detail2(nid);
        waitFor(() -> textOf(a, R.id.app_home_index_activity_type_txt).length() > 0);
        return a;
    }

    private static AcDetailActivity detail2(String nid) {
        return open(AcDetailActivity.class, new Intent().putExtra("nid", nid));
    }

    private static Activity follow(Activity from) {
        // getNextStartedActivity consumes the intent from the shadow, so each started activity can
        // be followed once; the named class is then built with that same intent so its extras
        // reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded becomes a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static void locate(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted first, so the screen's permission checks pass
        // before it reads the fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // The shadow LocationManager delivers the fix to registered listeners and keeps it as the
        // last known location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    private static Bitmap qrCode(String text) throws Exception {
        // Encodes the text into a 200 by 200 matrix and copies it pixel by pixel into a bitmap,
        // set modules black and the rest white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    private static void pullUp(View content) {
        // Scrolling far past the end leaves the list at its bottom, so an upward drag on the
        // refresh layout asks for more instead of scrolling.
        content.scrollBy(0, 100000);
        // A wait whose condition is already true lets pending work settle before the gesture.
        waitFor(() -> true);
        // The touch goes to the list's parent: a down at y 400, then a move to y 100 after 50 ms,
        // a 300 pixel upward drag with no up event.
        View layout = (View) content.getParent();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
    }

    /** The n-th RecyclerView of the screen, in layout order. */
    private static RecyclerView list(Activity a, int n) {
        // Index n counts matches in depth-first order from the decor view; an index past the count
        // throws IndexOutOfBoundsException.
        return (RecyclerView) all(a.getWindow().getDecorView(), RecyclerView.class, new java.util.ArrayList<View>()).get(n);
    }

    private static java.util.List<View> all(View v, Class<?> type, java.util.List<View> out) {
        // The view itself is added before its children are visited, so parents precede children;
        // the caller's list is filled in place and returned.
        if (type.isInstance(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    private static void shows(Activity a, String s) {
        shows(a.getWindow().getDecorView(), s);
    }

    private static void shows(View root, String s) {
        try {
            // On a failed wait the error is rethrown with the root's whole shown text, so the
            // message tells what was on screen.
            waitFor(() -> text(root).contains(s));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + s + "\" not shown in: " + text(root));
        }
    }

    private static View row(View v) {
        // Climbs until the parent is a RecyclerView and returns that child, the row's root view.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void click(View v) {
        // A label often has no listener of its own, so the click goes to the nearest ancestor that
        // has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static TextView find(View root, String text) {
        for (View v : all(root, TextView.class, new java.util.ArrayList<View>())) {
            // Only an exact, shown match counts, and the first in depth-first order wins; with
            // none the error lists the root's shown text.
            if (((TextView) v).getText().toString().equals(text) && v.isShown()) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no view shows " + text + " in: " + text(root));
    }

    private static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    private static String text(View root) {
        StringBuilder b = new StringBuilder();
        for (View v : all(root, TextView.class, new java.util.ArrayList<View>())) {
            // Hidden and empty labels are skipped, so the joined text reads like the screen, with
            // fields separated by " | ".
            if (v.isShown() && ((TextView) v).getText().length() > 0) {
                b.append(b.length() > 0 ? " | " : "").append(((TextView) v).getText());
            }
        }
        return b.toString();
    }

    private static String op(String uid, String nid, String op) throws Exception {
        // The values go into the form body without encoding, so they must be plain ids and
        // operation names.
        return post("/api/event/op", "uid=" + uid + "&nid=" + nid + "&op=" + op);
    }

    private static String get(String url) throws Exception {
        // The \A delimiter makes Scanner return the whole stream as one token; try-with-resources
        // closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
