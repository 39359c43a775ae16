/*
 * Drives the news, information, map and column screens, starting each one the way the app does:
 * from a HomeActivity grid button through fromHome, or from an IntentToActivity call on a bare
 * opener. Every list and page comes from the server replacement, and waitFor runs the main looper
 * while its answers arrive. The helpers find views by their visible text, tap the nearest ancestor
 * that has a click listener, read the list row count and pull lists up to page them. Location
 * tests must store a position with storeLocation or the preference calls, and register a geo:
 * handler with mapsApp, before the screen opens.
 */
package app.culture.xishan.cn.xishanculture;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.ui.activity.culture.CultureUnitFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.detail.CommonQQX5WebMapActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.home.HomeActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.PlaceView;
import app.culture.xishan.cn.xishanculture.ui.activity.info.InfoActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.info.InfoFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.mzwh.MzwhActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.online.OnlineFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.AboutActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// News, information, map and column jobs, each driven from the home grid or the opener the app uses.
public class InfoJobsTest extends AppTestCase {

    // Grid "馆务公开" -> default web tab on the server's page, 资讯动态 list, row -> article page.
    @Test
    public void infoColumns() {
        // fromHome returns the screen opened with the exact intent the grid button started.
        Activity a = fromHome(R.id.vf_1, InfoFragmentActivity.class);
        assertEquals("馆务公开", ((TextView) a.findViewById(R.id.app_common_head_tv_title)).getText().toString());
        // This is checked straight after setup with no wait, so the default tab must load its page
        // while the screen is being set up.
        assertEquals(server.url() + "/sywhApp/node/content/2068", loadedUrl(a));
        assertNotNull(a.findViewById(R.id.app_news_video_layout));
        click(a, "资讯动态");
        // Either title counts as the first list answer having arrived, after which the row checked
        // next must already be present.
        waitFor(() -> shown(a).contains("夏季广场文化活动启动") || shown(a).contains("文化志愿者表彰大会召开"));
        assertTrue(shown(a).contains("文化馆开展全民阅读活动"));
        click(a, "文化馆开展全民阅读活动");
        // The tap only records the started intent, so AboutActivity itself is never opened here.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.url() + "/sywhApp/node/content/411", detail.getStringExtra("url"));
        click(a, "员工风采");
        waitFor(() -> shown(a).contains("张丽") && shown(a).contains("馆长"));
    }

    // 信息公开 (nothing opens it): web tabs on the server, list tabs, and no answer cached under the venues tab's key.
    @Test
    public void infoPages() {
        Activity a = open(InfoActivity.class);
        assertEquals(server.url() + "/sywhApp/node/content/2068", loadedUrl(a));
        click(a, "分馆情况");
        // Switching to this tab replaces the web view's URL at once, with no network wait.
        assertEquals(server.url() + "/api/branch", loadedUrl(a));
        click(a, "政策法规");
        waitFor(() -> shown(a).contains("公共文化服务保障法"));
        click(a, "工作动态");
        waitFor(() -> shown(a).contains("党支部主题党日活动"));
        click(a, "办事指南");
        waitFor(() -> shown(a).contains("场馆预约流程"));
        click(a, "场馆预约流程");
        assertEquals(server.url() + "/sywhApp/node/content/441", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        // The venues tab's key holds an empty string, which means nothing from these tabs was
        // stored under it.
        assertEquals("", SystemUtils.getSharedPreferences(a, PlaceView.class.getName()));
    }

    // 联系我们: the geocoded centre gets a marker; tapping it routes from the stored location.
    @Test
    public void centreOnMapAndNavigate() {
        // The geocoded centre (41.80, 123.43) differs from the stored position (41.81, 123.44), so
        // the geo link checked at the end shows which of the two is the destination.
        Address centre = new Address(Locale.CHINA);
        centre.setLatitude(41.80);
        centre.setLongitude(123.43);
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "latitude", "41.81");
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "longitude", "123.44");
        mapsApp();
        Activity a = open(InfoFragmentActivity.class);
        // The geocoder answer is set after the screen opens but before the tab tap, so it must be
        // in place before the tab geocodes.
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Arrays.asList(centre));
        click(a, "联系我们");
        BaiduMap map = ((MapView) a.findViewById(R.id.app_common_baidumap_view)).getMap();
        // Exactly one overlay is expected, the centre marker, and nothing else is drawn on the
        // map.
        waitFor(() -> map.getOverlays().size() == 1);
        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals(41.80, marker.getPosition().latitude, 1e-9);
        assertNotNull(map.getInfoWindow());
        map.getOnMarkerClickListener().onMarkerClick(marker);
        // Double.toString prints 41.80 as 41.8, so the link must begin with the centre's
        // coordinates, not with the stored 41.81.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("geo:41.8,123.43"));
    }

    // 文化单位: service points sorted by distance from the stored location; marker selects the card; card -> map detail.
    @Test
    public void servicePointsNearMe() {
        // The distances asserted below are computed from this stored position, so it must be saved
        // before the screen opens.
        storeLocation();
        Activity a = fromHome(R.id.vf_2, CultureUnitFragmentActivity.class);
        BaiduMap map = ((MapView) a.findViewById(R.id.app_common_baidumap_view)).getMap();
        // One marker for each of the three service points.
        waitFor(() -> map.getOverlays().size() == 3);
        a.findViewById(R.id.app_common_showlist_img).performClick();
        // A condition that is already true runs one 20 ms looper step and returns, which is enough
        // for the list switch to settle.
        waitFor(() -> true);
        List<String> rows = texts(a.findViewById(R.id.app_common_list), new ArrayList<String>());
        // Rows come in ascending distance. The two near points show whole metres (102m, 167m) and
        // the far one shows kilometres with three decimals (4.177km).
        assertEquals(Arrays.asList("文化路社区文化站", "西山区文化路12号", "102m", "到这去", "西山广场文化驿站", "西山区中心广场", "167m",
                "到这去", "南山街道综合文化中心", "西山区南山街8号", "4.177km", "到这去"), rows);
        // Markers and pager cards share their order, so tapping overlay 1 must move the pager to
        // item 1 and open an info window.
        map.getOnMarkerClickListener().onMarkerClick((Marker) map.getOverlays().get(1));
        ViewPager pager = a.findViewById(R.id.app_common_list_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(map.getInfoWindow());
        // Switches back to the map view before the card in the pager is tapped.
        a.findViewById(R.id.app_common_showmap_img).performClick();
        click(pager, "西山广场文化驿站");
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonQQX5WebMapActivity.class.getName(), detail.getComponent().getClassName());
        // The latitude extra keeps the server's string form, including its trailing zero, which
        // shows it is not passed through a double.
        assertEquals("474", detail.getStringExtra("NID"));
        assertEquals("41.8070", detail.getStringExtra("WEB_MAP_LAT"));
    }

    // The map-backed detail page: server page, marker at the point once located, marker tap routes there.
    @Test
    public void mapDetailPage() {
        storeLocation();
        mapsApp();
        // A plain Activity serves as the opener, so the intent under test is exactly the one
        // IntentToActivity builds.
        Activity opener = open(Activity.class);
        IntentToActivity.doIntentToActivityForMap(opener, "471", "文化路社区文化站",
                "41.8052", "123.4379", "文化路社区文化站");
        Activity a = open(CommonQQX5WebMapActivity.class, shadowOf(opener).getNextStartedActivity());
        assertEquals("详细信息", ((TextView) a.findViewById(R.id.app_common_head_tv_title)).getText().toString());
        // The page URL is set only after the screen loads, so this waits for it instead of
        // asserting at once.
        waitFor(() -> (server.url() + "/sywhApp/node/content/471").equals(loadedUrl(a)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location("gps");
        fix.setLatitude(41.806);
        fix.setLongitude(123.4385);
        BaiduMap map = ((MapView) a.findViewById(R.id.app_common_baidumap_view)).getMap();
        // The fix is simulated again on each step, because the location listener may register
        // after the permission is granted. One fix is lost if it arrives too early.
        waitFor(() -> {
            shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            return map.getOverlays().size() == 1;
        });
        Marker marker = (Marker) map.getOverlays().get(0);
        // The marker sits at the point's own latitude (41.8052), not at the simulated fix
        // (41.806).
        assertEquals(41.8052, marker.getPosition().latitude, 1e-9);
        map.getOnMarkerClickListener().onMarkerClick(marker);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("geo:41.8052,123.4379"));
    }

    // 360全景展示 tab: panorama grid; a tile opens its panorama link on the server.
    @Test
    public void panoramas() {
        Activity a = fromHome(R.id.vf_2, CultureUnitFragmentActivity.class);
        click(a, "360全景展示");
        waitFor(() -> shown(a).contains("美术馆全景"));
        click(a, "美术馆全景");
        Intent pano = shadowOf(a).getNextStartedActivity();
        assertEquals(server.url() + "/sywhApp/node/content/482", pano.getStringExtra("url"));
    }

    // The home 合唱 tab's 合唱回顾 column opens the chorus detail screen; 合唱之都 news rows open the article page.
    @Test
    public void chorusNewsAndReviews() {
        Activity home = open(HomeActivity.class);
        // The third footer button switches the home screen to the tab that holds the chorus
        // columns.
        home.findViewById(R.id.app_home_foot_layout_3).performClick();
        click(home, "合唱回顾");
        waitFor(() -> shown(home).contains("混声合唱比赛"));
        click(home, "混声合唱比赛");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(SingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The chorus detail screen receives the lower-case nid extra.
        assertEquals("321", detail.getStringExtra("nid"));
        // fromHome opens a fresh HomeActivity, separate from the one tapped above.
        Activity a = fromHome(R.id.vf_5, SingFragmentActivity.class);
        waitFor(() -> shown(a).contains("西山区合唱节报名开始"));
        click(a, "西山区合唱节报名开始");
        assertEquals(server.url() + "/sywhApp/node/content/311", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    // A list row's article opens the web screen on the server replacement's page for that nid.
    @Test
    public void articleDetail() throws Exception {
        Activity a = open(InfoFragmentActivity.class);
        click(a, "党建工作");
        waitFor(() -> shown(a).contains("党员志愿服务进社区"));
        click(a, "党员志愿服务进社区");
        Activity page = open(AboutActivity.class, shadowOf(a).getNextStartedActivity());
        String url = server.url() + "/sywhApp/node/content/432";
        waitFor(() -> url.equals(loadedUrl(page)));
        // Fetches the same address directly to confirm that the server page really carries the
        // article's title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("党员志愿服务进社区"));
        }
    }

    // 民族文化: chips from the server; picking one and confirming lists only that group.
    @Test
    public void ethnicCultureFilter() {
        Activity a = fromHome(R.id.vf_44, MzwhActivity.class);
        // Five chips: the all choice first, then four groups from the server.
        waitFor(() -> shown(a).contains("满族剪纸") && chips(a).size() == 5);
        assertEquals(Arrays.asList("全部", "满族", "朝鲜族", "锡伯族", "回族"), chips(a));
        // Opens the selector panel that holds the chips and the confirm button.
        a.findViewById(R.id.app_culture_info_layout_select).performClick();
        click(a.findViewById(R.id.app_ac_more_select_layout), "锡伯族");
        a.findViewById(R.id.app_ac_more_select_btn).performClick();
        // Confirming reloads the list, so the wait lasts until rows outside the chosen group are
        // gone.
        waitFor(() -> !shown(a).contains("满族剪纸"));
        assertTrue(shown(a).contains("锡伯族西迁节"));
        click(a, "锡伯族西迁节");
        assertEquals(server.url() + "/sywhApp/node/content/543", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    // 在线培训: latest videos, then the course centre with its type chips.
    @Test
    public void onlineTraining() {
        Activity a = fromHome(R.id.vf_11, OnlineFragmentActivity.class);
        waitFor(() -> shown(a).contains("合唱发声基础"));
        click(a, "课程中心");
        waitFor(() -> shown(a).contains("楷书课程") && shown(a).contains("山水画课程"));
        click(a, "楷书课程");
        assertEquals(server.url() + "/sywhApp/node/content/511", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    // Paging: pulling up appends the next page; past the last page nothing is added and no error shows.
    @Test
    public void pagingAppendsNextPage() {
        Activity a = open(InfoFragmentActivity.class);
        click(a, "政策法规");
        waitFor(() -> shown(a).contains("公共图书馆法"));
        // The first page does not yet contain this row, so its later arrival comes from paging.
        assertFalse(shown(a).contains("博物馆条例"));
        pullUp(a);
        waitFor(() -> rowCount(a) == 4);
        pullUp(a);
        // The second pull is past the last page. One looper step gives any reply time to land
        // before the count is checked again.
        waitFor(() -> true);
        assertEquals(4, rowCount(a));
        // A null latest toast means no toast was shown at any point in this test.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    // Category filters: a choice after paging starts again from page 0; "全部" sends no filter; chorus and course chips.
    @Test
    public void categoryFilters() {
        Activity m = open(MzwhActivity.class);
        waitFor(() -> shown(m).contains("满族剪纸") && chips(m).size() == 5);
        pullUp(m);
        waitFor(() -> rowCount(m) == 4);
        click(m.findViewById(R.id.app_ac_more_select_layout), "满族");
        m.findViewById(R.id.app_ac_more_select_btn).performClick();
        // After paging to 4 rows, the choice shows 1 row. An append to the paged list would leave
        // at least 4, so the filter must restart from page 0.
        waitFor(() -> rowCount(m) == 1);
        assertTrue(shown(m).contains("满族剪纸"));
        click(m.findViewById(R.id.app_ac_more_select_layout), "全部");
        m.findViewById(R.id.app_ac_more_select_btn).performClick();
        // All shows 3 rows, the first page only, not the 4 shown after paging, which confirms a
        // fresh start without a filter.
        waitFor(() -> rowCount(m) == 3);

        Activity s = open(SingFragmentActivity.class);
        click(s, "合唱回顾");
        // Four chips and three rows must both be present before a chip is picked.
        waitFor(() -> chips(s).size() == 4 && rowCount(s) == 3);
        click(s.findViewById(R.id.app_ac_more_select_layout), "童声合唱");
        s.findViewById(R.id.app_ac_more_select_btn).performClick();
        waitFor(() -> rowCount(s) == 2);
        assertTrue(shown(s).contains("童声合唱夏令营"));

        Activity o = open(OnlineFragmentActivity.class);
        click(o, "课程中心");
        waitFor(() -> chips(o).size() == 4 && rowCount(o) == 3);
        click(o.findViewById(R.id.app_ac_more_select_layout), "书法");
        o.findViewById(R.id.app_ac_more_select_btn).performClick();
        waitFor(() -> rowCount(o) == 2);
        assertTrue(shown(o).contains("行书课程"));
    }

    // ---- helpers

    private static <T extends Activity> Activity fromHome(int gridButton, Class<T> expected) {
        // Opens a fresh home screen, taps the given grid button, checks the class of the started
        // screen and opens that screen with the same intent.
        Activity home = open(HomeActivity.class);
        // The grid may be built after setup, so this waits for the button to exist before tapping
        // it.
        waitFor(() -> home.findViewById(gridButton) != null);
        home.findViewById(gridButton).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    /**
     * Saves the user position as strings in shared preferences, where the map screens read it. It
     * has to run before those screens open.
     */
    private static void storeLocation() {
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "latitude", "41.8060");
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "longitude", "123.4385");
    }

    // A map app that takes geo: links, so navigation has somewhere to go.
    private static void mapsApp() {
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Navigate");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        // The component is registered first, so the geo filter has an activity to attach to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
    }

    private static String loadedUrl(Activity a) {
        // The X5 WebView gives null until a URL has been loaded.
        return ((WebView) a.findViewById(R.id.app_common_web_view)).getUrl();
    }

    /**
     * Joins all visible, non-empty texts into one list string. contains() then matches any part of
     * any text, not only whole rows.
     */
    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView(), new ArrayList<String>()).toString();
    }

    private static int rowCount(Activity a) {
        RecyclerView list = a.findViewById(R.id.app_common_list);
        // Counts as 0 while the list has no adapter yet, so waiting on a count also covers the
        // time before the first answer.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static List<String> chips(Activity a) {
        // Reads only the visible chip texts inside the selector layout, in their child order.
        return texts(a.findViewById(R.id.app_ac_more_select_layout), new ArrayList<String>());
    }

    /** Taps the nearest clickable holder of the text shown in root, the way a finger on that text would. */
    private static void click(Object root, String text) {
        // An Activity is searched from its decor view, so every view in its window, dialogs aside,
        // can be found.
        View r = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        View v = find(r, text);
        assertNotNull(text, v);
        // A row's text view usually has no listener of its own, so the loop climbs to the ancestor
        // that handles the tap.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // One looper step lets the work the click posted run before the caller checks anything.
        waitFor(() -> true);
    }

    /**
     * Depth-first search that returns the first view, in child order, whose whole text equals the
     * given text. Unlike texts(), it does not skip hidden views.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out, so blank labels do not appear as entries.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Scrolls the list to its end, then drags a finger upwards on its refresh layout, which loads the next page. */
    private static void pullUp(Activity a) {
        View layout = a.findViewById(R.id.app_common_refreshLayout);
        // 100000 px is far more than any list height, so this one call scrolls to the end, where
        // the refresh layout allows a pull-up.
        a.findViewById(R.id.app_common_list).scrollBy(0, 100000);
        waitFor(() -> true);
        // All three events share down time t and are 10 ms apart, with the finger moving from y
        // 400 to y 100, a 300 px drag upward.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
