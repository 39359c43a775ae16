/*
 * Tests the splash, the home screen with its tabs and index page, the city picker and search
 * against the test server. The shared helpers follow one pattern: flatten visible text into a " |
 * "-joined string for contains checks, find a TextView by its exact text, climb to the nearest
 * view with a click listener, click it, then read the intent the activity started. The h2000dp
 * qualifier gives a 2000dp-tall screen, which leaves room for the long index page to be laid out;
 * tapMiddle's window coordinates rely on that layout.
 */
package app.culture.xishan.cn.xishanculture;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcMoreActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcReviewActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.culture.CultureUnitFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.home.HomeActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.home.city.CityActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.IndexView;
import app.culture.xishan.cn.xishanculture.ui.activity.home.search.SearchActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.info.InfoFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.legacy.LegacyFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.mzwh.MzwhActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.online.OnlineFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.place.PlaceReservationActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.place.PlaceReservationDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.resource.ResourceFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.splash.SplashActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.AboutActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.zhiyuan.ZhiyuanFragmentActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The start jobs: splash, home, its tabs and the home index page, city and search.
@Config(qualifiers = "h2000dp")
public class StartJobsTest extends AppTestCase {
    /**
     * One application instance is shared by the helpers that grant permissions, simulate locations
     * and read stored preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashShowsServerImagesAndSkipGoesHome() {
        // Permissions are granted before the splash opens, so it proceeds without a permission
        // request.
        grantAll();
        SplashActivity splash = open(SplashActivity.class);
        ViewPager pager = splash.findViewById(R.id.app_splash_content_viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        TextView skip = splash.findViewById(R.id.app_splash_skip_layout);
        // The skip label starts with the countdown at 3.
        assertEquals("跳过(3)", skip.getText().toString());
        assertEquals("1.0", SystemUtils.getSharedPreferences(app, "appversion"));
        // Measuring uptime around the click and the wait checks that the hand-over takes less than
        // 2000 ms of the clock, so skip does not wait out the countdown.
        long clicked = SystemClock.uptimeMillis();
        skip.performClick();
        assertEquals(HomeActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(SystemClock.uptimeMillis() - clicked < 2000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsLogoWhenServerAnswerIsBad() {
        grantAll();
        // Points the server.url system property at a path under the test server; the finally block
        // restores it even when an assertion fails, so later tests use the real address.
        System.setProperty("server.url", server.url() + "/none");
        try {
            SplashActivity splash = open(SplashActivity.class);
            View logo = splash.findViewById(R.id.app_splash_logo_layout);
            waitFor(() -> logo.getVisibility() == View.VISIBLE);
            assertEquals(HomeActivity.class.getName(), started(splash).getComponent().getClassName());
            // In this case the pager never gets an adapter, even though the splash still goes on
            // to the home screen.
            assertNull(((ViewPager) splash.findViewById(R.id.app_splash_content_viewpager)).getAdapter());
        } finally {
            System.setProperty("server.url", server.url());
        }
    }

    @Test
    public void homeStartOffersUpdateAndStoresLocation() {
        grantAll();
        // The fix is simulated before the home screen opens so it can store the location during
        // start-up.
        locate(41.8, 123.4);
        // A stored version of 0.9 is older than the 1.0 in the dialog title, which makes the home
        // screen offer the update.
        SystemUtils.setSharedPreferences(app, "appversion", "0.9");
        HomeActivity home = open(HomeActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !SystemUtils.getSharedPreferences(app, "latitude").isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.0", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("修复已知问题"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button starts a view intent whose data is the APK path on the test server.
        assertEquals(server.url() + "/app/xishanculture.apk", shadowOf(home).getNextStartedActivity().getDataString());
        // Coordinates are stored as strings made from the doubles, so 41.8 is stored as "41.8".
        assertEquals("41.8", SystemUtils.getSharedPreferences(app, "latitude"));
        assertEquals("123.4", SystemUtils.getSharedPreferences(app, "longitude"));
    }

    @Test
    public void tabsSwitchPagesAndBackNeedsTwoPresses() {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.app_home_content_viewpager);
        int[] tabs = {R.id.app_home_foot_layout_1, R.id.app_home_foot_layout_2, R.id.app_home_foot_layout_3,
                R.id.app_home_foot_layout_4, R.id.app_home_foot_layout_5};
        // Tabs are clicked from last to first, so every click moves the pager; a forward loop
        // would begin by clicking page 0, which is already showing.
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        // The loop ends on the first tab, so the user tab is clicked again, and the looper is
        // idled so the switch and the icon change complete.
        home.findViewById(R.id.app_home_foot_layout_5).performClick();
        shadowOf(getMainLooper()).idle();
        ImageView userIcon = home.findViewById(R.id.app_home_foot_layout_img_5);
        // getCreatedFromResId shows which resource the user tab icon was loaded from, here the
        // selected variant.
        assertEquals(R.mipmap.app_home_user_check, shadowOf(userIcon.getDrawable()).getCreatedFromResId());
        // texts skips views that are not VISIBLE, so only the user page's text shows up and the
        // index page's text does not.
        assertTrue(texts(pager).contains("我的活动"));
        assertFalse(texts(pager).contains("馆务公开"));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes sure the next assertion sees a toast from the second press.
        ShadowToast.reset();
        // After 3100 ms the second press shows the toast again and does not exit, so the two-press
        // window is shorter than 3100 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void indexShowsCacheFirstThenServerSections() throws Exception {
        String front = post("/api/front", "");
        // The cache, stored under the IndexView class name, is the real server answer with one
        // title changed, so cached text and server text can be told apart.
        SystemUtils.setSharedPreferences(app, IndexView.class.getName(), front.replace("西山区合唱节", "缓存焦点图"));
        View index = index(home());
        // A short idle lets the cached copy render before the server sections are awaited.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(texts(index).contains("缓存焦点图"));
        waitFor(() -> texts(index).contains("西山区合唱节"));
        String shown = texts(index);
        for (String s : new String[]{"文化馆开展全民阅读活动", "馆务公开", "西山合唱节开幕式", "合唱节开幕式回顾", "多功能厅"}) {
            assertTrue(s, shown.contains(s));
        }
        // Server sections replace the cached ones on screen, and the stored cache is overwritten
        // with the exact server text.
        assertFalse(shown.contains("缓存焦点图"));
        assertEquals(front, SystemUtils.getSharedPreferences(app, IndexView.class.getName()));
    }

    @Test
    public void slideAndHeadlineOpenTheirPages() throws Exception {
        HomeActivity home = home();
        View index = loadedIndex(home);
        click(index, "文化惠民演出季");
        Intent slide = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), slide.getComponent().getClassName());
        assertEquals(server.url() + "/sywhApp/node/content/402", slide.getStringExtra("url"));
        // The slide passes its node id both inside the URL and as the separate NID extra.
        assertEquals("402", slide.getStringExtra("NID"));
        click(index, "文化馆开展全民阅读活动");
        Intent news = shadowOf(home).getNextStartedActivity();
        assertEquals(server.url() + "/sywhApp/node/content/411", news.getStringExtra("url"));
        // The page is fetched directly to check that the test server serves the headline's page.
        assertTrue(get(news.getStringExtra("url")).contains("<h1>文化馆开展全民阅读活动</h1>"));
        AboutActivity page = open(AboutActivity.class, news);
        com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.app_common_web_view);
        // The test ends once the web view reports the same URL the intent carried.
        waitFor(() -> news.getStringExtra("url").equals(web.getUrl()));
    }

    @Test
    public void functionGridOpensEachService() {
        HomeActivity home = home();
        View index = loadedIndex(home);
        String[] tiles = {"馆务公开", "文化单位", "文化活动", "场馆服务", "合唱之都", "在线申报", "非遗传承", "志愿服务", "民族文化", "文化展览"};
        // This array runs parallel to tiles: the same index pairs a tile's label with the screen
        // it must start, and the assertion message names the tile.
        Class<?>[] screens = {InfoFragmentActivity.class, CultureUnitFragmentActivity.class, AcActivity.class,
                PlaceReservationActivity.class, SingFragmentActivity.class, OnlineFragmentActivity.class,
                LegacyFragmentActivity.class, ZhiyuanFragmentActivity.class, MzwhActivity.class, ResourceFragmentActivity.class};
        Intent venues = null;
        for (int i = 0; i < tiles.length; i++) {
            click(index, tiles[i]);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(tiles[i], screens[i].getName(), next.getComponent().getClassName());
            // The fourth intent, the venue service, is kept and opened after the loop.
            venues = i == 3 ? next : venues;
        }
        Activity screen = open(PlaceReservationActivity.class, venues);
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("多功能厅"));
    }

    @Test
    public void columnShortcutsOpenServicePointsPanoramaAndHeritage() {
        HomeActivity home = home();
        View index = loadedIndex(home);
        // The three shortcut labels must appear next to each other and in this order in the
        // visible text.
        assertTrue(texts(index).contains("文化服务点 | 360全景展示 | 非遗传承"));
        assertTrue(((ImageView) index.findViewById(R.id.vc_3)).getDrawable() != null);
        // This shortcut is reached through a real touch dispatched to the window rather than
        // performClick.
        tapMiddle(home, find(index, "文化服务点"));
        Intent points = shadowOf(home).getNextStartedActivity();
        // The extra single selects the sub-page, 0 for service points and 1 for panorama; -1 would
        // mean the extra is missing.
        assertEquals(0, points.getIntExtra("single", -1));
        index.findViewById(R.id.vc_2).performClick();
        Intent panorama = shadowOf(home).getNextStartedActivity();
        assertEquals(CultureUnitFragmentActivity.class.getName(), panorama.getComponent().getClassName());
        assertEquals(1, panorama.getIntExtra("single", -1));
        index.findViewById(R.id.vc_3).performClick();
        assertEquals(LegacyFragmentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Activity screen = open(CultureUnitFragmentActivity.class, points);
        assertEquals("文化服务点", ((TextView) screen.findViewById(R.id.app_common_head_tv_title)).getText().toString());
    }

    @Test
    public void eventReviewAndVenueSectionsOpenItemsAndMore() {
        HomeActivity home = home();
        View index = loadedIndex(home);
        String shown = texts(index);
        assertTrue(shown.contains("时间:2018-06-01 19:00-21:00"));
        assertTrue(shown.contains("地址:"));
        click(index, "西山合唱节开幕式");
        Intent event = shadowOf(home).getNextStartedActivity();
        assertEquals(AcDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("101", event.getStringExtra("nid"));
        click(index, "合唱节开幕式回顾");
        Intent review = shadowOf(home).getNextStartedActivity();
        assertEquals(SingDetailActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("301", review.getStringExtra("nid"));
        // A review opens its detail screen with type 1; 0 here would mean the extra is missing.
        assertEquals(1, review.getIntExtra("type", 0));
        click(index, "多功能厅");
        Intent venue = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaceReservationDetailActivity.class.getName(), venue.getComponent().getClassName());
        assertEquals("201", venue.getStringExtra("nid"));
        // The more buttons and the list screens run in parallel, index by index.
        int[] more = {R.id.app_home_index_activity_more_layout, R.id.app_home_index_history_more_layout, R.id.app_home_index_place_more_layout};
        Class<?>[] lists = {AcMoreActivity.class, AcReviewActivity.class, PlaceReservationActivity.class};
        for (int i = 0; i < more.length; i++) {
            index.findViewById(more[i]).performClick();
            assertEquals(lists[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        Activity detail = open(AcDetailActivity.class, event);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("西山合唱节开幕式"));
    }

    @Test
    public void cityShowsLocationAndPickingSetsDistrict() {
        grantAll();
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("辽宁省");
        address.setLocality("沈阳市");
        // The shadow geocoder returns this one address, with province and city set and no
        // district, for any location lookup.
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.singletonList(address));
        locate(41.8, 123.4);
        HomeActivity home = home();
        View index = index(home);
        TextView city = index.findViewById(R.id.app_home_index_city_tv);
        waitFor(() -> "沈阳市".equals(city.getText().toString()));
        // The area preference holds the district name, even though the address above carries none.
        assertEquals("西山区", SystemUtils.getSharedPreferences(app, "area"));
        index.findViewById(R.id.app_home_index_city_layout).performClick();
        CityActivity pick = open(CityActivity.class, shadowOf(home).getNextStartedActivity());
        View screen = pick.getWindow().getDecorView();
        waitFor(() -> find(screen, "沈阳市") != null);
        assertEquals("当前定位:辽宁省沈阳市西山区", ((TextView) pick.findViewById(R.id.app_home_head_bar_search_edt)).getText().toString());
        click(screen, "沈阳市");
        // Picking a city finishes the picker at once; idling then lets the home screen apply the
        // result to its label.
        assertTrue(pick.isFinishing());
        shadowOf(getMainLooper()).idle();
        assertEquals("西山区", city.getText().toString());
    }

    @Test
    public void searchRefusesShortKeywordAndOpensAResult() throws Exception {
        HomeActivity home = home();
        index(home).findViewById(R.id.app_home_index_search).performClick();
        SearchActivity search = open(SearchActivity.class, shadowOf(home).getNextStartedActivity());
        EditText box = search.findViewById(R.id.app_home_head_bar_search_edt);
        TextView header = search.findViewById(R.id.app_search_tv_rs);
        // Focus goes to the box and is also recorded as the activity's current focus before Enter
        // is dispatched.
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.setText("合");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A one-character keyword is refused with a toast.
        assertEquals("关键字必须大于2个字", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // After half a second the result header is still empty, which shows that no search ran.
        assertEquals("", header.getText().toString());
        box.setText("合唱");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> header.getText().length() > 0 && texts(search.getWindow().getDecorView()).contains("西山合唱节开幕式"));
        // The expected count is read from the server's pager.count for page 0 of the search,
        // independently of the screen.
        String count = JsonParser.parseString(get("/api/search?page=0&keys=%E5%90%88%E5%94%B1"))
                .getAsJsonObject().getAsJsonObject("pager").get("count").getAsString();
        assertEquals("搜索出\"合唱\"(" + count + ")条结果如下", header.getText().toString());
        click(search.getWindow().getDecorView(), "西山合唱节开幕式");
        Intent hit = shadowOf(search).getNextStartedActivity();
        assertEquals(AcDetailActivity.class.getName(), hit.getComponent().getClassName());
        assertEquals("101", hit.getStringExtra("nid"));
    }

    // ---- helpers

    private void grantAll() {
        // Storage and location permissions, the ones the splash and home start-up need here.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Like fix in the AR tests, but it grants nothing and sets no accuracy; the fix gets only
     * coordinates and the current time.
     */
    private void locate(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /**
     * Storing "1.0", the version offered in the update test, leaves the version check nothing
     * newer to offer, so no update dialog opens over the home screen.
     */
    private HomeActivity home() {
        SystemUtils.setSharedPreferences(app, "appversion", "1.0");
        return open(HomeActivity.class);
    }

    /**
     * The index page is taken as the grandparent of the city layout, so this depends on that
     * nesting depth in the layout.
     */
    private static View index(HomeActivity home) {
        return (View) home.findViewById(R.id.app_home_index_city_layout).getParent().getParent();
    }

    /**
     * The venue name comes from the server's venue section, so its presence shows that the server
     * sections have rendered.
     */
    private static View loadedIndex(HomeActivity home) {
        View index = index(home);
        waitFor(() -> texts(index).contains("多功能厅"));
        return index;
    }

    /**
     * Polls until the activity has started something; the intent is taken off the shadow's queue
     * as it is read.
     */
    private static Intent started(Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Wraps the recursive walk below and returns the joined text of visible views, separated by "
     * | ".
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, out);
        return out.toString();
    }

    /**
     * Stops at any view that is not VISIBLE, together with its children. The instanceof check
     * inside the loop condition lets plain views fall straight through.
     */
    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Clicks the nearest view with a click listener around the text view showing exactly this text. */
    private static void click(View root, String text) {
        // find returns null for missing text, and then this throws. If no ancestor has a listener,
        // the climb reaches the view root, which is not a View, and the cast fails.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idling runs the work the click posted, such as starting the next activity.
        shadowOf(getMainLooper()).idle();
    }

    /** Touches the middle of the view through the window, as a finger would. */
    private static void tapMiddle(Activity a, View v) {
        // The centre of the view in window coordinates is sent to the decor view as a down and
        // then an up event. A 200×50 view at (100, 400) is touched at (200, 425).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly; it ignores visibility and returns null when there is no match.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Paths starting with "/" are resolved against the test server, and full URLs are used as
     * given; the whole response body is read as a string.
     */
    private static String get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url.startsWith("/") ? server.url() + url : url).build())
                .execute().body().string();
    }
}
