/*
 * Shows one venue's details and lets a logged-in user book time slots at it. The venue id arrives
 * as the "nid" intent extra, and initView starts Baidu location updates and the detail request.
 * bindView fills the header, image pager, web pages, reservation calendar and map from the JSON
 * reply. The distance text waits until both the first location fix and the detail data have
 * arrived, tracked by two flags that each path sets before calling calDis. Picking a day in the
 * dialog calendar fetches that day's slots into a grid, and clicked open slots collect in
 * CHECK_PLACE_TIME until addData posts them and a success reply reloads the page.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.place;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.common.util.BDLocationUtils;
import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemConfig;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppBaseEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppPlaceDetailEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppTimeSelectEntity;
import app.culture.xishan.cn.xishanculture.common.util.BDUtils;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.common.util.TimeTools;
import app.culture.xishan.cn.xishanculture.ui.activity.detail.AppShareActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.LoginActivity;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.custom.bagde.LableTextView;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.AppViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.elvishew.xlog.XLog;
import com.google.android.flexbox.FlexboxLayout;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PlaceReservationDetailActivity extends CustomFragmentActivity {


    /**
     * Venue id read from the "nid" extra; it is sent to every request and appended to the content
     * page and share URLs.
     */
    private String NID = "";

    /**
     * Loading dialog; showLoad replaces it with a new instance on each request, and every network
     * callback cancels whichever instance is current when it runs.
     */
    private ZLoadingDialog dialog;

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_place_reservation_calenda_layout)
    CalendarView app_place_reservation_calenda_layout;

    @BindView(R.id.app_place_reservation_calenda_time_tv)
    TextView app_place_reservation_calenda_time_tv;

    @BindView(R.id.app_place_time_select_flexboxlayout)
    FlexboxLayout app_place_time_select_flexboxlayout;
    @BindView(R.id.app_place_reservation_scroll_layout)
    ScrollView app_place_reservation_scroll_layout;


    @BindView(R.id.app_place_reservation_img_title_tv_1)
    TextView app_place_reservation_img_title_tv_1;
    @BindView(R.id.app_place_reservation_img_title_tv_2)
    TextView app_place_reservation_img_title_tv_2;
    @BindView(R.id.app_place_reservation_img_title_tv_3)
    TextView app_place_reservation_img_title_tv_3;
    @BindView(R.id.app_place_reservation_img_title_tv_4)
    TextView app_place_reservation_img_title_tv_4;

    @BindView(R.id.app_place_reservation_img_title_tv_5)
    TextView app_place_reservation_img_title_tv_5;

    @BindView(R.id.app_place_reservation_img_title_tv_6)
    TextView app_place_reservation_img_title_tv_6;

    @BindView(R.id.app_place_reservation_img_title_tv_7)
    TextView app_place_reservation_img_title_tv_7;

    @BindView(R.id.app_place_reservation_tip_web_tv)
    TextView app_place_reservation_tip_web_tv;
    @BindView(R.id.app_place_reservation_tip_title_tv_1)
    TextView app_place_reservation_tip_title_tv_1;
    /**
     * Toggle label for expanding or collapsing the second web view; showAllOnClickListener
     * switches its text between two states and decides the next action from that text.
     */
    @BindView(R.id.app_place_reservation_img_title_tv_ui_7)
    TextView app_place_reservation_tip_show_all_tv;

    /**
     * Overlay hidden by closeWebClickListener; both its hide area and its close text are wired to
     * that listener in bindView.
     */
    @BindView(R.id.app_ac_detail_web_dialog_layout)
    FrameLayout app_ac_detail_web_dialog_layout;

    /**
     * Image pager; bindView gives it an adapter over listImageView and a page listener that
     * updates the shared counter text.
     */
    @BindView(R.id.app_common_model_focus_layout)
    AppViewPager app_common_model_focus_layout;
    @BindView(R.id.app_place_reservation_point_tv)
    TextView app_place_reservation_point_tv;

    /**
     * Web view that shows the venue content page at full height.
     */
    @BindView(R.id.app_place_reservation_tip_web_all_wb)
    WebView app_place_reservation_tip_web_all_wb;
    /**
     * Second web view that loads the same page but is cut to 100 dp when loading finishes and can
     * be expanded by the toggle label.
     */
    @BindView(R.id.app_place_reservation_tip_web_all_wb_2)
    WebView app_place_reservation_tip_web_all_wb_2;


    @BindView(R.id.app_ac_detail_web_dialog_hide)
    LinearLayout app_ac_detail_web_dialog_hide;

    @BindView(R.id.app_place_reservation_web_dialog_close_tv)
    TextView app_place_reservation_web_dialog_close_tv;

    @BindView(R.id.app_ac_detail_join_layout)
    LinearLayout app_ac_detail_join_layout;
    @BindView(R.id.app_ac_detail_share_layout)
    LinearLayout app_ac_detail_share_layout;

    @BindView(R.id.app_ac_detail_ask_layout)
    LinearLayout app_ac_detail_ask_layout;

    @BindView(R.id.app_common_baidumap_view)
    com.baidu.mapapi.map.MapView app_common_baidumap_view;

    /**
     * Booking dialog overlay; it is shown by the join button and again when the form passes
     * validation, and hidden by the close text or after a successful booking.
     */
    @BindView(R.id.app_place_reservation_dialog_layout)
    FrameLayout app_place_reservation_dialog_layout;

    @BindView(R.id.app_place_reservation_dialog_close_tv)
    TextView app_place_reservation_dialog_close_tv;

    @BindView(R.id.app_place_reservation_dialog_fee_tv)
    TextView app_place_reservation_dialog_fee_tv;

    @BindView(R.id.app_place_reservation_dialog_placename_tv)
    TextView app_place_reservation_dialog_placename_tv;

    @BindView(R.id.app_place_reservation_dialog_join_btn)
    LinearLayout app_place_reservation_dialog_join_btn;


    @BindView(R.id.app_place_reservation_calenda_time_tv_dialog)
    TextView app_place_reservation_calenda_time_tv_dialog;

    /**
     * Calendar inside the booking dialog; its selected day decides which slots are fetched, the
     * date of time1 and time2, and the date sent with the booking.
     */
    @BindView(R.id.app_place_reservation_calenda_layout_dialog)
    CalendarView app_place_reservation_calenda_layout_dialog;

    @BindView(R.id.app_place_reservation_dialog_name_edt)
    EditText app_place_reservation_dialog_name_edt;

    @BindView(R.id.app_place_reservation_dialog_phone_edt)
    EditText app_place_reservation_dialog_phone_edt;

    @BindView(R.id.app_place_reservation_dialog_remark_edt)
    EditText app_place_reservation_dialog_remark_edt;

    @BindView(R.id.app_place_reservation_dialog_date_tv)
    TextView app_place_reservation_dialog_date_tv;

    @BindView(R.id.app_place_reservation_dialog_time_tv)
    TextView app_place_reservation_dialog_time_tv;

    /**
     * Format of the date first put in both date labels, for example "yyyy-MM-dd"; later selections
     * rewrite those labels in the year, month, day character format.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Hour strings 08 through 18, eleven entries, paired with the minute steps below.
     */
    private String[] TIME_HOUR = {"08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18"};

    private String[] TIME_MIN = {"00", "30"};

    /**
     * Listener for the page calendar; it only rewrites the date labels and fetches nothing.
     */
    private CalendarView.OnCalendarSelectListener onCalendarSelectListener = new CalendarView.OnCalendarSelectListener() {
        @Override
        public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
            // Month and day are not zero padded, so month 3 and day 5 give "3月5日"; both labels are
            // set so the page and dialog text stay the same.
            String date = calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日";
            app_place_reservation_calenda_time_tv.setText(date);
            app_place_reservation_calenda_time_tv_dialog.setText(date);
        }

        @Override
        public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePlaceDialogView();
        }
    };

    private View.OnClickListener showPlaceDialogOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPlcaeDialogView();
        }
    };

    /**
     * Selected slots, keyed by slot id from the badge tag and valued with "start$end" from the
     * time tag; it is emptied whenever the grid is rebuilt or the dialog day changes, and addData
     * joins its keys.
     */
    private Map<String, String> CHECK_PLACE_TIME = new HashMap<>();

    /**
     * Toggles one slot between open and selected; createTimeSelectView attaches it only to open
     * slots, so booked and past slots never reach it.
     */
    private View.OnClickListener checkTimeSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the slot index that createTimeSelectView stored on the layout, which
            // matches the child index because the grid is filled in result order.
            int position = Integer.parseInt(v.getTag().toString());
            for (int i = 0; i < app_place_time_select_flexboxlayout.getChildCount(); i++) {
                View child = app_place_time_select_flexboxlayout.getChildAt(i);
                LableTextView app_place_time_select_bagde_tv = child.findViewById(R.id.app_place_time_select_bagde_tv);
                FrameLayout app_place_time_select_layout = child.findViewById(R.id.app_place_time_select_layout);
                TextView app_place_time_select_time_tv = child.findViewById(R.id.app_place_time_select_time_tv);
                ImageView app_place_time_select_tag_img = child.findViewById(R.id.app_place_time_select_tag_img);
                // Only the clicked child changes; the loop runs over every child just to find it
                // by index.
                if (i == position) {
                    // An open slot carries the open badge text; selecting clears that text, so a
                    // second click on the same slot takes the else branch and restores the open
                    // look.
                    if (app_place_time_select_bagde_tv.getText().toString().equals("可预约")) {
                        app_place_time_select_layout.setBackgroundResource(R.drawable.app_select_time_3_round_layout);
                        app_place_time_select_bagde_tv.setText("");
                        app_place_time_select_time_tv.setTextColor(Color.WHITE);
                        app_place_time_select_tag_img.setVisibility(View.VISIBLE);
                        app_place_time_select_tag_img.setImageResource(R.mipmap.app_place_select_2);
                        // For example, slot id "12" with time tag "09:00$09:30" adds the entry 12
                        // -> "09:00$09:30"; a second click removes key "12" again.
                        CHECK_PLACE_TIME.put(app_place_time_select_bagde_tv.getTag().toString(), app_place_time_select_time_tv.getTag().toString());
                        XLog.e("CHECK_PLACE_TIME:" + CHECK_PLACE_TIME);
                    } else {
                        app_place_time_select_layout.setBackgroundResource(R.drawable.app_select_time_2_round_layout);
                        app_place_time_select_bagde_tv.setText("可预约");
                        app_place_time_select_bagde_tv.setTextColor(Color.WHITE);
                        app_place_time_select_time_tv.setTextColor(Color.parseColor("#707070"));
                        app_place_time_select_tag_img.setVisibility(View.GONE);
                        // Removing by the same badge tag keeps the map equal to the set of slots
                        // currently drawn as selected.
                        CHECK_PLACE_TIME.remove(app_place_time_select_bagde_tv.getTag().toString());
                    }
                }
            }
        }
    };

    private View.OnClickListener delTimeSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer.parseInt(v.getTag().toString());
        }
    };

    private PagerAdapter pagerAdapter;

    private List<View> listImageView;

    /**
     * Keeps the counter text in step with the visible image.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            String current_page = "" + (position + 1);
            // Positions are zero based, so the third of five images shows "3/5"; this reads the
            // loaded entity, which exists because the listener is added only after bindView parses
            // it.
            app_place_reservation_point_tv.setText(current_page + "/" + appPlaceDetailEntity.getResult().getImages().size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private View.OnClickListener closeWebClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_ac_detail_web_dialog_layout.setVisibility(View.GONE);
        }
    };

    /**
     * Set on the first location fix; calDis needs it and DATA_READY both set before it computes
     * the distance.
     */
    private boolean LOC_READY = false;

    /**
     * Set once the detail views are bound, so calDis can read the venue coordinates.
     */
    private boolean DATA_READY = false;

    /**
     * Marker options passed to addOverlays; bindMapData appends to this list and then redraws the
     * whole list after clearing the map.
     */
    private List<OverlayOptions> baiduMarker = new ArrayList<>();
    /**
     * Overlays returned by the last addOverlays call.
     */
    private List<Overlay> markerList = new ArrayList<>();


    /**
     * A marker tap reshows the info window and may start navigation; the venue marker is given
     * zIndex 0, which is passed as the index.
     */
    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            XLog.e("marker:" + marker.getId());
            showMapInfoView(marker.getZIndex());
            return false;
        }
    };

    /**
     * Loads each image source for Html text by opening the URL stream directly; any failure while
     * opening or decoding returns null.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            URL url;
            Drawable d;
            try {
                url = new URL(source);
                XLog.e("url---?>>>" + url);
                d = Drawable.createFromStream(url.openStream(), "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // The bounds are set to the image's natural size so the drawable has a size to draw
            // at.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            XLog.e("url---?>>>" + url);
            return d;
        }
    };

    /**
     * Expands the second web view to MATCH_PARENT height or collapses it to 100 dp, depending on
     * the label text.
     */
    private View.OnClickListener showAllOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label starts in the collapsed state because onPageFinished in bindView sets the
            // 100 dp height; this branch expands and flips the label.
            if (app_place_reservation_tip_show_all_tv.getText().toString().equals("展开详情")) {
                app_place_reservation_tip_web_all_wb_2.setVisibility(View.VISIBLE);
                app_place_reservation_tip_show_all_tv.setText("隐藏详情");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                app_place_reservation_tip_web_all_wb_2.setLayoutParams(layoutParams);
            } else {
                app_place_reservation_tip_web_all_wb_2.setVisibility(View.VISIBLE);
                app_place_reservation_tip_show_all_tv.setText("展开详情");
                // 100 dp is converted to pixels so the collapsed height matches the one set when
                // the page finished loading.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(PlaceReservationDetailActivity.this, 100));
                app_place_reservation_tip_web_all_wb_2.setLayoutParams(layoutParams);
            }
        }
    };


    private BaiduMap mBaiduMap;

    /**
     * Fixed at 0, so the location marker's direction is always reported as 0 degrees.
     */
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    private MyLocationData locData;
    /**
     * Cleared after the first fix so that only that fix saves coordinates and triggers calDis.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private LocationClient mLocClient;
    /**
     * The last info window shown; bindMapData and showMapInfoView each replace it.
     */
    private InfoWindow infoWindow;

    /**
     * Receives fixes about every second because the scan span is 1000 ms.
     */
    private BDLocationListener bdLocationListener = new BDLocationListener() {

        // Late fixes are dropped after onDestroy because the map view field is nulled there, and
        // fixes without a position are dropped as well.
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || app_common_baidumap_view == null || !BDLocationUtils.hasPosition(location))
                return;

            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Each valid fix moves the location dot, not only the first.
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix is stored and used for the distance; later fixes leave myLatLng
            // and the saved coordinates as they are.
            if (isFirstLoc) {
                isFirstLoc = false;
                myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Saved as strings; showMapInfoView reads them back as the start point for
                // navigation.
                SystemUtils.setSharedPreferences(PlaceReservationDetailActivity.this, "latitude", location.getLatitude() + "");
                SystemUtils.setSharedPreferences(PlaceReservationDetailActivity.this, "longitude", location.getLongitude() + "");
                // Setting the flag before calDis lets the distance appear now if the detail data
                // came first; otherwise bindView's call fills it in.
                LOC_READY = true;
                calDis();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    };

    /**
     * The first location fix, used by calDis for the distance.
     */
    private LatLng myLatLng;


    /**
     * Message 1 reloads the venue detail; setOnRefresh sends it after a 100 ms delay.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                updateListData();
            }
        }
    };


    /**
     * Handler for setLoadMore; message 1 takes no action.
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
            }
        }
    };

    /**
     * Parsed detail reply; bindView sets it, and every click handler that reads it is attached
     * only after parsing succeeds.
     */
    private AppPlaceDetailEntity appPlaceDetailEntity;

    /**
     * Views must be bound before initView, which reads the bound fields right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_place_reservation_layout);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * Sets up labels, both web views, the map and location, then starts the detail request and
     * hooks both calendars.
     */
    private void initView() {
        app_common_head_tv_title.setText("场馆预约");
        // A missing extra gives null, which then goes into the request and the URLs as it is.
        NID = getIntent().getStringExtra("nid");
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        String date = simpleDateFormat.format(calendar.getTime());
        app_place_reservation_calenda_time_tv.setText(date);

        XLog.e("year:" + app_place_reservation_calenda_layout.getCurYear());
        XLog.e("month:" + app_place_reservation_calenda_layout.getCurMonth());
        XLog.e("day:" + app_place_reservation_calenda_layout.getCurDay());
        // Both date labels begin with today's date in the yyyy-MM-dd form.
        app_place_reservation_calenda_time_tv_dialog.setText(date);

        app_place_reservation_tip_web_tv.setVisibility(View.GONE);
        app_place_reservation_tip_web_all_wb_2.setVisibility(View.VISIBLE);


        // Wide viewport with overview mode fits the page to the view width, with zoom allowed but
        // no zoom controls shown.
        final WebSettings settings = app_place_reservation_tip_web_all_wb_2.getSettings();
        settings.setJavaScriptEnabled(true);

        app_place_reservation_tip_web_all_wb_2.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        app_place_reservation_tip_web_all_wb_2.setHorizontalScrollBarEnabled(false);//水平不显示
        app_place_reservation_tip_web_all_wb_2.setVerticalScrollBarEnabled(false); //垂直不显示
        app_place_reservation_tip_web_all_wb_2.setScrollbarFadingEnabled(false);

        app_place_reservation_tip_web_all_wb_2.getSettings().setUseWideViewPort(true);
        app_place_reservation_tip_web_all_wb_2.getSettings().setLoadWithOverviewMode(true);
        app_place_reservation_tip_web_all_wb_2.getSettings().setSupportZoom(true);
        app_place_reservation_tip_web_all_wb_2.getSettings().setBuiltInZoomControls(false);
        app_place_reservation_tip_web_all_wb_2.getSettings().setDisplayZoomControls(false);


        WebSettings wvcc = app_place_reservation_tip_web_all_wb.getSettings();
        wvcc.setJavaScriptEnabled(true);
        app_place_reservation_tip_web_all_wb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        app_place_reservation_tip_web_all_wb.setHorizontalScrollBarEnabled(false);//水平不显示
        app_place_reservation_tip_web_all_wb.setVerticalScrollBarEnabled(false); //垂直不显示
        app_place_reservation_tip_web_all_wb.setScrollbarFadingEnabled(false);
        // Mixed content mode exists only from API 21; before that the call is skipped.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            app_place_reservation_tip_web_all_wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wvcc.setDomStorageEnabled(true);

        app_place_reservation_tip_web_all_wb.getSettings().setUseWideViewPort(true);
        app_place_reservation_tip_web_all_wb.getSettings().setLoadWithOverviewMode(true);

        app_place_reservation_tip_web_all_wb.getSettings().setSupportZoom(true);
        app_place_reservation_tip_web_all_wb.getSettings().setBuiltInZoomControls(false);
        app_place_reservation_tip_web_all_wb.getSettings().setDisplayZoomControls(false);

        // The NORMAL mode shows the location dot without moving the map to follow it.
        mBaiduMap = app_common_baidumap_view.getMap();
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL, true, null));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0.0f);
        builder.zoom(15.0f);
        // Starts at zoom 15 with no tilt; bindMapData later zooms to 19 on the venue.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        // The listener must be registered before start so that no fix is missed.
        mLocClient.registerLocationListener(bdLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The bd09ll coordinates match the Baidu map, and the 1000 ms scan span asks for repeated
        // fixes rather than one.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();


        // Lets the map take drag gestures inside the scroll view.
        mBaiduMap.setOnMapTouchListener(onMapTouchListener);

        // The detail request runs in parallel with location; whichever finishes second triggers
        // the distance.
        updateListData();

        // The dialog calendar gets a listener that also fetches slots, while the page calendar
        // only updates the date text.
        app_place_reservation_calenda_layout.setOnCalendarSelectListener(onCalendarSelectListener);
        app_place_reservation_calenda_layout_dialog.setOnCalendarSelectListener(dialogCalendarSelectListener);
    }

    /**
     * Opens the booking dialog, or sends the user to login when no uid is saved.
     */
    private void showPlcaeDialogView() {
        // An empty or missing uid counts as not logged in.
        if (TextUtils.isEmpty(SystemUtils.getSharedPreferences(this, "uid"))) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // Fee and title come from the loaded entity; this runs only from the join button that
        // bindView wires after loading.
        app_place_reservation_dialog_layout.setVisibility(View.VISIBLE);
        app_place_reservation_dialog_fee_tv.setText(appPlaceDetailEntity.getResult().getFee());
        app_place_reservation_dialog_placename_tv.setText(appPlaceDetailEntity.getResult().getTitle());
    }

    private void hidePlaceDialogView() {
        app_place_reservation_dialog_layout.setVisibility(View.GONE);
    }

    /**
     * Marks every date in the reply's reservations list on both calendars with the same color and
     * scheme text.
     */
    private void initCalendarView() {
        Map<String, Calendar> map = new HashMap<>();
        int color = getResources().getColor(R.color.app_place_calenda_bg);
        // Year, month and day come as strings; a value that is not a number throws
        // NumberFormatException out of this method.
        for (int i = 0; i < appPlaceDetailEntity.getResult().getReservations().size(); i++) {
            int year = Integer.parseInt(appPlaceDetailEntity.getResult().getReservations().get(i).getYear());
            int month = Integer.parseInt(appPlaceDetailEntity.getResult().getReservations().get(i).getMonth());
            int day = Integer.parseInt(appPlaceDetailEntity.getResult().getReservations().get(i).getDay());
            // The scheme map is keyed by the calendar's toString, so two entries for the same day
            // collapse into one.
            map.put(getSchemeCalendar(year, month, day, color, "预").toString(),
                    getSchemeCalendar(year, month, day, color, "预"));
        }
        // The same map goes to both calendars so they mark the same days.
        app_place_reservation_calenda_layout.setSchemeDate(map);
        app_place_reservation_calenda_layout_dialog.setSchemeDate(map);
    }


    /**
     * Builds one calendarview Calendar with a scheme color and text for marking a day.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }


    /**
     * Parses the detail reply, fills the page on the UI thread, then enables the map, calendar and
     * all click handlers that need the entity.
     */
    private void bindView(String data) {

        // A null entity or null result stops here with a toast and leaves the loading dialog up.
        appPlaceDetailEntity = JSONHelper.getObject(data, AppPlaceDetailEntity.class);

        if (appPlaceDetailEntity == null) {
            SystemUtils.showToast(PlaceReservationDetailActivity.this, "数据请求异常，请稍后再试");
            return;
        }

        if (appPlaceDetailEntity.getResult() == null) {
            SystemUtils.showToast(PlaceReservationDetailActivity.this, "数据请求异常，请稍后再试");
            return;
        }

        // Closed only once the reply has parsed with a result.
        dialog.cancel();

        // The HTTP callback may run on an OkHttp worker thread, so all view work is posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_place_reservation_tip_show_all_tv.setOnClickListener(showAllOnClickListener);
                app_place_reservation_tip_web_tv.setText(appPlaceDetailEntity.getResult().getSummary());
                app_place_reservation_img_title_tv_1.setText(appPlaceDetailEntity.getResult().getTitle());
                app_place_reservation_img_title_tv_3.setText("场馆地点:" + appPlaceDetailEntity.getResult().getLocation());
                app_place_reservation_img_title_tv_4.setText("联系电话:" + appPlaceDetailEntity.getResult().getPhone());
                app_place_reservation_img_title_tv_5.setText("场馆面积:" + appPlaceDetailEntity.getResult().getArea());
                app_place_reservation_img_title_tv_6.setText("容纳人数:" + appPlaceDetailEntity.getResult().getSeats());
                app_place_reservation_img_title_tv_7.setText("场馆标签:" + appPlaceDetailEntity.getResult().getTags());
                app_place_reservation_tip_web_all_wb.setVisibility(View.VISIBLE);

                // Both web views load the same content page for this venue id; the first stays at
                // full height.
                app_place_reservation_tip_web_all_wb.loadUrl(SystemConfig.url("http://203.0.113.10/sywhApp/node/content/nt/" + NID));
                app_place_reservation_tip_web_all_wb_2.loadUrl(SystemConfig.url("http://203.0.113.10/sywhApp/node/content/nt/" + NID));

                // When loading finishes the second view is measured and then fixed at 100 dp,
                // which matches the collapsed label text.
                app_place_reservation_tip_web_all_wb_2.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Measuring with UNSPECIFIED lets the view compute its content size
                        // without a parent limit.
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        //重新测量
                        app_place_reservation_tip_web_all_wb_2.measure(w, h);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(PlaceReservationDetailActivity.this, 100));
                        app_place_reservation_tip_web_all_wb_2.setLayoutParams(layoutParams);
                    }
                });


                // All pages are built up front; the adapter below adds and removes these same view
                // objects.
                listImageView = new ArrayList<>();
                for (int m = 0; m < appPlaceDetailEntity.getResult().getImages().size(); m++) {
                    View vm = createImageView(m, appPlaceDetailEntity.getResult().getImages().size());
                    listImageView.add(vm);
                }


                // Sets the first counter before any page change so it matches page 0.
                app_place_reservation_point_tv.setText("1/" + appPlaceDetailEntity.getResult().getImages().size());
                // Each page view is created once and reused, so instantiateItem returns the stored
                // view and isViewFromObject compares by identity.
                pagerAdapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return listImageView.size();
                    }

                    @Override
                    public boolean isViewFromObject(View v, Object obj) {
                        return v == obj;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position,
                                            Object object) {
                        // Removes the stored view; instantiateItem adds the same instance back
                        // when the page returns.
                        container.removeView(listImageView.get(position));
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        View v = listImageView.get(position);
                        container.addView(v);
                        return v;
                    }
                };

                // Scrolling is enabled on the custom pager before the adapter is set.
                app_common_model_focus_layout.setScanScroll(true);
                app_common_model_focus_layout.setAdapter(pagerAdapter);

                app_common_model_focus_layout.addOnPageChangeListener(pageChangeListener);

                // Set before calDis so the distance can be computed now if a fix already arrived.
                DATA_READY = true;
                calDis();
                // Needs the reservations list from the entity; a parse failure inside it throws
                // out of this Runnable, and the steps below it are skipped.
                initCalendarView();
                // Errors from bad coordinates are caught inside bindMapData, so the listener setup
                // below still runs.
                bindMapData();
                app_ac_detail_web_dialog_hide.setOnClickListener(closeWebClickListener);
                app_place_reservation_web_dialog_close_tv.setOnClickListener(closeWebClickListener);

                // The join button checks login before showing the dialog, and the dialog's button
                // validates and then books.
                app_ac_detail_join_layout.setOnClickListener(showPlaceDialogOnClickListener);
                app_place_reservation_dialog_close_tv.setOnClickListener(closeClickListener);
                app_place_reservation_dialog_join_btn.setOnClickListener(addPlaceOnClickListener);


                // Shares the title, the content URL for this id and the first image when there is
                // one.
                app_ac_detail_share_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PlaceReservationDetailActivity.this, AppShareActivity.class);
                        intent.putExtra("title", appPlaceDetailEntity.getResult().getTitle());
                        intent.putExtra("url", "http://203.0.113.10/content/" + NID);
                        // An empty image list throws here; the catch lets the share go on without
                        // an image.
                        try {
                            intent.putExtra("img", appPlaceDetailEntity.getResult().getImages().get(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("id", NID);
                        startActivity(intent);
                    }
                });


                app_ac_detail_ask_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DIAL only pre-fills the number in the dialer; the user still has to
                        // place the call.
                        Intent myIntentDial = new Intent("android.intent.action.DIAL");
                        myIntentDial.setData(Uri.parse("tel:" + appPlaceDetailEntity.getResult().getPhone()));
                        startActivity(myIntentDial);
                    }
                });

            }
        });
    }

    /**
     * Parses the slot reply for the selected day and rebuilds the grid with one view per slot.
     */
    private void bindTimeSelectView(String data) {
        final AppTimeSelectEntity appTimeSelectEntity = JSONHelper.getObject(data, AppTimeSelectEntity.class);
        // A null entity, a null result and an empty result each give a toast and leave the old
        // grid in place.
        if (appTimeSelectEntity == null) {
            SystemUtils.showToast(PlaceReservationDetailActivity.this, "数据请求异常，请稍后再试");
            return;
        }

        if (appTimeSelectEntity.getResult() == null) {
            SystemUtils.showToast(PlaceReservationDetailActivity.this, "当天无可预约时间段");
            return;
        }

        if (appTimeSelectEntity.getResult().size() == 0) {
            SystemUtils.showToast(PlaceReservationDetailActivity.this, "当天无可预约时间段,请选择其他日期");
            return;
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // now_time is read once, so every slot in this batch is compared against the same
                // moment.
                java.util.Calendar.getInstance();
                String now_time = TimeTools.getSystemDateTime("yyyy-MM-dd HH:mm:ss");
                // Clears old views and starts a new selection map, because the slot indexes and
                // ids belong to the new day.
                app_place_time_select_flexboxlayout.removeAllViews();
                CHECK_PLACE_TIME = new HashMap<>();
                for (int i = 0; i < appTimeSelectEntity.getResult().size(); i++) {
                    app_place_time_select_flexboxlayout.addView(createTimeSelectView(i, appTimeSelectEntity, now_time));
                }
            }
        });
    }

    /**
     * Builds one slot view and picks one of three looks: open and clickable, booked, or not open
     * for booking.
     */
    private View createTimeSelectView(int i, AppTimeSelectEntity appTimeSelectEntity, String now_time) {
        int w = SystemUtils.dip2px(PlaceReservationDetailActivity.this, 15);
        int h = SystemUtils.dip2px(PlaceReservationDetailActivity.this, 15);
        // Each slot is 130 by 40 dp with 15 dp margins on every side.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(SystemUtils.dip2px(PlaceReservationDetailActivity.this, 130), SystemUtils.dip2px(PlaceReservationDetailActivity.this, 40));
        layoutParams.setMargins(w, h, w, h);
        View view = getLayoutInflater().inflate(R.layout.app_place_reservation_calenda_time_select_items, null);
        FrameLayout app_place_time_select_layout = (FrameLayout) view.findViewById(R.id.app_place_time_select_layout);
        LableTextView app_place_time_select_bagde_tv = (LableTextView) view.findViewById(R.id.app_place_time_select_bagde_tv);
        TextView app_place_time_select_time_tv = (TextView) view.findViewById(R.id.app_place_time_select_time_tv);
        ImageView app_place_time_select_tag_img = (ImageView) view.findViewById(R.id.app_place_time_select_tag_img);

        // Splits the slot time at the first hyphen; "09:00-09:30" gives firssttime "09:00" and
        // endtime "09:30", and a time with no hyphen makes substring throw.
        String firssttime = appTimeSelectEntity.getResult().get(i).getTime().substring(0, appTimeSelectEntity.getResult().get(i).getTime().indexOf("-")).trim();
        // Everything after the first hyphen, trimmed, so "09:00 - 09:30" also gives "09:30".
        String endtime = appTimeSelectEntity.getResult().get(i).getTime().substring(appTimeSelectEntity.getResult().get(i).getTime().indexOf("-") + 1, appTimeSelectEntity.getResult().get(i).getTime().length()).trim();
        // Joins the dialog's selected day with the slot start and ":00", for example "Y-3-5
        // 09:00:00" with no zero padding on month or day.
        String time1 = app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getYear() + "-" +
                app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getMonth() + "-" +
                app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getDay() + " " + firssttime + ":00";
        String time2 = app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getYear() + "-" +
                app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getMonth() + "-" +
                app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getDay() + " " + endtime + ":00";
        // The index tag is how checkTimeSelectClickListener finds this child again in the grid.
        app_place_time_select_layout.setTag(i + "");
        // The start and end joined by "$" become the value stored in CHECK_PLACE_TIME.
        app_place_time_select_time_tv.setTag(firssttime + "$" + endtime);
        // The slot id becomes the key in CHECK_PLACE_TIME and, through addData, the "times"
        // parameter.
        app_place_time_select_bagde_tv.setTag(appTimeSelectEntity.getResult().get(i).getId() + "");

        app_place_time_select_bagde_tv.setTextSize(SystemUtils.dip2px(PlaceReservationDetailActivity.this, 9));
        try {
            // Takes the open or booked path only when TimeTools.compareTime(now_time, time1)
            // returns true; otherwise the slot gets the third look with no click listener.
            if (TimeTools.compareTime(now_time, time1)) {
                // A reservation value of 0 marks the slot as free, and it is the only case that
                // gets the selection listener.
                if (appTimeSelectEntity.getResult().get(i).getReservation() == 0) {
                    app_place_time_select_layout.setBackgroundResource(R.drawable.app_select_time_2_round_layout);
                    app_place_time_select_bagde_tv.setText("可预约");
                    app_place_time_select_bagde_tv.setTextColor(Color.WHITE);
                    app_place_time_select_time_tv.setTextColor(Color.parseColor("#707070"));
                    app_place_time_select_tag_img.setVisibility(View.GONE);
                    app_place_time_select_layout.setOnClickListener(checkTimeSelectClickListener);
                } else {
                    app_place_time_select_layout.setBackgroundResource(R.drawable.app_select_time_4_round_layout);
                    app_place_time_select_time_tv.setTextColor(Color.parseColor("#707070"));
                    app_place_time_select_bagde_tv.setSlantedBackgroundColor(getResources().getColor(R.color.app_common_color));
                    app_place_time_select_bagde_tv.setText("已预约");
                    app_place_time_select_tag_img.setVisibility(View.GONE);
                    app_place_time_select_layout.setOnClickListener(null);
                }
            } else {
                // Slots that fail the time comparison show an icon, no badge text and no listener.
                app_place_time_select_layout.setBackgroundResource(R.drawable.app_select_time_1_round_layout);
                app_place_time_select_time_tv.setTextColor(Color.parseColor("#707070"));
                app_place_time_select_bagde_tv.setText("");
                app_place_time_select_tag_img.setVisibility(View.VISIBLE);
                app_place_time_select_tag_img.setImageResource(R.mipmap.app_place_select_1);
                app_place_time_select_layout.setOnClickListener(null);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        app_place_time_select_time_tv.setText(firssttime + "-" + endtime);

        XLog.e("time1:" + time1);
        XLog.e("time2:" + time2);
        XLog.e("now_time:" + now_time);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Inflates one image page with its own "m+1/num" counter and starts loading image m into it.
     */
    private View createImageView(final int m, int num) {
        View v = getLayoutInflater().inflate(R.layout.app_place_reservation_img_item, null);
        ImageView app_place_reservation_pic_img = (ImageView) v.findViewById(R.id.app_place_reservation_pic_img);
        TextView app_place_reservation_point_tv = (TextView) v.findViewById(R.id.app_place_reservation_point_tv);
        // For example the first of four images shows "1/4".
        app_place_reservation_point_tv.setText((m + 1) + "/" + num);
        ImageLoaderUtil.loadNetworkImg(PlaceReservationDetailActivity.this, appPlaceDetailEntity.getResult().getImages().get(m), app_place_reservation_pic_img);
        return v;
    }

    /**
     * Sets the distance text only when both the detail data and the first fix are in; it is called
     * from both paths, so whichever comes second does the work.
     */
    private void calDis() {
        try {

            if (!DATA_READY) {
                return;
            }

            if (!LOC_READY) {
                return;
            }
            // Guards against a null myLatLng even though LOC_READY is set only after it is
            // assigned.
            if (myLatLng != null) {
                // Coordinates come as strings, and a bad or missing value throws into the catch
                // below, leaving the distance text unchanged.
                LatLng latLng2 = new LatLng(Double.parseDouble(appPlaceDetailEntity.getResult().getMap().getLat()), Double.parseDouble(appPlaceDetailEntity.getResult().getMap().getLon()));
                String distance = BDUtils.getDistance(myLatLng, latLng2);
                app_place_reservation_img_title_tv_2.setText(distance);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a single venue marker on the map, zooms to it at level 19 and opens an info window with
     * the address.
     */
    private void bindMapData() {
        try {
            // Any parse or null failure here is caught at the end, so no marker or window appears
            // and nothing is thrown.
            LatLng latLng = new LatLng(Double.parseDouble(appPlaceDetailEntity.getResult().getMap().getLat()), Double.parseDouble(appPlaceDetailEntity.getResult().getMap().getLon()));
            // zIndex 0 is what the marker click passes to showMapInfoView.
            OverlayOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(0)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
            baiduMarker.add(option);
            // Clearing the map removes old overlays and windows, so the list below is drawn again
            // from empty.
            mBaiduMap.clear();

            markerList = mBaiduMap.addOverlays(baiduMarker);

            mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);

            MapStatus.Builder builder = new MapStatus.Builder();
            // Zoom 19 is closer than the starting zoom of 15 set in initView.
            builder.target(latLng).zoom(19f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            View view = createView(0);

            // The window is drawn from a rendered view and placed with a -120 offset on the y axis
            // from the venue point.
            infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), latLng, -120, null);
            mBaiduMap.showInfoWindow(infoWindow);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reshows the address window and, when a saved location exists, starts navigation from it to
     * the venue.
     */
    private void showMapInfoView(int current_index) {
        LatLng latLng = new LatLng(Double.parseDouble(appPlaceDetailEntity.getResult().getMap().getLat()), Double.parseDouble(appPlaceDetailEntity.getResult().getMap().getLon()));
        View view = createView(current_index);
        infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), latLng, -120, null);
        mBaiduMap.showInfoWindow(infoWindow);

        // These were written on the first location fix; before that they may be empty, and then
        // only the window is shown.
        String latitude = SystemUtils.getSharedPreferences(PlaceReservationDetailActivity.this, "latitude");
        String longitude = SystemUtils.getSharedPreferences(PlaceReservationDetailActivity.this, "longitude");
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return;
        }
        // The saved strings are parsed as doubles, and the venue location text is passed as the
        // destination label.
        BDUtils.startNavi(PlaceReservationDetailActivity.this, new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), latLng, appPlaceDetailEntity.getResult().getLocation());
    }


    /**
     * Inflates the info window view showing the venue location text in a 250 by 60 dp box.
     */
    private View createView(int current_index) {
        View view = getLayoutInflater().inflate(R.layout.app_common_baidumap_popview_address, null);
        TextView app_common_baidumap_pop_tv = (TextView) view.findViewById(R.id.app_common_baidumap_pop_tv);
        LinearLayout app_common_baidumap_pop_root_ = (LinearLayout) view.findViewById(R.id.app_common_baidumap_pop_root);

        android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(SystemUtils.dip2px(PlaceReservationDetailActivity.this, 250), SystemUtils.dip2px(PlaceReservationDetailActivity.this, 60));
        app_common_baidumap_pop_tv.setText(appPlaceDetailEntity.getResult().getLocation());
        app_common_baidumap_pop_root_.setLayoutParams(layoutParams);
        return view;
    }


    public void setOnRefresh() {
        // Delays the reload by 100 ms and then sends message 1, which handlerRefresh turns into
        // updateListData.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);

    }

    /**
     * Same 100 ms delay and message 1 as setOnRefresh, but handled by handlerLoadMore.
     */
    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);

    }

    /**
     * Creates a new loading dialog and configures it but does not show it; callers show it
     * afterwards.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(PlaceReservationDetailActivity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }


    /**
     * Shows a loader and posts nid and the saved uid to the detail endpoint, then hands the body
     * to bindView.
     */
    private void updateListData() {

        showLoad();
        dialog.show();

        // The uid may be empty for a guest; it is still sent.
        String uid = SystemUtils.getSharedPreferences(PlaceReservationDetailActivity.this, "uid");
        Map<String, String> mapData = new HashMap<>();
        mapData.put("nid", NID);
        mapData.put("uid", uid);
        XLog.e("nid" + NID);

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttp("http://203.0.113.10/api/space/detail", mapData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.cancel();
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Body reading and bindView run inside the try, so a parse or view error closes
                // the loader instead of crashing the callback.
                try {
                    String data = response.body().string();
                    XLog.e(data);
                    bindView(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.cancel();
                }

            }
        });
    }


    /**
     * While a finger is down on the map the scroll view is told not to intercept, so drags pan the
     * map; ACTION_UP hands scrolling back to the page.
     */
    private BaiduMap.OnMapTouchListener onMapTouchListener = new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                app_place_reservation_scroll_layout.requestDisallowInterceptTouchEvent(false);
            } else {
                app_place_reservation_scroll_layout.requestDisallowInterceptTouchEvent(true);
            }
        }
    };


    /**
     * Stops location updates, clears the map and then nulls the map view, which makes the location
     * listener ignore any fix that still arrives.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.clear();
        mBaiduMap.setMyLocationEnabled(false);
        // The map view has its own lifecycle, so it is destroyed, resumed and paused from this
        // activity's callbacks.
        app_common_baidumap_view.onDestroy();
        app_common_baidumap_view = null;

    }

    /**
     * Forwards resume to the Baidu map view.
     */
    @Override
    public void onResume() {
        super.onResume();
        app_common_baidumap_view.onResume();
    }

    /**
     * Forwards pause to the Baidu map view.
     */
    @Override
    public void onPause() {
        super.onPause();
        app_common_baidumap_view.onPause();
    }


    /**
     * Listener for the dialog calendar: it updates the label, clears the grid and selection, and
     * fetches slots for the new day when the time check passes.
     */
    private CalendarView.OnCalendarSelectListener dialogCalendarSelectListener = new CalendarView.OnCalendarSelectListener() {
        @Override
        public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
            String date = calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日";
            app_place_reservation_calenda_time_tv_dialog.setText(date);
            // Midnight today as a string, compared against midnight of the selected day.
            String current_time = TimeTools.getSystemDateTime("yyyy-MM-dd 00:00:00");

            // Built from the dialog calendar's selected day rather than the callback argument,
            // with no zero padding, for example "Y-3-5 00:00:00".
            String select_time = app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getYear() + "-"
                    + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getMonth() + "-"
                    + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getDay() + " 00:00:00";
            // The old day's slots and selection are dropped before deciding whether to fetch, so a
            // day that fails the check leaves an empty grid.
            app_place_time_select_flexboxlayout.removeAllViews();
            CHECK_PLACE_TIME.clear();
            try {
                // Fetches only when TimeTools.compareTime returns true for these two midnights.
                if (TimeTools.compareTime(current_time, select_time)) {
                    getTodayData();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            XLog.e("aaaa:" + current_time);
        }

        @Override
        public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

        }
    };

    /**
     * Asks the server for the slots of the dialog's selected day and builds the grid from the
     * reply.
     */
    private void getTodayData() {
        showLoad();
        dialog.show();

        // For example year Y, month 3 and day 5 give "Y-3-5"; the parser also accepts single-digit
        // month and day.
        String time = app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getYear() + "-" + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getMonth() + "-" + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getDay();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long date = 0;
        try {
            // Epoch seconds of local midnight for that day; a parse failure leaves 0, which is
            // then sent as "0".
            date = sdf.parse(time).getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The space id and the day in seconds are the only query parameters.
        Map<String, String> mapData = new HashMap<>();
        mapData.put("space_nid", NID);
        mapData.put("date", date + "");

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttp("http://203.0.113.10/api/reservation/query", mapData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.cancel();
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The loader is cancelled in every outcome, on failure, on error and after
                    // binding.
                    String data = response.body().string();
                    XLog.e(data);

                    bindTimeSelectView(data);

                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.cancel();
                }
                dialog.cancel();
            }
        });
    }


    /**
     * Validates the booking form in order, fills the dialog summary, then sends the booking.
     */
    private View.OnClickListener addPlaceOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {

                // Name, phone and purpose must each be non-empty, checked in that order with one
                // toast per missing field.
                if (app_place_reservation_dialog_name_edt.getText().toString().length() == 0) {
                    Toast.makeText(PlaceReservationDetailActivity.this, "请输入预约姓名", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (app_place_reservation_dialog_phone_edt.getText().toString().length() == 0) {
                    Toast.makeText(PlaceReservationDetailActivity.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (app_place_reservation_dialog_remark_edt.getText().toString().length() == 0) {
                    Toast.makeText(PlaceReservationDetailActivity.this, "请输入用途", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the length is checked here: any 11 characters pass, for example
                // "13800000000".
                if (app_place_reservation_dialog_phone_edt.getText().toString().length() != 11) {
                    Toast.makeText(PlaceReservationDetailActivity.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // At least one slot must be selected in the grid.
                if (CHECK_PLACE_TIME.size() == 0) {
                    Toast.makeText(PlaceReservationDetailActivity.this, "请选择预约时间", Toast.LENGTH_SHORT).show();
                    return;
                }


                // The confirmation date uses the year, month, day character format with no
                // padding.
                String select_time = app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getYear() + "年"
                        + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getMonth() + "月"
                        + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getDay() + "日";
                app_place_reservation_dialog_date_tv.setText(select_time);
                app_place_reservation_dialog_fee_tv.setText(appPlaceDetailEntity.getResult().getFee());
                app_place_reservation_dialog_placename_tv.setText(appPlaceDetailEntity.getResult().getTitle());
                app_place_reservation_dialog_layout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the try block, so it is reached both after validation passes and when the
            // try throws.
            addData();
        }
    };

    private boolean checkMobile(String s) {
        return java.util.regex.Pattern.matches("^[1](([3|5|8][\\\\d])|([4][5,6,7,8,9])|([6][5,6])|([7][3,4,5,6,7,8])|([9][8,9]))[\\\\d]{8}$", s);
    }


    /**
     * Posts the form, the selected day and the joined slot ids to the add endpoint and hands the
     * reply to addBind.
     */
    private void addData() {
        showLoad();
        dialog.show();

        // The selected day as "Y-M-D" without padding, parsed into seconds below.
        String date = app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getYear() + "-"
                + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getMonth() + "-"
                + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getDay();

        // comma-separated ids of the selected time slots
        String time = "";
        // Counts keys so that the last one gets no trailing comma.
        int i = 0;
        // Keys come out in HashMap order, so slots with ids "12" and "15" may be sent as "12,15"
        // or "15,12"; a single id is sent with no comma.
        for (String key : CHECK_PLACE_TIME.keySet()) {
            if (i == CHECK_PLACE_TIME.size() - 1) {
                time += key;
            } else {
                time += key + ",";
            }
            i++;
        }


        XLog.e("place_day:" + date);
        XLog.e("arr_time:" + time);

        // Midnight of the selected day in epoch seconds; a parse failure leaves 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long date_time = 0;
        try {
            date_time = sdf.parse(date).getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The saved uid identifies who books; showPlcaeDialogView only opens the form when it is
        // non-empty.
        String uid = SystemUtils.getSharedPreferences(PlaceReservationDetailActivity.this, "uid");

        // The field names below are the parameters that the add endpoint reads.
        Map<String, String> mapData = new HashMap<>();
        mapData.put("name", app_place_reservation_dialog_name_edt.getText().toString());
        mapData.put("phone", app_place_reservation_dialog_phone_edt.getText().toString());
        mapData.put("date", date_time + "");
        mapData.put("times", time);
        mapData.put("space_nid", NID);
        mapData.put("rcomment", app_place_reservation_dialog_remark_edt.getText().toString());
        mapData.put("uid", uid);

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // As with the other requests, the result may arrive off the main thread and is passed on
        // unchanged.
        okHttp3Utlis.postOkhttp("http://203.0.113.10/api/reservation/add", mapData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.cancel();
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();
                    XLog.e(data);
                    // addBind closes the loader itself, so this path does not cancel it again.
                    addBind(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.cancel();
                }

            }
        });
    }

    /**
     * Message 1, sent after a successful booking, clears the grid and selection, hides the dialog
     * and reloads the venue so its calendar marks refresh.
     */
    private Handler handlerDetail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                // The old slots are dropped because the booked ones would otherwise stay shown as
                // selected.
                app_place_time_select_flexboxlayout.removeAllViews();
                CHECK_PLACE_TIME.clear();
                app_place_reservation_dialog_layout.setVisibility(View.GONE);
                updateListData();
            }
        }
    };

    /**
     * Closes the loader, then checks the reply status for success and either schedules a reload or
     * shows the server's message.
     */
    private void addBind(String data) {
        dialog.cancel();
        // The status is read directly, so a reply that fails to parse throws back to the caller's
        // catch.
        AppBaseEntity appBaseEntity = JSONHelper.getObject(data, AppBaseEntity.class);
        // Only the exact status "success" counts as booked; any other value falls to the message
        // toast.
        if (appBaseEntity.getStatus().equals("success")) {
            SystemUtils.showToast(PlaceReservationDetailActivity.this, "预约成功");
            // The reset goes through handlerDetail with a 100 ms delay, so the view changes run on
            // the handler's thread.
            handlerDetail.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    handlerDetail.sendMessage(msg);
                }
            }, 100);
        } else {
            // Shows the server's own message for any status other than success.
            SystemUtils.showToast(PlaceReservationDetailActivity.this, appBaseEntity.getMessage());
        }
    }
}
