/*
 * Drives the app's venue screens under Robolectric: the home venues tab, the venue-service list,
 * both venue detail activities, the reservation dialog and the user's reservation list, checking
 * what they show against fixed venue data. Screens are started with open and the captured intents,
 * taps, swipes and pull-ups are sent as raw MotionEvents, and waitFor polls until asynchronous
 * loads settle. Bookings reach the server either through the dialog or directly through book, and
 * mine reads them back, so each test that reserves relies on which slots earlier tests have taken.
 * A stored uid of "1" is set before every test and is the same user that book and mine post for.
 */
package app.culture.xishan.cn.xishanculture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.google.android.flexbox.FlexboxLayout;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.ui.activity.home.HomeActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.PlaceView;
import app.culture.xishan.cn.xishanculture.ui.activity.place.CPPlaceReservationDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.place.PlaceReservationActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.place.PlaceReservationDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.LoginActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.UserPlaceFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.place.PlaceRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.custom.bagde.LableTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Venue jobs from the app's screens against the server replacement. Each test uses its own venue or slot,
// since the server (and its bookings) lives for the whole class. Reservations are made for tomorrow or later.
public class VenueJobsTest extends AppTestCase {
    /**
     * Used for the stored preferences and to look up the LocationManager whose shadow receives the
     * simulated fix.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * An empty stored uid makes the join button start LoginActivity, so every test begins signed
     * in; reservationFormChecksInOrder clears the uid and then calls this method directly.
     */
    @Before
    public void signIn() {
        SystemUtils.setSharedPreferences(app, "uid", "1");
    }

    // Venues tab, first page then the next by pulling up, a row opens the venue.
    @Test
    public void venuesTabListsPagesAndOpensVenue() {
        HomeActivity home = open(HomeActivity.class);
        // The fifth footer button must move the pager to item 3, which is checked next.
        home.findViewById(R.id.app_home_foot_layout_4).performClick();
        ViewPager pager = home.findViewById(R.id.app_home_content_viewpager);
        assertEquals(3, pager.getCurrentItem());
        // A one-element array lets the lambda keep the page it finds, because a captured local
        // must be effectively final.
        View[] tab = new View[1];
        waitFor(() -> {
            // The pager holds several pages as children, so each is searched for the list backed
            // by PlaceRecyclerAdapter that has loaded its first 3 rows; a later matching child
            // replaces an earlier one.
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView l = pager.getChildAt(i).findViewById(R.id.app_common_list);
                tab[0] = l != null && l.getAdapter() instanceof PlaceRecyclerAdapter && count(l) == 3 ? pager.getChildAt(i) : tab[0];
            }
            return tab[0] != null;
        });
        View page = tab[0];
        RecyclerView list = page.findViewById(R.id.app_common_list);
        assertTrue(texts(list).contains("多功能厅|地点:西山文化馆一楼\n|场地大小:300平方米"));
        // The first page is also cached in shared preferences under PlaceView's class name.
        assertTrue(SystemUtils.getSharedPreferences(app, PlaceView.class.getName()).contains("多功能厅"));
        pullUp(page.findViewById(R.id.app_common_refreshLayout), list);
        // The first pull-up appends one row, so 3 + 1 = 4.
        waitFor(() -> count(list) == 4);
        pullUp(page.findViewById(R.id.app_common_refreshLayout), list);
        // A second pull-up brings nothing more: the layout returns to None and the count stays at
        // 4.
        waitFor(() -> ((SmartRefreshLayout) page.findViewById(R.id.app_common_refreshLayout)).getState() == RefreshState.None);
        assertEquals(4, count(list));
        // Row index 3 is the fourth venue, and its intent must carry nid 204.
        row(list, 3).findViewById(R.id.app_home_activity_layout).performClick();
        assertVenue(shadowOf(home).getNextStartedActivity(), "204");
    }

    // Grid tile 场馆服务 opens the venue-service list, which pages the same way.
    @Test
    public void venueServiceListPagesAndOpensVenue() {
        HomeActivity home = open(HomeActivity.class);
        // The grid tile exists only after the home page has built it, so it is polled for before
        // the click.
        waitFor(() -> home.findViewById(R.id.vf_4) != null);
        home.findViewById(R.id.vf_4).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaceReservationActivity.class.getName(), next.getComponent().getClassName());
        // Starting the activity from the captured intent keeps any extras the home screen put on
        // it.
        PlaceReservationActivity a = open(PlaceReservationActivity.class, next);
        assertEquals("场馆服务", text(a, R.id.app_common_head_tv_title));
        RecyclerView list = a.findViewById(R.id.app_common_list);
        waitFor(() -> count(list) == 3);
        assertTrue(texts(list).contains("排练室|地址:西山文化馆二楼\n|场地大小:120平方米"));
        pullUp(a.findViewById(R.id.app_common_refreshLayout), list);
        waitFor(() -> count(list) == 4);
        // a refresh starts the paging again, so the next pull-up brings the second page back
        ((SmartRefreshLayout) a.findViewById(R.id.app_common_refreshLayout)).autoRefresh();
        waitFor(() -> count(list) == 3);
        pullUp(a.findViewById(R.id.app_common_refreshLayout), list);
        waitFor(() -> count(list) == 4);
        // The row added by the second page is 小剧场, the same as on the venues tab.
        assertTrue(texts(row(list, 3)).startsWith("小剧场|"));
        // Row 1 is 排练室, whose nid is 202.
        row(list, 1).findViewById(R.id.app_home_activity_layout).performClick();
        assertVenue(shadowOf(a).getNextStartedActivity(), "202");
    }

    // The detail: fields, picture pager, web body, calendar with a reserved day marked, map marker, distance.
    @Test
    public void venueDetailShowsFieldsPicturesCalendarAndMap() throws IOException {
        // Slot 5 of venue 202 is booked for tomorrow, so the detail calendar has a reserved day to
        // mark.
        book("202", 1, "5");
        // Location permission is granted before the detail opens, so the simulated fix below can
        // produce a distance.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        PlaceReservationDetailActivity d = venue(1);
        assertEquals("场馆预约", text(d, R.id.app_common_head_tv_title));
        assertEquals("排练室", text(d, R.id.app_place_reservation_img_title_tv_1));
        assertEquals("场馆地点:西山文化馆二楼|联系电话:024-88888001|场馆面积:120平方米|容纳人数:40|场馆标签:排练,培训",
                String.join("|", text(d, R.id.app_place_reservation_img_title_tv_3), text(d, R.id.app_place_reservation_img_title_tv_4),
                        text(d, R.id.app_place_reservation_img_title_tv_5), text(d, R.id.app_place_reservation_img_title_tv_6),
                        text(d, R.id.app_place_reservation_img_title_tv_7)));
        ViewPager pictures = d.findViewById(R.id.app_common_model_focus_layout);
        // The page indicator is the second child of the pager's parent and reads current/total.
        TextView point = (TextView) ((ViewGroup) pictures.getParent()).getChildAt(1);
        assertEquals("1/2", point.getText().toString());
        pictures.setCurrentItem(1);
        assertEquals("2/2", point.getText().toString());
        WebView web = d.findViewById(R.id.app_place_reservation_tip_web_all_wb_2);
        // The body is loaded from the server's content path for nid 202.
        assertEquals(server.url() + "/sywhApp/node/content/nt/202", shadowOf(web).getLastLoadedUrl());
        d.findViewById(R.id.app_place_reservation_tip_show_all_tv).performClick();
        assertEquals("隐藏详情", text(d, R.id.app_place_reservation_tip_show_all_tv));
        CalendarView calendar = d.findViewById(R.id.app_place_reservation_calenda_layout);
        // The day after tomorrow has no booking, so its scheme is null, while tomorrow carries 预
        // from the booking above.
        pickDay(calendar, 2);
        assertEquals(null, calendar.getSelectedCalendar().getScheme());
        pickDay(calendar, 1);
        assertEquals("预", calendar.getSelectedCalendar().getScheme());
        assertEquals(day(1, "yyyy年M月d日"), text(d, R.id.app_place_reservation_calenda_time_tv));
        Marker marker = (Marker) ((MapView) d.findViewById(R.id.app_common_baidumap_view)).getMap().getOverlays().get(0);
        // A 1e-9 tolerance means the marker must sit on the venue's stored coordinates.
        assertEquals(41.7989, marker.getPosition().latitude, 1e-9);
        assertEquals(123.4431, marker.getPosition().longitude, 1e-9);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.8052);
        here.setLongitude(123.4379);
        // The simulated GPS fix makes the distance field end in m and stores the latitude in
        // preferences as text.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        waitFor(() -> text(d, R.id.app_place_reservation_img_title_tv_2).endsWith("m"));
        assertEquals("41.8052", SystemUtils.getSharedPreferences(app, "latitude"));
    }

    // The slot grid from reservation/query; a booked slot then shows as taken.
    @Test
    public void reserveSlotThenItShowsTaken() {
        // Index 0 is 多功能厅, nid 201.
        PlaceReservationDetailActivity d = venue(0);
        d.findViewById(R.id.app_ac_detail_join_layout).performClick();
        assertEquals("免费|多功能厅", text(d, R.id.app_place_reservation_dialog_fee_tv) + "|" + text(d, R.id.app_place_reservation_dialog_placename_tv));
        FlexboxLayout slots = pickSlots(d);
        assertEquals("09:00-10:30", ((TextView) slots.getChildAt(0).findViewById(R.id.app_place_time_select_time_tv)).getText().toString());
        // A free slot shows 可预约; fillAndConfirm then checks that the badge is empty once the slot
        // is selected.
        assertEquals("可预约", badge(slots, 0));
        fillAndConfirm(d, 0);
        // Success means both the toast and the dialog being hidden.
        waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast())
                && d.findViewById(R.id.app_place_reservation_dialog_layout).getVisibility() == View.GONE);
        // The slots reference from the first pickSlots is read again, so the same layout is
        // refilled when the day is picked once more.
        d.findViewById(R.id.app_ac_detail_join_layout).performClick();
        pickSlots(d);
        assertEquals("已预约", badge(slots, 0));
        assertEquals("可预约", badge(slots, 1));
    }

    // Rules: sign-in first, then the form's checks in the code's order, none of which sends anything.
    @Test
    public void reservationFormChecksInOrder() throws IOException {
        // An empty uid counts as signed out, so join starts LoginActivity instead of the dialog.
        SystemUtils.setSharedPreferences(app, "uid", "");
        // The user's server reservations are kept as text to show at the end that no check sent a
        // request.
        String before = mine();
        PlaceReservationDetailActivity d = venue(0);
        d.findViewById(R.id.app_ac_detail_join_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        signIn();
        d.findViewById(R.id.app_ac_detail_join_layout).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.app_place_reservation_dialog_layout).getVisibility());
        // Each step fills all three fields and expects the toast of the first check that fails:
        // name, phone, purpose, phone format (139 is short), then a missing time.
        String[][] steps = {{"", "", "", "请输入预约姓名"}, {"张三", "", "", "请输入电话号码"}, {"张三", "139", "", "请输入用途"},
                {"张三", "139", "排练", "请输入正确手机号码"}, {"张三", "13912345678", "排练", "请选择预约时间"}};
        for (String[] s : steps) {
            fill(d, s[0], s[1], s[2]);
            d.findViewById(R.id.app_place_reservation_dialog_join_btn).performClick();
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        // a slot chosen on one day is dropped when a day without slots is picked
        pickSlots(d).getChildAt(0).findViewById(R.id.app_place_time_select_layout).performClick();
        // -1 is yesterday, which pickDay reaches by swiping back a month when today is the 1st.
        pickDay(d.findViewById(R.id.app_place_reservation_calenda_layout_dialog), -1);
        // The toast is reset so the assertion cannot pass on the identical toast from the last
        // step.
        ShadowToast.reset();
        d.findViewById(R.id.app_place_reservation_dialog_join_btn).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        // A trivially true waitFor runs before the server is read again, so work it lets through
        // happens before the comparison.
        waitFor(() -> true);
        assertEquals(before, mine());
    }

    // Rules: a slot booked meanwhile is refused by the server; once shown taken it cannot be chosen.
    @Test
    public void takenSlotRefused() throws IOException {
        // Index 0 is venue 201, the one booked below.
        PlaceReservationDetailActivity d = venue(0);
        d.findViewById(R.id.app_ac_detail_join_layout).performClick();
        FlexboxLayout slots = pickSlots(d);
        // The booking is made after the grid is shown, so the grid still offers the slot; slot id
        // 2 is the second slot, 10:30-12:00, as the refusal toast shows.
        book("201", 1, "2");
        fillAndConfirm(d, 1);
        waitFor(() -> "10:30-12:00 已被预约，请选择其他时间".equals(ShadowToast.getTextOfLatestToast()));
        // On a refusal the dialog stays open for another choice.
        assertEquals(View.VISIBLE, d.findViewById(R.id.app_place_reservation_dialog_layout).getVisibility());
        pickSlots(d);
        assertEquals("已预约", badge(slots, 1));
        // Tapping a slot shown as taken selects nothing, so confirming still reports no time
        // chosen.
        slots.getChildAt(1).findViewById(R.id.app_place_time_select_layout).performClick();
        d.findViewById(R.id.app_place_reservation_dialog_join_btn).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
    }

    // The start/end-time variant (nothing opens it: opened with the extra it reads), its wheels and its day check.
    @Test
    public void reserveByStartAndEndTime() throws IOException {
        // Opened directly with nid 204, 小剧场.
        CPPlaceReservationDetailActivity d = open(CPPlaceReservationDetailActivity.class, new Intent().putExtra("nid", "204"));
        waitFor(() -> text(d, R.id.app_place_reservation_img_title_tv_1).equals("小剧场"));
        d.findViewById(R.id.app_ac_detail_join_layout).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.app_place_reservation_dialog_layout).getVisibility());
        CalendarView calendar = d.findViewById(R.id.app_place_reservation_calenda_layout_dialog);
        // Tomorrow is picked first; the wheels are then set by index, and the confirmed label
        // shows these indexes mean a 10:00 start and a 12:30 end.
        pickDay(calendar, 1);
        ((WheelView) d.findViewById(R.id.app_place_reservation_start_1_wheelview_dialog)).setValue(2);
        ((WheelView) d.findViewById(R.id.app_place_reservation_end_1_wheelview_dialog)).setValue(4);
        ((WheelView) d.findViewById(R.id.app_place_reservation_end_2_wheelview_dialog)).setValue(1);
        fill(d, "李四", "13900001111", "演出");
        d.findViewById(R.id.app_place_reservation_dialog_join_btn).performClick();
        assertEquals("10:00:00到12:30:00", text(d, R.id.app_place_reservation_dialog_time_tv));
        waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's reply for user 1 must hold the venue and the booked date and time in
        // yyyy-MM-dd and HH:mm form.
        assertTrue(mine().contains("小剧场\",\"location") && mine().contains(day(1, "yyyy-MM-dd") + "\",\"time\":\"10:00-12:30\""));
        // Tomorrow is picked again on each poll until the reserved mark appears.
        waitFor(() -> {
            pickDay(calendar, 1);
            return "预".equals(calendar.getSelectedCalendar().getScheme());
        });
        // With tomorrow marked, a second confirm is refused with the date message, before any
        // request is made.
        d.findViewById(R.id.app_ac_detail_join_layout).performClick();
        d.findViewById(R.id.app_place_reservation_dialog_join_btn).performClick();
        assertEquals("不可预约，请选择其他日期", ShadowToast.getTextOfLatestToast());
    }

    // Calling the venue from either detail screen.
    @Test
    public void callVenue() {
        // Index 1 is 排练室, whose dial number matches its contact phone field.
        PlaceReservationDetailActivity d = venue(1);
        d.findViewById(R.id.app_ac_detail_ask_layout).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:024-88888001", dial.getAction() + " " + dial.getDataString());
        // nid 203 is 展览厅, with its own number.
        CPPlaceReservationDetailActivity cp = open(CPPlaceReservationDetailActivity.class, new Intent().putExtra("nid", "203"));
        waitFor(() -> text(cp, R.id.app_place_reservation_img_title_tv_1).equals("展览厅"));
        cp.findViewById(R.id.app_ac_detail_ask_layout).performClick();
        assertEquals("tel:024-88888002", shadowOf(cp).getNextStartedActivity().getDataString());
    }

    // My reservations from the user tab, upcoming and past.
    @Test
    public void myReservationsUpcomingAndPast() throws IOException {
        // Slot 3 of venue 202 is booked three days ahead and yesterday, one for each column.
        book("202", 3, "3");
        book("202", -1, "3");
        // These stored coordinates are what give the 822m distance shown on each row.
        SystemUtils.setSharedPreferences(app, "latitude", "41.8052");
        SystemUtils.setSharedPreferences(app, "longitude", "123.4379");
        HomeActivity home = open(HomeActivity.class);
        // The user tab, then its second function entry, starts UserPlaceFragmentActivity.
        home.findViewById(R.id.app_home_foot_layout_5).performClick();
        home.findViewById(R.id.app_home_user_function_layout_2).performClick();
        UserPlaceFragmentActivity u = open(UserPlaceFragmentActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("场馆预约", text(u, R.id.app_common_head_tv_title));
        assertEquals("已预约|已过期", texts(u.findViewById(R.id.app_info_column_layout)));
        RecyclerView list = u.findViewById(R.id.app_common_list);
        // Expected rows keep the \n and \r held in the row's text views; texts joins separate
        // views with |.
        String upcoming = "排练室|预约地点:西山文化馆二楼\n预约时间:" + day(3, "yyyy-MM-dd") + "\r14:00-15:30";
        String past = "排练室|预约地点:西山文化馆二楼\n预约时间:" + day(-1, "yyyy-MM-dd") + "\r14:00-15:30";
        waitFor(() -> refreshed(u) && rowWith(list, upcoming) != null);
        // Upcoming rows end with the distance and a cancel button; past rows end with the distance
        // only.
        assertTrue(texts(rowWith(list, upcoming)).endsWith("14:00-15:30|822m|取消预约"));
        assertEquals(null, rowWith(list, past));
        pullUp(u.findViewById(R.id.app_common_refreshLayout), list);
        // The pull-up leaves the layout Loading at once; the next wait checks that the upcoming
        // row survives the load.
        assertEquals(RefreshState.Loading, ((SmartRefreshLayout) u.findViewById(R.id.app_common_refreshLayout)).getState());
        waitFor(() -> refreshed(u) && rowWith(list, upcoming) != null);
        // The second column switches the list to past reservations.
        u.findViewById(R.id.app_info_column_2).performClick();
        waitFor(() -> refreshed(u) && rowWith(list, past) != null);
        assertEquals(null, rowWith(list, upcoming));
        assertTrue(texts(rowWith(list, past)).endsWith("14:00-15:30|822m"));
    }

    // The whole chain: a booking made in the app shows in my reservations and on the server until cancelled.
    @Test
    public void cancelReservationMadeInApp() throws IOException {
        // Index 2 is 展览厅; slot index 3 is 15:30-17:00, as the expected row text shows.
        PlaceReservationDetailActivity d = venue(2);
        d.findViewById(R.id.app_ac_detail_join_layout).performClick();
        pickSlots(d);
        fillAndConfirm(d, 3);
        waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mine().contains("展览厅"));
        UserPlaceFragmentActivity u = open(UserPlaceFragmentActivity.class);
        RecyclerView list = u.findViewById(R.id.app_common_list);
        String row = "展览厅|预约地点:西山美术馆一楼\n预约时间:" + day(1, "yyyy-MM-dd") + "\r15:30-17:00";
        waitFor(() -> refreshed(u) && rowWith(list, row) != null);
        // The cancel button is found inside the matched row; success needs the toast, a finished
        // refresh, no 展览厅 row and nothing left on the server.
        rowWith(list, row).findViewById(R.id.app_common_btn_cancel).performClick();
        waitFor(() -> "已取消预约".equals(ShadowToast.getTextOfLatestToast()) && refreshed(u) && rowWith(list, "展览厅") == null);
        assertFalse(mine().contains("展览厅"));
    }

    // ---- helpers

    /** Opens the venue-service list and taps row i (0: 多功能厅 201, 1: 排练室 202, 2: 展览厅 203). */
    private static PlaceReservationDetailActivity venue(int i) {
        // Waiting for the first 3 rows means the list has loaded before a row is tapped.
        PlaceReservationActivity a = open(PlaceReservationActivity.class);
        RecyclerView list = a.findViewById(R.id.app_common_list);
        waitFor(() -> count(list) == 3);
        row(list, i).findViewById(R.id.app_home_activity_layout).performClick();
        // The detail is started from the intent the list sent, and the filled title shows its data
        // has arrived.
        PlaceReservationDetailActivity d = open(PlaceReservationDetailActivity.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> text(d, R.id.app_place_reservation_img_title_tv_1).length() > 0);
        return d;
    }

    /**
     * Checks that an intent targets PlaceReservationDetailActivity and carries the expected nid
     * extra.
     */
    private static void assertVenue(Intent intent, String nid) {
        assertEquals(PlaceReservationDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(nid, intent.getStringExtra("nid"));
    }

    /** Picks tomorrow on the open reservation dialog and waits for its five slots. */
    private static FlexboxLayout pickSlots(Activity d) {
        // Five children means tomorrow's slots have loaded; a day with another number of slots
        // keeps the wait polling.
        FlexboxLayout slots = d.findViewById(R.id.app_place_time_select_flexboxlayout);
        pickDay(d.findViewById(R.id.app_place_reservation_calenda_layout_dialog), 1);
        waitFor(() -> slots.getChildCount() == 5);
        return slots;
    }

    /**
     * Reads the badge of slot i: 可预约, 已预约, or empty while the slot is selected.
     */
    private static String badge(FlexboxLayout slots, int i) {
        return ((LableTextView) slots.getChildAt(i).findViewById(R.id.app_place_time_select_bagde_tv)).getText();
    }

    /**
     * Selects a slot, checks its badge cleared, fills valid fields and confirms with the toast
     * reset; the caller waits for the outcome.
     */
    private static void fillAndConfirm(Activity d, int slot) {
        FlexboxLayout slots = d.findViewById(R.id.app_place_time_select_flexboxlayout);
        slots.getChildAt(slot).findViewById(R.id.app_place_time_select_layout).performClick();
        assertEquals("", badge(slots, slot));
        fill(d, "张三", "13912345678", "排练");
        ShadowToast.reset();
        d.findViewById(R.id.app_place_reservation_dialog_join_btn).performClick();
    }

    private static void fill(Activity d, String name, String phone, String purpose) {
        ((EditText) d.findViewById(R.id.app_place_reservation_dialog_name_edt)).setText(name);
        ((EditText) d.findViewById(R.id.app_place_reservation_dialog_phone_edt)).setText(phone);
        ((EditText) d.findViewById(R.id.app_place_reservation_dialog_remark_edt)).setText(purpose);
    }

    /** Taps the day `ahead` days from today on the calendar, swiping to the next month first when needed. */
    private static void pickDay(CalendarView v, int ahead) {
        // Cell positions come from the measured size, so layout must have happened.
        waitFor(() -> v.getHeight() > 0);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, ahead);
        // head is 64dp in pixels, taken as the height of the week bar above the day grid.
        float w = v.getWidth(), h = v.getHeight(), head = 64 * v.getResources().getDisplayMetrics().density;
        // The month difference between the target and the calendar's selected month;
        // Calendar.MONTH is zero-based, hence the +1. Target January next year against a selected
        // December gives (Y+1)*12+0+1 - (Y*12+12) = 1.
        int months = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) + 1 - v.getSelectedCalendar().getYear() * 12 - v.getSelectedCalendar().getMonth();
        if (months != 0) {
            // Dragging from 0.9w to 0.1w moves forward one month, the reverse back one; a single
            // swipe covers the −1 to 3 day offsets the tests use.
            touch(v, months > 0 ? w * 0.9f : w * 0.1f, h / 2, months > 0 ? w * 0.1f : w * 0.9f, h / 2);
        }
        int index = c.get(Calendar.DAY_OF_MONTH) - 1;
        c.set(Calendar.DAY_OF_MONTH, 1);
        // The grid index is the day minus one plus the weekday of the 1st minus one, so the grid
        // is taken as Sunday-first. The 10th of a month starting on Wednesday (DAY_OF_WEEK 4)
        // gives 9 + 3 = 12.
        index += c.get(Calendar.DAY_OF_WEEK) - 1;
        // Index 12 is column 5, row 1: x = 5.5w/7 and y = head + 1.5(h - head)/6, centred in a
        // grid of six rows.
        float x = (index % 7 + 0.5f) * w / 7, y = head + (index / 7 + 0.5f) * (h - head) / 6;
        touch(v, x, y, x, y);
    }

    /**
     * Sends only a down at (x1, y1) and an up at (x2, y2) with one timestamp: a tap when the
     * points match, a swipe otherwise.
     */
    private static void touch(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Scrolls the list to its end and pulls up on the refresh layout around it. */
    private static void pullUp(View refresh, RecyclerView list) {
        // The list must sit at its end before the refresh layout will treat an upward drag as a
        // pull-up.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !list.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        // Down at y 400, then move and up at y 100: an upward drag of 300 pixels, all events with
        // one timestamp.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /**
     * True only when the layout is idle, neither refreshing nor loading more.
     */
    private static boolean refreshed(Activity a) {
        return ((SmartRefreshLayout) a.findViewById(R.id.app_common_refreshLayout)).getState() == RefreshState.None;
    }

    /**
     * -1 before an adapter is set, so waits on a row count cannot match a list that has no data
     * yet.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int i) {
        // Only laid-out positions have holders, so the list scrolls to i and waits for one before
        // returning it.
        list.scrollToPosition(i);
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Returns the first row whose texts contain text, or null when none does or no adapter is set,
     * since count's -1 skips the loop.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < count(list); i++) {
            if (texts(row(list, i)).contains(text)) {
                return row(list, i);
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The visible texts under v, a row's texts joined by "|", rows by "\n\n". */
    private static String texts(View v) {
        // Hidden subtrees add nothing, so hidden badges or buttons stay out of the joined text.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // A separator goes only between non-empty parts: children reading A, empty and B give
            // A|B.
            b.append(b.length() > 0 && t.length() > 0 ? (v instanceof RecyclerView ? "\n\n" : "|") : "").append(t);
        }
        return b.toString();
    }

    /**
     * Formats the date ahead days from now in the default locale, for building expected texts.
     */
    private static String day(int ahead, String format) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, ahead);
        return new SimpleDateFormat(format).format(c.getTime());
    }

    /** Books slot id `times` of a venue `ahead` days from today for user 1, as another client would. */
    private static void book(String nid, int ahead, String times) throws IOException {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, ahead);
        // The date sent is local midnight of the target day in whole seconds since the epoch.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        String form = "uid=1&name=Wang&phone=13800000000&rcomment=x&space_nid=" + nid + "&times=" + times + "&date=" + c.getTimeInMillis() / 1000;
        // Only a reply containing a success status counts as a booking.
        assertTrue(post("/api/reservation/add", form).contains("\"status\":\"success\""));
    }

    /**
     * The raw reply for user 1, which tests search as plain text.
     */
    private static String mine() throws IOException {
        return post("/api/my-reservation", "uid=1");
    }
}
