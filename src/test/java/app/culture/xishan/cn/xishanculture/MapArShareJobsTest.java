/*
 * Covers the event marker's route intent, the AR spot list and its radii, the AR picture button
 * and the event share panel. Each test first simulates a GPS fix through the shadow
 * LocationManager, then opens an activity and drives it by calling its listeners or clicking its
 * views. Expected values are computed separately from the screen: event fields come from the test
 * server's detail answer, and the expected AR spots are recomputed from the same POI list with
 * Location.distanceBetween. fix has to run before openEvent or openAr, because both of them read
 * the stored location.
 */
package app.culture.xishan.cn.xishanculture;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.ar.geo.ARGeoPointActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.ar.geo.ArPoiInfoListEntity;
import app.culture.xishan.cn.xishanculture.ui.activity.ar.load.ArLoadingActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.detail.AppShareActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.AboutActivity;
import map.baidu.ar.model.PoiInfoImpl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Navigation, AR and share jobs through the map, location, AR and share stand-ins.
public class MapArShareJobsTest extends AppTestCase {
    /**
     * Post codes of the spots that within treats as one group, shown when the fix is close enough
     * to the hills centre. The AR assertions only hold if this set matches the one the screen
     * uses.
     */
    private static final String[] WEST_HILLS = {"3", "4", "5", "10", "12", "14"};

    // The event's marker starts a route from the stored location to the event's point.
    @Test
    public void navigateToAnEventFromItsMarker() throws Exception {
        // The fake route handler is registered before the detail opens, so the intent the marker
        // builds for this scheme has an activity to resolve to.
        installMapApp("baidumap");
        Location here = fix(41.79, 123.41);
        AcDetailActivity detail = openEvent("101");
        JsonObject event = detailOf("101");
        tapMarker(detail);
        // getNextStartedActivity returns null when nothing was started, and then getData throws.
        Uri route = shadowOf(detail).getNextStartedActivity().getData();
        // The expected origin is built with Double.toString of the simulated fix, so 41.79 and
        // 123.41 give "latlng:41.79,123.41|name:" followed by the fixed label.
        assertEquals("latlng:" + here.getLatitude() + "," + here.getLongitude() + "|name:我的位置", route.getQueryParameter("origin"));
        JsonObject map = event.getAsJsonObject("map");
        // The server sends lat and lon as strings, and parsing them to double and printing them
        // again normalises them the way the app's text is expected to be, for example "41.800"
        // becomes "41.8".
        assertEquals("latlng:" + Double.parseDouble(map.get("lat").getAsString()) + "," + Double.parseDouble(map.get("lon").getAsString())
                + "|name:" + event.get("location").getAsString(), route.getQueryParameter("destination"));
    }

    // Rule: before a location fix the marker starts no route; without the Baidu map app any map app gets the point;
    // with none the user is told.
    @Test
    public void navigationFallsBackToAnyMapAppThenTellsWhenNone() throws Exception {
        // The screen is opened directly rather than through openEvent, because openEvent also
        // waits for a stored latitude, and none exists before the first fix.
        AcDetailActivity unplaced = open(AcDetailActivity.class, new Intent().putExtra("nid", "102"));
        waitFor(() -> ((TextView) unplaced.findViewById(R.id.app_home_activity_title_txt)).length() > 0);
        tapMarker(unplaced);
        assertNull(shadowOf(unplaced).getNextStartedActivity());
        fix(41.79, 123.41);
        AcDetailActivity detail = openEvent("102");
        JsonObject map = detailOf("102").getAsJsonObject("map");
        tapMarker(detail);
        // No map app has been installed in this test yet, so nothing starts and only a toast
        // appears.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("未找到可用的地图应用", ShadowToast.getTextOfLatestToast());
        installMapApp("geo");
        tapMarker(detail);
        Uri geo = shadowOf(detail).getNextStartedActivity().getData();
        assertEquals("geo", geo.getScheme());
        // startsWith checks only the coordinates and leaves whatever follows them in the geo URI
        // unchecked.
        assertTrue(geo.toString().startsWith("geo:" + Double.parseDouble(map.get("lat").getAsString()) + ","
                + Double.parseDouble(map.get("lon").getAsString())));
    }

    // First-run notice, the spots within the radius of the reported fix, a tapped spot opens its page.
    @Test
    public void arShowsNearbySpotsAndOpensATappedOne() {
        Location here = fix(25.0365, 102.7163);
        ARGeoPointActivity ar = openAr();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("AR实景需要您在景点范围200米以内，手持手机对准景点，就能获取景点的介绍", shadowOf(notice).getMessage().toString());
        // The negative button closes the first-run notice; idling the main looper runs its queued
        // handlers before the stored flag is read.
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("true", SystemUtils.getSharedPreferences(ar, "AR_INFO"));
        // The latitude is stored as the string form of the double, "25.0365" here.
        assertEquals(String.valueOf(here.getLatitude()), SystemUtils.getSharedPreferences(ar, "latitude"));
        // 1000 and 6000 are the radii the screen is expected to use when neither DIS nor
        // DIS_XISHAN has been stored.
        List<String> expected = within(here, 1000, 6000);
        // Requiring more than one spot keeps the next comparison from passing on a trivial list,
        // and the list equality also checks the order.
        assertTrue(expected.size() > 1);
        assertEquals(expected, spots(ar));
        label(ar, "东寺塔").performClick();
        Intent page = shadowOf(ar).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("东寺塔", page.getStringExtra("title"));
        assertEquals(server.url() + "/sywhApp/node/content/2545", page.getStringExtra("url"));
        // With the notice flag now stored, a second AR screen must show no dialog, which this
        // reset makes observable.
        ShadowAlertDialog.reset();
        openAr();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // Rules: the stored radius, and the West Hills spots shown anywhere within DIS_XISHAN of the hills.
    @Test
    public void arFilterUsesStoredRadiiAndTheWestHillsArea() {
        Application app = RuntimeEnvironment.getApplication();
        Location town = fix(25.0365, 102.7163);
        // Radii are stored as strings under DIS and DIS_XISHAN, the same keys the debug panel
        // writes.
        SystemUtils.setSharedPreferences(app, "DIS", "5000");
        List<String> wider = within(town, 5000, 6000);
        // Makes sure the wider radius really adds spots, so the next assertion tests the stored
        // value.
        assertTrue(wider.size() > within(town, 1000, 6000).size());
        assertEquals(wider, spots(openAr()));
        SystemUtils.setSharedPreferences(app, "DIS", "1000");
        // This fix is about 3.4 km south and 1.6 km west of the hills centre used in within,
        // roughly 3.8 km away: inside the 6000 m hills distance but outside 1000 m.
        Location hills = fix(24.948899, 102.641529);
        List<String> hillsSpots = within(hills, 1000, 6000);
        // Confirms that the hills rule adds spots at this fix, as opposed to the plain radius
        // alone.
        assertTrue(hillsSpots.size() > within(hills, 1000, 1000).size());
        assertEquals(hillsSpots, spots(openAr()));
        SystemUtils.setSharedPreferences(app, "DIS_XISHAN", "1000");
        // With DIS_XISHAN at 1000 the roughly 3.8 km distance falls outside, so only the 1000 m
        // radius applies.
        assertEquals(within(hills, 1000, 1000), spots(openAr()));
    }

    // The picture button releases the AR screen and opens the picture-recognition loader.
    @Test
    public void arPictureButtonOpensRecognition() {
        fix(25.0365, 102.7163);
        ARGeoPointActivity ar = openAr();
        ar.findViewById(R.id.app_ar_camera_foot_view_1).performClick();
        Intent next = shadowOf(ar).getNextStartedActivity();
        // The AR screen finishes itself as it starts the loader.
        assertTrue(ar.isFinishing());
        assertEquals("pic", next.getStringExtra("action"));
        // The started intent is replayed into a real loader activity to check that it shows the
        // text for the picture action.
        ArLoadingActivity loading = open(ArLoadingActivity.class, next);
        assertEquals("图片识别加载中，请稍后", ((TextView) loading.findViewById(R.id.app_ar_loading_tv)).getText().toString());
    }

    // The menu key shows the radii panel; saving stores both fields as typed.
    @Test
    public void arRadiiPanelStoresBothValues() {
        fix(25.0365, 102.7163);
        ARGeoPointActivity ar = openAr();
        // onKeyDown is called directly instead of dispatching a key event through the window.
        ar.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, ar.findViewById(R.id.app_ar_debug_layout).getVisibility());
        ((EditText) ar.findViewById(R.id.app_ar_debug_dis)).setText("2500");
        ((EditText) ar.findViewById(R.id.app_ar_debug_dis_xs)).setText("800");
        ar.findViewById(R.id.app_ar_debug_btn).performClick();
        // Both values are stored as the exact strings typed, with no parsing.
        assertEquals("2500", SystemUtils.getSharedPreferences(ar, "DIS"));
        assertEquals("800", SystemUtils.getSharedPreferences(ar, "DIS_XISHAN"));
    }

    // The event's share button hands title, link and cover to the share panel; a platform shares and closes it.
    @Test
    public void shareAnEvent() throws Exception {
        fix(41.79, 123.41);
        AcDetailActivity detail = openEvent("103");
        JsonObject event = detailOf("103");
        detail.findViewById(R.id.app_ac_detail_share_layout).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(event.get("title").getAsString(), share.getStringExtra("title"));
        assertEquals("http://203.0.113.10/event/103", share.getStringExtra("url"));
        assertEquals(event.get("cover").getAsString(), share.getStringExtra("img"));
        AppShareActivity panel = open(AppShareActivity.class, share);
        // Tapping one platform is enough; the test then waits for the success toast and checks
        // that the panel is finishing.
        panel.findViewById(R.id.app_share_wx_tv).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(panel.isFinishing());
    }

    /**
     * Grants camera and both location permissions on every call, so any screen opened afterwards
     * can read the fix. simulateLocation hands the fix to the shadow LocationManager, and the
     * Location object is returned so tests can compare against its exact doubles.
     */
    private static Location fix(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        return l;
    }

    /**
     * Registers a fake activity in package "maps.<scheme>" that handles ACTION_VIEW for that URI
     * scheme. Implicit intents passed to startActivity match only filters that list
     * CATEGORY_DEFAULT, so the category is added. For "geo", maps.geo/maps.geo.Route then handles
     * every geo: URI.
     */
    private static void installMapApp(String scheme) {
        ComponentName c = new ComponentName("maps." + scheme, "maps." + scheme + ".Route");
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
    }

    /**
     * Waits for the title text and also for a stored latitude, so a fix must already have been
     * simulated.
     */
    private static AcDetailActivity openEvent(String nid) {
        AcDetailActivity detail = open(AcDetailActivity.class, new Intent().putExtra("nid", nid));
        waitFor(() -> ((TextView) detail.findViewById(R.id.app_home_activity_title_txt)).length() > 0
                && !SystemUtils.getSharedPreferences(detail, "latitude").isEmpty());
        return detail;
    }

    /**
     * Calls the map's marker listener directly with the first overlay; it throws if there are no
     * overlays or the first one is not a Marker.
     */
    private static void tapMarker(AcDetailActivity detail) {
        BaiduMap map = ((MapView) detail.findViewById(R.id.app_common_baidumap_view)).getMap();
        map.getOnMarkerClickListener().onMarkerClick((Marker) map.getOverlays().get(0));
    }

    /**
     * Asks the test server for the event's detail with an empty uid and returns its result object,
     * the reference the assertions compare with.
     */
    private static JsonObject detailOf(String nid) throws Exception {
        return JsonParser.parseString(post("/api/event/detail", "nid=" + nid + "&uid=")).getAsJsonObject().getAsJsonObject("result");
    }

    /**
     * The rotation-vector sensor is added only when absent, so opening the AR screen several times
     * in one test does not register it twice. After the camera container gets a child, one reading
     * {0, 0, 0, 1} is sent, the identity rotation in x, y, z, w order.
     */
    private static ARGeoPointActivity openAr() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        if (sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null) {
            shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        }
        ARGeoPointActivity ar = open(ARGeoPointActivity.class);
        waitFor(() -> ((ViewGroup) ar.findViewById(R.id.cam_rl)).getChildCount() > 0);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)).setValues(new float[]{0, 0, 0, 1}).build());
        return ar;
    }

    /** Names of the spots within dis metres of the fix, and the West Hills spots when the fix is within hillsDis of the hills. */
    private static List<String> within(Location here, double dis, double hillsDis) {
        // Names are gathered in the order of initList, which is the order the spot list
        // comparisons expect.
        List<String> names = new ArrayList<>();
        for (PoiInfoImpl p : ArPoiInfoListEntity.initList()) {
            // && binds tighter than ||, so a spot passes when it is within dis of the fix, or when
            // it is in the hills group and the fix is within hillsDis of the hills centre.
            if (metres(here, p.getPoiInfo().location.latitude, p.getPoiInfo().location.longitude) <= dis
                    || Arrays.asList(WEST_HILLS).contains(p.getPoiInfo().postCode) && metres(here, 24.979488, 102.657388) <= hillsDis) {
                names.add(p.getPoiInfo().name);
            }
        }
        return names;
    }

    /**
     * distanceBetween writes the distance in metres into the first slot of the array passed to it.
     */
    private static float metres(Location from, double lat, double lng) {
        float[] d = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), lat, lng, d);
        return d[0];
    }

    /**
     * Returns the texts of every TextView under the spot container, in depth-first order.
     */
    private static List<String> spots(ARGeoPointActivity ar) {
        List<String> names = new ArrayList<>();
        collect(ar.findViewById(R.id.ar_poi_item_rl), names);
        return names;
    }

    /**
     * Unlike the visible-text walks in the other tests, this one ignores visibility and also keeps
     * empty texts.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Expects the container's first child to hold only TextView labels, so any other child type
     * throws ClassCastException. An unknown name ends the test with an AssertionError that names
     * the spot.
     */
    private static View label(ARGeoPointActivity ar, String name) {
        ViewGroup labels = (ViewGroup) ((ViewGroup) ar.findViewById(R.id.ar_poi_item_rl)).getChildAt(0);
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (name.equals(((TextView) labels.getChildAt(i)).getText().toString())) {
                return labels.getChildAt(i);
            }
        }
        throw new AssertionError("no spot " + name);
    }
}
