/*
 * Shows one venue's details and lets a logged-in user reserve a time slot there. The venue record
 * is fetched by the "nid" intent extra, and bindView parses it on the OkHttp callback thread
 * before posting the UI work to the main thread. That work fills a photo pager, the info labels,
 * two web views, both calendars' reserved-day marks and a map marker. The distance label needs
 * both the first location fix and the parsed record, so calDis is called from both paths and
 * returns until both ready flags are set. A successful reservation hides the dialog and refetches
 * the record through handlerDetail.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.place;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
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
import app.culture.xishan.cn.xishanculture.common.util.BDUtils;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.user.LoginActivity;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;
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
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.elvishew.xlog.XLog;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 场馆预约详情
 */
public class CPPlaceReservationDetailActivity extends CustomFragmentActivity
{
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_model_focus_layout)
    AppViewPager app_common_model_focus_layout;
    @BindView(R.id.app_place_reservation_point_tv)
    TextView app_place_reservation_point_tv;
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
    @BindView(R.id.app_place_reservation_tip_title_tv_1)
    TextView app_place_reservation_tip_title_tv_1;
    @BindView(R.id.app_place_reservation_tip_show_all_tv)
    TextView app_place_reservation_tip_show_all_tv;
    @BindView(R.id.app_place_reservation_tip_web_tv)
    TextView app_place_reservation_tip_web_tv;
    @BindView(R.id.app_place_reservation_calenda_time_tv)
    TextView app_place_reservation_calenda_time_tv;
    @BindView(R.id.app_common_baidumap_view)
    MapView app_common_baidumap_view;
    @BindView(R.id.app_ac_detail_ask_layout)
    LinearLayout app_ac_detail_ask_layout;
    @BindView(R.id.app_ac_detail_join_layout)
    LinearLayout app_ac_detail_join_layout;
    @BindView(R.id.app_ac_detail_share_layout)
    LinearLayout app_ac_detail_share_layout;
    @BindView(R.id.app_ac_detail_web_dialog_layout)
    FrameLayout app_ac_detail_web_dialog_layout;
    @BindView(R.id.app_ac_detail_web_dialog_hide)
    LinearLayout app_ac_detail_web_dialog_hide;
    @BindView(R.id.app_place_reservation_web_dialog_close_tv)
    TextView app_place_reservation_web_dialog_close_tv;
    @BindView(R.id.app_place_reservation_dialog_close_tv)
    TextView app_place_reservation_dialog_close_tv;
    @BindView(R.id.app_place_reservation_dialog_join_btn)
    LinearLayout app_place_reservation_dialog_join_btn;
    @BindView(R.id.app_place_reservation_dialog_layout)
    FrameLayout app_place_reservation_dialog_layout;
    @BindView(R.id.app_place_reservation_calenda_time_tv_dialog)
    TextView app_place_reservation_calenda_time_tv_dialog;
    @BindView(R.id.app_place_reservation_end_2_wheelview_dialog)
    WheelView app_place_reservation_end_2_wheelview_dialog;
    @BindView(R.id.app_place_reservation_end_1_wheelview_dialog)
    WheelView app_place_reservation_end_1_wheelview_dialog;
    @BindView(R.id.app_place_reservation_start_2_wheelview_dialog)
    WheelView app_place_reservation_start_2_wheelview_dialog;
    @BindView(R.id.app_place_reservation_start_1_wheelview_dialog)
    WheelView app_place_reservation_start_1_wheelview_dialog;
    @BindView(R.id.app_place_reservation_scroll_layout)
    ScrollView app_place_reservation_scroll_layout;
    @BindView(R.id.app_place_reservation_calenda_layout_dialog)
    CalendarView app_place_reservation_calenda_layout_dialog;
    @BindView(R.id.app_place_reservation_calenda_layout)
    CalendarView app_place_reservation_calenda_layout;
    @BindView(R.id.app_place_reservation_tip_web_all_wb_2)
    WebView app_place_reservation_tip_web_all_wb_2;
    @BindView(R.id.app_place_reservation_tip_web_all_wb)
    WebView app_place_reservation_tip_web_all_wb;
    @BindView(R.id.app_place_reservation_dialog_placename_tv)
    TextView app_place_reservation_dialog_placename_tv;
    @BindView(R.id.app_place_reservation_dialog_fee_tv)
    TextView app_place_reservation_dialog_fee_tv;
    @BindView(R.id.app_place_reservation_dialog_time_tv)
    TextView app_place_reservation_dialog_time_tv;
    @BindView(R.id.app_place_reservation_dialog_date_tv)
    TextView app_place_reservation_dialog_date_tv;
    @BindView(R.id.app_place_reservation_dialog_remark_edt)
    EditText app_place_reservation_dialog_remark_edt;
    @BindView(R.id.app_place_reservation_dialog_phone_edt)
    EditText app_place_reservation_dialog_phone_edt;
    @BindView(R.id.app_place_reservation_dialog_name_edt)
    EditText app_place_reservation_dialog_name_edt;
    /**
     * Venue id taken from the intent. It is posted as "nid" or "space_nid" in every request and
     * appended to the content page address both web views load.
     */
    private String NID = "";
    private List<View> listImageView;
    private PagerAdapter pagerAdapter;
    /**
     * Used only for the initial date labels in initView, which come out as zero-padded
     * year-month-day text. The calendar listeners instead write the year年month月day日 form.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Hour choices for the start and end hour wheels; a wheel's current position indexes this
     * array directly. The 11 entries run from "08" to "18", so position 2 gives "10".
     */
    private String[] TIME_HOUR = {"08", "09", "10", "11", "12", "13", "14", "15", "16", "17","18"};
    /**
     * Minute choices for the two minute wheels. Position 0 gives "00" and position 1 gives "30",
     * so slots fall on half hours.
     */
    private String[] TIME_MIN = {"00", "30"};
    /**
     * Parsed venue record, null until bindView succeeds. The listeners that read it (join, close,
     * dial, page change, marker click) are attached only inside bindView or bindMapData, after it
     * has been set.
     */
    private AppPlaceDetailEntity appPlaceDetailEntity;
    /**
     * While a finger is down or moving on the map, the scroll view is asked not to intercept, so
     * vertical drags pan the map instead of scrolling the page. ACTION_UP hands touch events back
     * to the scroll view.
     */
    private BaiduMap.OnMapTouchListener onMapTouchListener = new BaiduMap.OnMapTouchListener()
    {
        @Override
        public void onTouch(MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                app_place_reservation_scroll_layout.requestDisallowInterceptTouchEvent(false);
            } else
            { //按住地图 屏蔽Scrollview事件
                app_place_reservation_scroll_layout.requestDisallowInterceptTouchEvent(true);
            }
        }
    };
    /**
     * Listener for the calendar on the page. A selection writes the same year年month月day日 text to
     * both the page label and the dialog label, which keeps the two date displays in step.
     */
    private CalendarView.OnCalendarSelectListener onCalendarSelectListener = new CalendarView.OnCalendarSelectListener()
    {
        @Override
        public void onCalendarOutOfRange(Calendar calendar)
        {

        }

        @Override
        public void onCalendarSelect(Calendar calendar, boolean isClick)
        {
            String showTime = calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日";
            app_place_reservation_calenda_time_tv.setText(showTime);
            app_place_reservation_calenda_time_tv_dialog.setText(showTime);
        }
    };
    /**
     * Listener for the calendar inside the reservation dialog. It updates only the dialog's date
     * label and then calls getTodayData to query the reservations for the newly selected day.
     */
    private CalendarView.OnCalendarSelectListener dialogCalendarSelectListener = new CalendarView.OnCalendarSelectListener()
    {
        @Override
        public void onCalendarOutOfRange(Calendar calendar)
        {

        }

        @Override
        public void onCalendarSelect(Calendar calendar, boolean isClick)
        {
            String showTime = calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日";

            app_place_reservation_calenda_time_tv_dialog.setText(showTime);

            getTodayData();
        }
    };
    private View.OnClickListener closeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            hidePlaceDialogView();
        }
    };

    private View.OnClickListener showPlaceDialogOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showPlcaeDialogView();
        }
    };

    /**
     * Keeps the shared counter label in step with the image pager. Only onPageSelected does work.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        @Override
        public void onPageSelected(int arg0)
        {
            // Converts the zero-based page index to a one-based position. Page 0 of five images
            // shows "1/5", and page 4 shows "5/5".
            String pos = "" + (arg0 + 1);
            app_place_reservation_point_tv.setText(pos + "/" + appPlaceDetailEntity.getResult().getImages().size());
        }
    };
    /**
     * Hides the web dialog overlay. It is attached both to that overlay's hide area and to its
     * close text.
     */
    private View.OnClickListener closeWebClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            app_ac_detail_web_dialog_layout.setVisibility(View.GONE);
        }
    };
    /**
     * Set by the first location fix. Together with DATA_READY, it gates calDis so the distance is
     * computed only once both inputs exist, whichever arrives first.
     */
    private boolean LOC_READY = false;
    /**
     * Set in bindView once the venue record is on screen. It is the second gate checked by calDis.
     */
    private boolean DATA_READY = false;
    /**
     * User position from the first fix only. Later fixes move the location dot but do not change
     * this value.
     */
    private LatLng myLatLng;
    /**
     * Marker options handed to addOverlays. bindMapData appends one option on each call.
     */
    private List<OverlayOptions> baiduMarker = new ArrayList<>();
    private InfoWindow infoWindow;
    private BaiduMap mBaiduMap;
    /**
     * Overlays returned by the most recent addOverlays call.
     */
    private List<Overlay> markerList = new ArrayList<>();
    /**
     * Uses the tapped marker's z-index as the position for the info popup. bindMapData builds its
     * marker with zIndex(0), so the value passed on is 0.
     */
    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener()
    {
        @Override
        public boolean onMarkerClick(Marker marker)
        {
            XLog.e("marker:" + marker.getId());
            int pos = marker.getZIndex();

            showMapInfoView(pos);
            return false;
        }
    };
    /**
     * Loads an HTML image synchronously with URL.openStream on the calling thread. It returns null
     * when the address is malformed or the stream fails, and otherwise sizes the drawable to its
     * intrinsic width and height.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter()
    {
        @Override
        public Drawable getDrawable(String url)
        {
            URL imageurl;
            Drawable drawable;
            try
            {
                imageurl = new URL(url);
                XLog.e("url---?>>>" + imageurl);
                drawable = Drawable.createFromStream(imageurl.openStream(), "");
            } catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            XLog.e("url---?>>>" + imageurl);
            return drawable;
        }
    };
    /**
     * Toggles the second web view between full height and a 100dp strip. The button's own label
     * text serves as the state: the expand label means "currently collapsed". The web view stays
     * visible in both branches; only its layout height changes.
     */
    private View.OnClickListener showAllOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            String text = app_place_reservation_tip_show_all_tv.getText().toString();

            // If the label text is changed anywhere else, this comparison falls to the collapse
            // branch every time.
            if (text.equals("展开详情"))
            {
                app_place_reservation_tip_web_all_wb_2.setVisibility(View.VISIBLE);
                app_place_reservation_tip_show_all_tv.setText("隐藏详情");
                LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

                app_place_reservation_tip_web_all_wb_2.setLayoutParams(linParams);
            } else
            {
                app_place_reservation_tip_web_all_wb_2.setVisibility(View.VISIBLE);
                app_place_reservation_tip_show_all_tv.setText("展开详情");
                // The 100dp collapsed height matches the height onPageFinished sets when the page
                // first loads.
                LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(CPPlaceReservationDetailActivity.this, 100));

                app_place_reservation_tip_web_all_wb_2.setLayoutParams(linParams);
            }
        }
    };
    /**
     * Heading passed to the location data. It stays 0 because no code here updates it.
     */
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    private MyLocationData locData;
    private LocationClient mLocClient;
    /**
     * Makes the one-time work in the location listener (saving the position, setting LOC_READY,
     * calling calDis) run only once, even though the client reports a fix about every second.
     */
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Receives the repeating fixes from the location client. Each valid fix refreshes the location
     * dot. The first fix also stores the coordinates as strings in shared preferences, which
     * showMapInfoView later reads back for navigation.
     */
    private BDLocationListener bdLocationListener = new BDLocationListener()
    {

        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // map view 销毁后不在处理新接收的位置
            if (location == null || app_common_baidumap_view == null || !BDLocationUtils.hasPosition(location))
            {
                // This return also covers fixes that arrive after onDestroy, because onDestroy
                // sets the map view field to null.
                return;
            }
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Updates the location dot that setMyLocationEnabled(true) turned on in initView.
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc)
            {
                isFirstLoc = false;
                myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                //存入本地存储
                SystemUtils.setSharedPreferences(CPPlaceReservationDetailActivity.this, "latitude", location.getLatitude() + "");
                SystemUtils.setSharedPreferences(CPPlaceReservationDetailActivity.this, "longitude", location.getLongitude() + "");
                LOC_READY = true;
                calDis();
            }
        }

        public void onReceivePoi(final BDLocation poiLocation)
        {
        }
    };

    /**
     * The layout must be inflated and bound before initView, because initView reads nearly every
     * bound field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_place_reservation_layout);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Sets up the views, the map and the location client, then starts the venue fetch. The
     * calendar listeners are attached last, after the request is already under way.
     */
    private void initView()
    {
        app_common_head_tv_title.setText("场馆预约");
        // getStringExtra returns null when the extra is absent, and that null replaces the empty
        // default.
        NID = getIntent().getStringExtra("nid");
        //初始化时间
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        String time = simpleDateFormat.format(calendar.getTime());
        app_place_reservation_calenda_time_tv.setText(time);

        // Looping wheels are set up here for the initial layout. showPlcaeDialogView later applies
        // the skin, adapters and data again, with looping turned off.
        app_place_reservation_start_1_wheelview_dialog.setSkin(WheelView.Skin.Holo);
        app_place_reservation_start_2_wheelview_dialog.setSkin(WheelView.Skin.Holo);
        app_place_reservation_end_1_wheelview_dialog.setSkin(WheelView.Skin.Holo);
        app_place_reservation_end_2_wheelview_dialog.setSkin(WheelView.Skin.Holo);

        app_place_reservation_start_1_wheelview_dialog.setLoop(true);
        app_place_reservation_start_2_wheelview_dialog.setLoop(true);
        app_place_reservation_end_1_wheelview_dialog.setLoop(true);
        app_place_reservation_end_2_wheelview_dialog.setLoop(true);

        app_place_reservation_start_1_wheelview_dialog.setWheelAdapter(new ArrayWheelAdapter(this));
        app_place_reservation_start_2_wheelview_dialog.setWheelAdapter(new ArrayWheelAdapter(this));
        app_place_reservation_end_1_wheelview_dialog.setWheelAdapter(new ArrayWheelAdapter(this));
        app_place_reservation_end_2_wheelview_dialog.setWheelAdapter(new ArrayWheelAdapter(this));

        app_place_reservation_start_1_wheelview_dialog.setWheelData(Arrays.asList(TIME_HOUR));
        app_place_reservation_start_2_wheelview_dialog.setWheelData(Arrays.asList(TIME_MIN));
        app_place_reservation_end_1_wheelview_dialog.setWheelData(Arrays.asList(TIME_HOUR));
        app_place_reservation_end_2_wheelview_dialog.setWheelData(Arrays.asList(TIME_MIN));

        XLog.e("year:" + app_place_reservation_calenda_layout.getCurYear());
        XLog.e("month:" + app_place_reservation_calenda_layout.getCurMonth());
        XLog.e("day:" + app_place_reservation_calenda_layout.getCurDay());
        app_place_reservation_calenda_time_tv_dialog.setText(time);
        app_place_reservation_tip_web_tv.setVisibility(View.GONE);

        //web配置
        app_place_reservation_tip_web_all_wb_2.setVisibility(View.VISIBLE);
        // The first web view gets JavaScript, mixed-content and DOM storage settings. The second
        // gets only JavaScript, overview-mode and zoom settings.
        app_place_reservation_tip_web_all_wb_2.getSettings().setJavaScriptEnabled(true);
        app_place_reservation_tip_web_all_wb_2.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        app_place_reservation_tip_web_all_wb_2.setHorizontalScrollBarEnabled(false);//水平不显示
        app_place_reservation_tip_web_all_wb_2.setVerticalScrollBarEnabled(false); //垂直不显示
        app_place_reservation_tip_web_all_wb_2.setScrollbarFadingEnabled(false);
        app_place_reservation_tip_web_all_wb_2.getSettings().setUseWideViewPort(true);
        app_place_reservation_tip_web_all_wb_2.getSettings().setLoadWithOverviewMode(true);

        app_place_reservation_tip_web_all_wb_2.getSettings().setSupportZoom(true); //支持缩放
        app_place_reservation_tip_web_all_wb_2.getSettings().setBuiltInZoomControls(false); //不出现缩放控件
        app_place_reservation_tip_web_all_wb_2.getSettings().setDisplayZoomControls(false); //不出现缩放控件


        app_place_reservation_tip_web_all_wb.getSettings().setJavaScriptEnabled(true);
        app_place_reservation_tip_web_all_wb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        app_place_reservation_tip_web_all_wb.setHorizontalScrollBarEnabled(false);//水平不显示
        app_place_reservation_tip_web_all_wb.setVerticalScrollBarEnabled(false); //垂直不显示
        app_place_reservation_tip_web_all_wb.setScrollbarFadingEnabled(false);

        // setMixedContentMode exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // 允许在安全链接(如Https)里面加载非安全的内容(如Http)
            app_place_reservation_tip_web_all_wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        app_place_reservation_tip_web_all_wb.getSettings().setDomStorageEnabled(true);//使用localStorage则必须打开
        app_place_reservation_tip_web_all_wb.getSettings().setUseWideViewPort(true);
        app_place_reservation_tip_web_all_wb.getSettings().setLoadWithOverviewMode(true);

        app_place_reservation_tip_web_all_wb.getSettings().setSupportZoom(true); //支持缩放
        app_place_reservation_tip_web_all_wb.getSettings().setBuiltInZoomControls(false); //不出现缩放控件
        app_place_reservation_tip_web_all_wb.getSettings().setDisplayZoomControls(false); //不出现缩放控件

        // The first map status is zoom 15 with no tilt. bindMapData later re-centers on the venue
        // at zoom 19.
        mBaiduMap = app_common_baidumap_view.getMap();
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        //设置地图的缩放级别和俯视角度
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0);
        builder.zoom(15);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        //定位蓝点初始化
        mBaiduMap.setMyLocationEnabled(true);

        mLocClient = new LocationClient(CPPlaceReservationDetailActivity.this);
        mLocClient.registerLocationListener(bdLocationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 1000 ms asks for a fix about every second, so the listener is called
        // repeatedly until onDestroy stops the client.
        option.setScanSpan(1000);

        mLocClient.setLocOption(option);
        // Location updates begin here and run until mLocClient.stop in onDestroy.
        mLocClient.start();

        mBaiduMap.setOnMapTouchListener(onMapTouchListener);

        // Starts the network fetch. Its result arrives asynchronously through bindView, after
        // initView has returned.
        updateListData();

        app_place_reservation_calenda_layout.setOnCalendarSelectListener(onCalendarSelectListener);
        app_place_reservation_calenda_layout_dialog.setOnCalendarSelectListener(dialogCalendarSelectListener);
    }

    /**
     * Opens the reservation dialog, or sends the user to LoginActivity when no "uid" is stored; in
     * that case the dialog stays hidden. Before showing the dialog it resets all four wheels to
     * non-looping with fresh adapters and data, and copies the fee and title from the loaded
     * record. It is reached only through the join listener set in bindView, so the record is
     * present.
     */
    private void showPlcaeDialogView()
    {
        String uesrToken = SystemUtils.getSharedPreferences(this, "uid");

        if (TextUtils.isEmpty(uesrToken))
        {
            startActivity(new Intent(CPPlaceReservationDetailActivity.this, LoginActivity.class));
        } else
        {

            app_place_reservation_dialog_layout.setVisibility(View.VISIBLE);

            app_place_reservation_start_1_wheelview_dialog.setSkin(WheelView.Skin.Holo);
            app_place_reservation_start_2_wheelview_dialog.setSkin(WheelView.Skin.Holo);
            app_place_reservation_end_1_wheelview_dialog.setSkin(WheelView.Skin.Holo);
            app_place_reservation_end_2_wheelview_dialog.setSkin(WheelView.Skin.Holo);

            app_place_reservation_start_1_wheelview_dialog.setLoop(false);
            app_place_reservation_start_2_wheelview_dialog.setLoop(false);
            app_place_reservation_end_1_wheelview_dialog.setLoop(false);
            app_place_reservation_end_2_wheelview_dialog.setLoop(false);

            app_place_reservation_start_1_wheelview_dialog.setWheelAdapter(new ArrayWheelAdapter(this));
            app_place_reservation_start_2_wheelview_dialog.setWheelAdapter(new ArrayWheelAdapter(this));
            app_place_reservation_end_1_wheelview_dialog.setWheelAdapter(new ArrayWheelAdapter(this));
            app_place_reservation_end_2_wheelview_dialog.setWheelAdapter(new ArrayWheelAdapter(this));

            app_place_reservation_start_1_wheelview_dialog.setWheelData(Arrays.asList(TIME_HOUR));
            app_place_reservation_start_2_wheelview_dialog.setWheelData(Arrays.asList(TIME_MIN));
            app_place_reservation_end_1_wheelview_dialog.setWheelData(Arrays.asList(TIME_HOUR));
            app_place_reservation_end_2_wheelview_dialog.setWheelData(Arrays.asList(TIME_MIN));

            app_place_reservation_dialog_fee_tv.setText(appPlaceDetailEntity.getResult().getFee());
            app_place_reservation_dialog_placename_tv.setText(appPlaceDetailEntity.getResult().getTitle());
        }
    }

    /**
     * Only hides the dialog. The entered text and the wheel positions are left in place.
     */
    private void hidePlaceDialogView()
    {
        app_place_reservation_dialog_layout.setVisibility(View.GONE);
    }

    /**
     * Marks every reserved day on both calendars with the same color and a one-character label.
     * Each entry's year, month and day strings are parsed with Integer.parseInt, so a non-numeric
     * field throws NumberFormatException out of this method.
     */
    private void initCalendarView()
    {
        //初始化数据
        Map<String, Calendar> calendars = new HashMap<>();
        int color = getResources().getColor(R.color.app_place_calenda_bg);

        for (int i = 0; i < appPlaceDetailEntity.getResult().getReservations().size(); i++)
        {
            int year = Integer.parseInt(appPlaceDetailEntity.getResult().getReservations().get(i).getYear());
            int month = Integer.parseInt(appPlaceDetailEntity.getResult().getReservations().get(i).getMonth());
            int day = Integer.parseInt(appPlaceDetailEntity.getResult().getReservations().get(i).getDay());
            String title = "预";
            // The map is keyed by the scheme calendar's string form. Two reservations on the same
            // day produce the same key, and that day is marked once.
            calendars.put(getSchemeCalendar(year, month, day, color, title).toString(),
                    getSchemeCalendar(year, month, day, color, title));
        }
        // Both calendars receive the same map, so they show the same reserved days.
        app_place_reservation_calenda_layout.setSchemeDate(calendars);
        app_place_reservation_calenda_layout_dialog.setSchemeDate(calendars);
    }

    /**
     * Builds one marked day for the calendar views. The color and text are stored on the day so
     * the calendar can draw that mark.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text)
    {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);

        return calendar;
    }

    /**
     * Runs on the OkHttp callback thread. It parses the response into the shared record; when the
     * parse yields null, or the record has no result, only a toast is shown. On success, all view
     * work is posted with runOnUiThread, and that work ends by setting DATA_READY and wiring the
     * action buttons.
     */
    private void bindView(String resultStr)
    {
        appPlaceDetailEntity = JSONHelper.getObject(resultStr, AppPlaceDetailEntity.class);
        if (appPlaceDetailEntity == null)
        {
            SystemUtils.showToast(CPPlaceReservationDetailActivity.this, "数据请求异常，请稍后再试");
        } else
        {
            if (appPlaceDetailEntity.getResult() == null)
            {
                SystemUtils.showToast(CPPlaceReservationDetailActivity.this, "数据请求异常，请稍后再试");
            } else
            {
                dialog.cancel();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        app_place_reservation_tip_show_all_tv.setOnClickListener(showAllOnClickListener);

                        app_place_reservation_tip_web_tv.setText(appPlaceDetailEntity.getResult().getSummary());//展示简介
                        app_place_reservation_img_title_tv_1.setText(appPlaceDetailEntity.getResult().getTitle());
                        app_place_reservation_img_title_tv_3.setText("场馆地点:" + appPlaceDetailEntity.getResult().getLocation());
                        app_place_reservation_img_title_tv_4.setText("联系电话:" + appPlaceDetailEntity.getResult().getPhone());
                        app_place_reservation_img_title_tv_5.setText("场馆面积:" + appPlaceDetailEntity.getResult().getArea());
                        app_place_reservation_img_title_tv_6.setText("容纳人数:" + appPlaceDetailEntity.getResult().getSeats());
                        app_place_reservation_img_title_tv_7.setText("场馆标签:" + appPlaceDetailEntity.getResult().getTags());

                        app_place_reservation_tip_web_all_wb.setVisibility(View.VISIBLE);
                        // Both web views load the same content page for this venue's NID, passed
                        // through SystemConfig.url.
                        app_place_reservation_tip_web_all_wb.loadUrl(SystemConfig.url("http://203.0.113.10/sywhApp/node/content/nt/" + NID));

                        app_place_reservation_tip_web_all_wb_2.loadUrl(SystemConfig.url("http://203.0.113.10/sywhApp/node/content/nt/" + NID));
                        // After the page finishes, the view is measured unconstrained and then
                        // pinned to 100dp, which matches the collapsed state of the expand toggle.
                        app_place_reservation_tip_web_all_wb_2.setWebViewClient(new WebViewClient()
                        {
                            @Override
                            public void onPageFinished(WebView view, String url)
                            {
                                super.onPageFinished(view, url);
                                // 计算webview的高度
                                int w = View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED);
                                int h = View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED);
                                app_place_reservation_tip_web_all_wb_2.measure(w, h);
                                android.widget.LinearLayout.LayoutParams linParams =
                                        new android.widget.LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                                                SystemUtils.dip2px(CPPlaceReservationDetailActivity.this, 100));
                                app_place_reservation_tip_web_all_wb_2.setLayoutParams(linParams);
                            }
                        });

                        // One page view is built up front per image. The adapter below only
                        // attaches and detaches these same instances.
                        listImageView = new ArrayList<>();

                        for (int i = 0; i < appPlaceDetailEntity.getResult().getImages().size(); i++)
                        {
                            listImageView.add(createImageView(i, appPlaceDetailEntity.getResult().getImages().size()));
                        }

                        // With an empty image list the counter reads "1/0" and the pager has no
                        // pages.
                        app_place_reservation_point_tv.setText("1/" + appPlaceDetailEntity.getResult().getImages().size());
                        //初始化适配器
                        pagerAdapter = new PagerAdapter()
                        {
                            @Override
                            public int getCount()
                            {
                                // The page count comes from the prebuilt list, not from the
                                // record, so it is fixed at the value it had when the adapter was
                                // created.
                                return listImageView.size();
                            }

                            @Override
                            public Object instantiateItem(ViewGroup container, int position)
                            {
                                // Adds the stored view to the container and returns that view as
                                // the page key. isViewFromObject relies on this by comparing
                                // identities.
                                View view = listImageView.get(position);
                                container.addView(view);
                                return view;
                            }

                            @Override
                            public void destroyItem(ViewGroup container, int position, Object object)
                            {
                                container.removeView(listImageView.get(position));
                            }

                            @Override
                            public boolean isViewFromObject(View arg0, Object arg1)
                            {
                                return arg0 == arg1;
                            }
                        };
                        app_common_model_focus_layout.setScanScroll(true);
                        app_common_model_focus_layout.setAdapter(pagerAdapter);
                        app_common_model_focus_layout.addOnPageChangeListener(pageChangeListener);

                        // The flag is set before calDis is called, so if a location fix has
                        // already arrived the distance appears now. Otherwise the first fix fills
                        // it in.
                        DATA_READY = true;
                        calDis();

                        initCalendarView();

                        bindMapData();

                        app_ac_detail_web_dialog_hide.setOnClickListener(closeWebClickListener);
                        app_place_reservation_web_dialog_close_tv.setOnClickListener(closeWebClickListener);
                        app_ac_detail_join_layout.setOnClickListener(showPlaceDialogOnClickListener);
                        app_place_reservation_dialog_close_tv.setOnClickListener(closeClickListener);
                        app_place_reservation_dialog_join_btn.setOnClickListener(addPlaceOnClickListener);

                        // ACTION_DIAL opens the dialer with the venue's number filled in. The user
                        // still has to place the call.
                        app_ac_detail_ask_layout.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                //电话
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + appPlaceDetailEntity.getResult().getPhone());
                                intent.setData(data);
                                startActivity(intent);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Inflates one pager page, writes its own "n/count" label (index 2 of 5 gives "3/5") and
     * starts a network load of the image at that index into the page's ImageView.
     */
    private View createImageView(int pos, int count)
    {
        View contentView = getLayoutInflater().inflate(R.layout.app_place_reservation_img_item, null);

        ImageView contentImg = (ImageView) contentView.findViewById(R.id.app_place_reservation_pic_img);

        TextView itemTips = (TextView) contentView.findViewById(R.id.app_place_reservation_point_tv);

        itemTips.setText((pos + 1) + "/" + count);
        ImageLoaderUtil.loadNetworkImg(CPPlaceReservationDetailActivity.this, appPlaceDetailEntity.getResult().getImages().get(pos), contentImg);
        return contentView;
    }

    /**
     * Shows the distance from the first location fix to the venue. Both flags must be set and
     * myLatLng must be non-null. The venue's latitude and longitude arrive as strings; any parse
     * or lookup failure is caught and only printed, which leaves the distance label unchanged.
     */
    private void calDis()
    {
        try
        {
            if (!DATA_READY)
            {
                return;
            }
            if (!LOC_READY)
            {
                return;
            }
            if (myLatLng != null)
            {
                LatLng targatLatLng = new LatLng(Double.parseDouble(appPlaceDetailEntity.getResult().getMap().getLat()), Double.parseDouble(appPlaceDetailEntity.getResult().getMap().getLon()));
                String distance = BDUtils.getDistance(myLatLng, targatLatLng);
                app_place_reservation_img_title_tv_2.setText(distance);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Places a single marker at the venue, centers the map on it at zoom 19 and opens an address
     * popup above it. clear() first removes existing overlays and the info window. Any exception,
     * such as unparsable coordinates, is printed and leaves the map without the marker.
     */
    private void bindMapData()
    {
        try
        {
            LatLng latLng = new LatLng(Double.parseDouble(appPlaceDetailEntity.getResult().getMap().getLat()), Double.parseDouble(appPlaceDetailEntity.getResult().getMap().getLon()));
            OverlayOptions markerOptions;

            markerOptions = new MarkerOptions().position(latLng).zIndex(0).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
            baiduMarker.add(markerOptions);

            mBaiduMap.clear();

            markerList = mBaiduMap.addOverlays(baiduMarker);
            //添加marker点击事件的监听
            mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);

            MapStatus.Builder finalMapBuilder = new MapStatus.Builder();
            finalMapBuilder.target(latLng).zoom(19.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(finalMapBuilder.build()));

            View contentView = createView(0);
            // The offset -40 * 3 works out to -120, which places the popup vertically relative to
            // the marker position.
            infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(contentView), latLng, -40 * 3, null);
            mBaiduMap.showInfoWindow(infoWindow);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the address popup again, then starts navigation from the coordinates saved by the
     * first location fix to the venue. When no position has been saved yet, it stops after showing
     * the popup.
     */
    private void showMapInfoView(int pos)
    {
        LatLng targatLatLng = new LatLng(Double.parseDouble(appPlaceDetailEntity.getResult().getMap().getLat()), Double.parseDouble(appPlaceDetailEntity.getResult().getMap().getLon()));

        View view = createView(pos);
        infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), targatLatLng, -40 * 3, null);
        mBaiduMap.showInfoWindow(infoWindow);

        String latitudd = SystemUtils.getSharedPreferences(CPPlaceReservationDetailActivity.this, "latitude");
        String longtitude = SystemUtils.getSharedPreferences(CPPlaceReservationDetailActivity.this, "longitude");
        if (TextUtils.isEmpty(latitudd) || TextUtils.isEmpty(longtitude))
        {
            return;
        }
        LatLng myLatLng = new LatLng(Double.parseDouble(latitudd), Double.parseDouble(longtitude));
        BDUtils.startNavi(CPPlaceReservationDetailActivity.this, myLatLng, targatLatLng, appPlaceDetailEntity.getResult().getLocation());
    }

    /**
     * Inflates the address popup used as the map info window and sizes its root to 250dp by 60dp,
     * converted to pixels with dip2px. The text is always the venue location.
     */
    private View createView(int pos)
    {
        View view = getLayoutInflater().inflate(
                R.layout.app_common_baidumap_popview_address, null);
        TextView tv = (TextView) view.findViewById(R.id.app_common_baidumap_pop_tv);
        LinearLayout linRoot = (LinearLayout) view.findViewById(R.id.app_common_baidumap_pop_root);

        ViewGroup.LayoutParams linParams =
                new ViewGroup.LayoutParams(SystemUtils.dip2px(CPPlaceReservationDetailActivity.this, 250),
                        SystemUtils.dip2px(CPPlaceReservationDetailActivity.this, 60));

        tv.setText(appPlaceDetailEntity.getResult().getLocation());
        linRoot.setLayoutParams(linParams);
        return view;
    }

    //刷新
    private Handler handlerRefresh = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    updateListData();
                    break;
            }
        }
    };

    //刷新
    public void setOnRefresh()
    {
        handlerRefresh.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }

    //加载更多
    private Handler handlerLoadMore = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    break;
            }
        }
    };

    //加载更多
    public void setLoadMore()
    {
        handlerLoadMore.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);
    }

    /**
     * Shared by every request. showLoad replaces it with a new instance each time, so a callback's
     * cancel acts on the most recently created dialog.
     */
    private ZLoadingDialog dialog;

    /**
     * Only builds and styles the dialog. Callers must call show() themselves, as updateListData,
     * getTodayData and addData do.
     */
    private void showLoad()
    {
        dialog = new ZLoadingDialog(CPPlaceReservationDetailActivity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(0xffff0000)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间百分比 - 0.5倍
    }

    /**
     * Shows the loader and posts the venue id and the stored uid. A successful response goes to
     * bindView. A failed request or an exception while reading the body cancels the loader and
     * logs the error.
     */
    private void updateListData()
    {
        showLoad();
        dialog.show();
        String uesrToken = SystemUtils.getSharedPreferences(CPPlaceReservationDetailActivity.this, "uid");
        Map<String, String> params = new HashMap<>();
        params.put("nid", NID);
        params.put("uid", uesrToken);
        XLog.e("nid" + NID);
        new OkHttp3Utlis().postOkhttp("http://203.0.113.10/api/space/detail", params, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                dialog.cancel();
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                try
                {
                    String resultStr = response.body().string();
                    XLog.e(resultStr);
                    bindView(resultStr);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    dialog.cancel();
                }
            }
        });
    }

    /**
     * Queries the reservations for the day selected in the dialog calendar. The year-month-day
     * text, built without zero padding, is parsed as local midnight and sent in seconds as "date".
     * The response body is only logged, and the loader is cancelled on every path.
     */
    private void getTodayData()
    {
        showLoad();
        dialog.show();

        String startTime = app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getYear() + "-" + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getMonth() + "-" + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getDay();

        long longStartTime = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            // SimpleDateFormat accepts the unpadded month and day because the fields are separated
            // by dashes. Dividing by 1000 turns milliseconds into seconds, so 1,000,000,000,000 ms
            // becomes 1,000,000,000 s. If parsing fails, 0 is sent.
            longStartTime = (format.parse(startTime)).getTime() / 1000;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        params.put("space_nid", NID);
        params.put("date", longStartTime + "");

        new OkHttp3Utlis().postOkhttp("http://203.0.113.10/api/reservation/query", params, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                dialog.cancel();
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                try
                {
                    String resultStr = response.body().string();
                    XLog.e(resultStr);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    dialog.cancel();
                }
                dialog.cancel();
            }
        });
    }

    private boolean checkMobile(String phone)
    {
        Pattern mobile_parttern = Pattern.compile("^[1](([3|5|8][\\\\d])|([4][5,6,7,8,9])|([6][5,6])|([7][3,4,5,6,7,8])|([9][8,9]))[\\\\d]{8}$");
        return mobile_parttern.matches(mobile_parttern.toString(), phone);
    }

    //添加预约信息
    private View.OnClickListener addPlaceOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                int month = app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getMonth();
                int day = app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getDay();

                for (int i = 0; i < appPlaceDetailEntity.getResult().getReservations().size(); i++)
                {
                    if (month == Integer.parseInt(appPlaceDetailEntity.getResult().getReservations().get(i).getMonth()))
                    {
                        if (day == Integer.parseInt(appPlaceDetailEntity.getResult().getReservations().get(i).getDay()))
                        {
                            Toast.makeText(CPPlaceReservationDetailActivity.this, "不可预约，请选择其他日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                if (app_place_reservation_dialog_name_edt.getText().toString().length() == 0)
                {
                    Toast.makeText(CPPlaceReservationDetailActivity.this, "请输入预约姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (app_place_reservation_dialog_phone_edt.getText().toString().length() == 0)
                {
                    Toast.makeText(CPPlaceReservationDetailActivity.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (app_place_reservation_dialog_remark_edt.getText().toString().length() == 0)
                {
                    Toast.makeText(CPPlaceReservationDetailActivity.this, "请输入用途", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (app_place_reservation_dialog_phone_edt.getText().toString().length() != 11)
                {
                    Toast.makeText(CPPlaceReservationDetailActivity.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                String date = app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getYear() + "年" + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getMonth() + "月" + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getDay() + "日";

                // Builds the time from the wheel positions. Hour position 2 with minute position 1
                // gives "10:30:00".
                String startTime = TIME_HOUR[app_place_reservation_start_1_wheelview_dialog.getCurrentPosition()] + ":" + TIME_MIN[app_place_reservation_start_2_wheelview_dialog.getCurrentPosition()] + ":" + "00";
                String endTime = TIME_HOUR[app_place_reservation_end_1_wheelview_dialog.getCurrentPosition()] + ":" + TIME_MIN[app_place_reservation_end_2_wheelview_dialog.getCurrentPosition()] + ":" + "00";

                app_place_reservation_dialog_date_tv.setText(date);
                app_place_reservation_dialog_time_tv.setText(startTime + "到" + endTime);
                app_place_reservation_dialog_fee_tv.setText(appPlaceDetailEntity.getResult().getFee());
                app_place_reservation_dialog_placename_tv.setText(appPlaceDetailEntity.getResult().getTitle());

                app_place_reservation_dialog_layout.setVisibility(View.VISIBLE);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            addData();

        }
    };

    /**
     * Submits the reservation. The dialog date and the wheel times are joined and parsed as local
     * time, then sent as "begin" and "ending" in seconds. For example, 10:30:00 to 12:00:00 gives
     * ending − begin = 5400. A parse failure leaves the affected value at 0. The remark travels
     * under the "rcommend" key, and the response is handed to addBind.
     */
    private void addData()
    {
        showLoad();
        dialog.show();

        String date = app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getYear() + "-" + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getMonth() + "-" + app_place_reservation_calenda_layout_dialog.getSelectedCalendar().getDay();

        String startTime = TIME_HOUR[app_place_reservation_start_1_wheelview_dialog.getCurrentPosition()] + ":" + TIME_MIN[app_place_reservation_start_2_wheelview_dialog.getCurrentPosition()] + ":" + "00";
        String endTime = TIME_HOUR[app_place_reservation_end_1_wheelview_dialog.getCurrentPosition()] + ":" + TIME_MIN[app_place_reservation_end_2_wheelview_dialog.getCurrentPosition()] + ":" + "00";

        long beginTime = 0;
        long endingTime = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            beginTime = (format.parse(date + " " + startTime)).getTime() / 1000;
            endingTime = (format.parse(date + " " + endTime)).getTime() / 1000;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String uesrToken = SystemUtils.getSharedPreferences(CPPlaceReservationDetailActivity.this, "uid");
        Map<String, String> params = new HashMap<>();
        params.put("name", app_place_reservation_dialog_name_edt.getText().toString());
        params.put("phone", app_place_reservation_dialog_phone_edt.getText().toString());
        params.put("begin", beginTime + "");
        params.put("ending", endingTime + "");
        params.put("space_nid", NID);
        params.put("rcommend", app_place_reservation_dialog_remark_edt.getText().toString());
        params.put("uid", uesrToken);

        new OkHttp3Utlis().postOkhttp("http://203.0.113.10/api/simplereservation/add", params, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                dialog.cancel();
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                try
                {
                    String resultStr = response.body().string();
                    XLog.e(resultStr);
                    addBind(resultStr);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    dialog.cancel();
                }
            }
        });
    }

    /**
     * Runs on the OkHttp callback thread. The status string must equal "success"; any other value
     * shows the server's message. On success, a message is posted after 100 ms to handlerDetail,
     * which moves the dialog close and the refetch onto the main looper.
     */
    private void addBind(String resultStr)
    {
        dialog.cancel();
        AppBaseEntity appBaseEntity = JSONHelper.getObject(resultStr, AppBaseEntity.class);
        if (appBaseEntity.getStatus().equals("success"))
        {
            SystemUtils.showToast(CPPlaceReservationDetailActivity.this, "预约成功");
            handlerDetail.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    Message msg = new Message();
                    msg.what = 1;
                    handlerDetail.sendMessage(msg);
                }
            }, 100);
        } else
        {
            SystemUtils.showToast(CPPlaceReservationDetailActivity.this, appBaseEntity.getMessage());
        }
    }

    //刷新
    private Handler handlerDetail = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    app_place_reservation_dialog_layout.setVisibility(View.GONE);
                    updateListData();
                    break;
            }
        }
    };

    /**
     * Stops location updates before tearing down the map. Setting the map view field to null makes
     * any fix that still arrives return early in the location listener.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mLocClient.stop();
        mBaiduMap.clear();
        mBaiduMap.setMyLocationEnabled(false);
        app_common_baidumap_view.onDestroy();
        app_common_baidumap_view = null;
    }

    /**
     * Passes the activity's resume on to the map view, so the map resumes together with the
     * screen.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        app_common_baidumap_view.onResume();
    }

    /**
     * Passes the activity's pause on to the map view, so the map pauses together with the screen.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        app_common_baidumap_view.onPause();
    }
}
