/*
 * Shows one event's detail screen and lets the user sign up for it or cancel. initView reads the
 * "nid" extra, sets up two WebViews, the Baidu map and a location client, then posts nid and the
 * saved uid to the detail endpoint through updateListData. bindView parses the reply into
 * appAcDetailEntity, which the click listeners, calDis, bindMapData and showMapInfoView all read
 * later; the listeners that use it are attached only after a non-null result has been parsed.
 * Distance display needs both the parsed event and a first location fix, which can arrive in
 * either order, so two flags gate calDis and both paths call it. Sign-up and cancel go through
 * signData, which on success reloads the details so the labels and enrolled state are refreshed.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ac;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.common.util.BDLocationUtils;
import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemConfig;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcDetailEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppBaseEntity;
import app.culture.xishan.cn.xishanculture.common.util.BDUtils;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.detail.AppShareActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.LoginActivity;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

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
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Holds the event id, the last parsed detail entity, the map and location state, and the loading
 * dialog shared by both network calls.
 */
public class AcDetailActivity extends CustomFragmentActivity {


    private String CLASS_NAME = AcDetailActivity.class.getName();
    /**
     * Empty until initView copies the "nid" extra into it. After that it is used for the detail
     * request, the sign-up request, the content page address and the share link.
     */
    private String NID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, so the @BindView fields resolve
        // against this layout before initView touches them.
        setContentView(R.layout.app_ac_detail_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        NID = getIntent().getStringExtra("nid");
        app_common_head_tv_title.setText("活动详情");
        // The plain summary text is hidden. The detail web view below is shown instead, first at a
        // collapsed height and later toggled by the show-all label.
        app_place_reservation_tip_web_tv.setVisibility(View.GONE);
        app_place_reservation_tip_web_all_wb_2.setVisibility(View.VISIBLE);
        app_place_reservation_tip_web_all_wb_2.getSettings().setJavaScriptEnabled(true);////支持js
        //设置滚动条样式
        app_place_reservation_tip_web_all_wb_2.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置WebView的滚动条不显示
        app_place_reservation_tip_web_all_wb_2.setHorizontalScrollBarEnabled(false);
        app_place_reservation_tip_web_all_wb_2.setVerticalScrollBarEnabled(false);
        app_place_reservation_tip_web_all_wb_2.setScrollbarFadingEnabled(false);
        // A wide viewport combined with overview mode makes the page fit the view width. Zoom is
        // supported, but both zoom control settings are off, so only pinch zoom is available.
        app_place_reservation_tip_web_all_wb_2.getSettings().setUseWideViewPort(true);
        app_place_reservation_tip_web_all_wb_2.getSettings().setLoadWithOverviewMode(true);
        app_place_reservation_tip_web_all_wb_2.getSettings().setSupportZoom(true);
        app_place_reservation_tip_web_all_wb_2.getSettings().setBuiltInZoomControls(false);
        app_place_reservation_tip_web_all_wb_2.getSettings().setDisplayZoomControls(false);

        app_place_reservation_tip_web_all_wb.getSettings().setJavaScriptEnabled(true);////支持js
        //设置滚动条样式
        app_place_reservation_tip_web_all_wb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置WebView的滚动条不显示
        app_place_reservation_tip_web_all_wb.setHorizontalScrollBarEnabled(false);
        app_place_reservation_tip_web_all_wb.setVerticalScrollBarEnabled(false);
        app_place_reservation_tip_web_all_wb.setScrollbarFadingEnabled(false);
        app_place_reservation_tip_web_all_wb.getSettings().setUseWideViewPort(true);
        app_place_reservation_tip_web_all_wb.getSettings().setLoadWithOverviewMode(true);
        app_place_reservation_tip_web_all_wb.getSettings().setSupportZoom(true);
        app_place_reservation_tip_web_all_wb.getSettings().setBuiltInZoomControls(false);
        app_place_reservation_tip_web_all_wb.getSettings().setDisplayZoomControls(false);
        // setMixedContentMode exists only from Lollipop (API 21), so older devices skip it and
        // keep their default mixed-content behaviour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            app_place_reservation_tip_web_all_wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        app_place_reservation_tip_web_all_wb.getSettings().setDomStorageEnabled(true);

        mBaiduMap = app_common_baidumap_view.getMap();
        // Turns on the built-in my-location layer in NORMAL mode. The map starts flat (overlook 0)
        // at zoom 15; bindMapData later animates to the event point at zoom 19.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0);
        builder.zoom(15.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(bdLocationListener);
        // GPS is enabled and coordinates come back as bd09ll latitude/longitude. A scan span of
        // 1000 ms requests a fix about every second, and each fix moves the my-location dot.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // Without this listener, the enclosing ScrollView would take vertical drags away from the
        // map.
        mBaiduMap.setOnMapTouchListener(onMapTouchListener);
        // showLoad creates the dialog that updateListData shows at once, so it must run first;
        // otherwise dialog would still be null.
        showLoad();
        updateListData();
    }


    private void hideAcDialogView() {
        app_place_reservation_dialog_layout.setVisibility(View.GONE);
    }

    /**
     * Requires a stored uid. When it is empty, the login screen opens and the panel is not shown.
     * The button reads 我要报名 (sign up) only when enrolled_status is exactly "false"; any other
     * value gives 取消报名 (cancel sign-up).
     */
    private void showAcDialogView() {
        String uid = SystemUtils.getSharedPreferences(this, "uid");
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (appAcDetailEntity.getResult().getEnrolled_status().equals("false")) {
            app_place_reservation_dialog_join_btn_tv.setText("我要报名");
        } else {
            app_place_reservation_dialog_join_btn_tv.setText("取消报名");
        }
        // Visibility is set last inside the try, so if any getter or setter throws, the panel
        // stays hidden.
        try {
            app_place_reservation_dialog_date_tv.setText(appAcDetailEntity.getResult().getTime());
            app_place_reservation_dialog_time_tv.setText(appAcDetailEntity.getResult().getLocation());
            app_place_reservation_dialog_fee_tv.setText(appAcDetailEntity.getResult().getFee());
            app_place_reservation_dialog_layout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Asks for confirmation before a cancellation. 是 (yes) sends the "enrolled_cancel" operation
     * through signData; 否 (no) only dismisses the dialog.
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.create();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                signData("enrolled_cancel");
            }
        };
        builder.setPositiveButton("是", listener);
        builder.setTitle("系统提示");
        builder.setMessage("是否要取消报名?");
        DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        builder.setNegativeButton("否", listener2);
        builder.show();
    }

    /**
     * Posts uid, nid and the op code to the event operation endpoint. The codes used here are
     * "enroll" and "enrolled_cancel". The loading dialog is shown until the callback cancels it in
     * either branch.
     */
    private void signData(String op) {
        dialog.show();
        String uid = SystemUtils.getSharedPreferences(this, "uid");
        Map<String, String> mPost = new HashMap<String, String>();
        mPost.put("uid", uid);
        mPost.put("nid", NID);
        mPost.put("op", op);
        OkHttp3Utlis http3Utlis = new OkHttp3Utlis();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
                SystemUtils.showToast(AcDetailActivity.this, "服务器异常，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.cancel();
                try {
                    String jsonStr = response.body().string();
                    XLog.e(jsonStr);
                    // A reply that does not parse gives a generic error toast. A status other than
                    // "success" shows the server's own message and stops there.
                    AppBaseEntity baseEntity = JSONHelper.getObject(jsonStr, AppBaseEntity.class);
                    if (baseEntity == null) {
                        SystemUtils.showToast(AcDetailActivity.this, "数据请求异常，请稍后再试");
                        return;
                    }
                    if (!baseEntity.getStatus().equals("success")) {
                        SystemUtils.showToast(AcDetailActivity.this, baseEntity.getMessage());
                        return;
                    }
                    SystemUtils.showToast(AcDetailActivity.this, baseEntity.getMessage());
                    // On success the details are fetched again on the UI thread. The new
                    // enrolled_status then relabels both buttons, and bindView's hideAcDialogView
                    // closes the panel.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateListData();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        http3Utlis.postOkhttp("http://203.0.113.10/api/event/op", mPost, callback);
    }

    /**
     * Null until the first detail reply is parsed. Each later reload replaces it, so listeners
     * always read the latest state.
     */
    private AppAcDetailEntity appAcDetailEntity;

    /**
     * Parses the detail JSON and stops with a toast if either the entity or its result is null.
     * Otherwise it cancels the loading dialog and fills every view on the UI thread.
     */
    private void bindView(String json) {
        appAcDetailEntity = JSONHelper.getObject(json, AppAcDetailEntity.class);
        if (appAcDetailEntity == null) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            return;
        }
        if (appAcDetailEntity.getResult() == null) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            return;
        }
        dialog.cancel();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageLoaderUtil.loadAvatarUrlWithRadius(AcDetailActivity.this, appAcDetailEntity.getResult().getCover(), app_home_activity_pic_img, 5);
                app_place_reservation_tip_show_all_tv.setOnClickListener(showAllOnClickListener);

                // Builds three lines, for example 活动时间:<time>, then 活动地点:<location>, then
                // 活动费用:<fee>.
                String contentStr = "活动时间:" + appAcDetailEntity.getResult().getTime() + "\n";
                contentStr += "活动地点:" + appAcDetailEntity.getResult().getLocation() + "\n";
                contentStr += "活动费用:" + appAcDetailEntity.getResult().getFee();

                app_home_activity_title_txt.setText(appAcDetailEntity.getResult().getTitle());
                app_home_activity_subtitle_txt.setText(contentStr);
                app_home_activity_info_txt_1.setText(appAcDetailEntity.getResult().getLimit());
                app_home_activity_info_txt_2.setText(appAcDetailEntity.getResult().getType());
                app_home_activity_info_txt_3.setText(appAcDetailEntity.getResult().getLike());
                // Left blank here; calDis writes the distance into it once both the event data and
                // a location fix exist.
                app_home_activity_info_txt_4.setText("");
                app_home_activity_subtitle_txt_type.setText("类型:" + appAcDetailEntity.getResult().getType());
                app_home_activity_subtitle_txt_ins.setText("感兴趣人数:" + appAcDetailEntity.getResult().getLike());
                app_home_activity_subtitle_txt_people.setText("名额:" + appAcDetailEntity.getResult().getLimit());
                app_place_reservation_tip_web_tv.setText(appAcDetailEntity.getResult().getSummary());

                // The content page address is built from NID and passed through SystemConfig.url
                // before loading.
                app_place_reservation_tip_web_all_wb_2.loadUrl(SystemConfig.url("http://203.0.113.10/sywhApp/node/content/nt/" + NID));
                XLog.e("URL:http://203.0.113.10/sywhApp/node/content/" + NID);
                // When the page finishes, the view is measured with UNSPECIFIED specs and then
                // pinned to 100dp. This is the collapsed height that showAllOnClickListener
                // restores.
                app_place_reservation_tip_web_all_wb_2.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        //重新测量
                        app_place_reservation_tip_web_all_wb_2.measure(w, h);
                        //折叠显示时高度固定为100dp
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(AcDetailActivity.this, 100));
                        app_place_reservation_tip_web_all_wb_2.setLayoutParams(params);
                    }
                });
                // An empty sponsor string hides the whole organiser row.
                if (appAcDetailEntity.getResult().getSponsor().length() == 0) {
                    app_ac_detail_unit_layout.setVisibility(View.GONE);
                }
                app_place_reservation_tip_unit_tv.setText(appAcDetailEntity.getResult().getSponsor());
                app_place_reservation_tip_title_tv_1.setText(appAcDetailEntity.getResult().getTip());

                // The first matching check wins. A status containing 结束 (ended) gives 活动已结束. One
                // containing 发布中 (published) gives sign up or cancel, depending on
                // enrolled_status. Any other status, such as 进行中, gives 报名截止 (sign-up closed).
                app_home_index_activity_type_txt.setText(appAcDetailEntity.getResult().getStatus());
                if (appAcDetailEntity.getResult().getStatus().contains("结束")) {
                    app_ac_detail_join_tv.setText("活动已结束");
                } else if (appAcDetailEntity.getResult().getStatus().contains("发布中")) {
                    if (appAcDetailEntity.getResult().getEnrolled_status().equals("false")) {
                        app_ac_detail_join_tv.setText("我要报名");
                    } else {
                        app_ac_detail_join_tv.setText("取消报名");
                    }

                } else {
                    app_ac_detail_join_tv.setText("报名截止");
                }
                // These listeners are attached only here, after the null checks, because each of
                // them dereferences appAcDetailEntity.getResult().
                app_ac_detail_join_layout.setOnClickListener(showAcDialogOnClickListener);
                app_place_reservation_dialog_close_tv.setOnClickListener(closeClickListener);
                app_place_reservation_dialog_join_btn.setOnClickListener(signClickListener);
                app_ac_detail_web_dialog_hide.setOnClickListener(closeWebClickListener);
                app_place_reservation_web_dialog_close_tv.setOnClickListener(closeWebClickListener);
                // Hiding the panel on every bind closes it after a successful sign-up or cancel
                // triggers a reload.
                hideAcDialogView();
                app_ac_detail_share_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the title, an event page link built from NID, the cover image and
                        // the id to the share screen.
                        Intent intent = new Intent(AcDetailActivity.this, AppShareActivity.class);
                        intent.putExtra("title", appAcDetailEntity.getResult().getTitle());
                        intent.putExtra("url", "http://203.0.113.10/event/" + NID);
                        intent.putExtra("img", appAcDetailEntity.getResult().getCover());
                        intent.putExtra("id", NID);
                        startActivity(intent);

                    }
                });
                // Setting DATA_READY before calDis means that if the first fix came earlier, the
                // distance is computed now. Otherwise the location listener computes it on its
                // first fix.
                DATA_READY = true;
                calDis();
                bindMapData();
            }
        });
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideAcDialogView();
        }
    };
    /**
     * Shared by two views, so both the background area and the close label dismiss the web dialog
     * layout.
     */
    private View.OnClickListener closeWebClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_ac_detail_web_dialog_layout.setVisibility(View.GONE);
        }
    };
    /**
     * Checks the status in order: ended gives a toast; published opens the sign-up panel; 进行中 (in
     * progress) gives a "sign-up closed" toast; any other status gives a "check-in under way"
     * toast.
     */
    private View.OnClickListener showAcDialogOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (appAcDetailEntity.getResult().getStatus().contains("结束")) {
                SystemUtils.showToast(AcDetailActivity.this, "活动已经结束");
            } else if (appAcDetailEntity.getResult().getStatus().contains("发布中")) {
                showAcDialogView();
            } else if (appAcDetailEntity.getResult().getStatus().contains("进行中")) {
                SystemUtils.showToast(AcDetailActivity.this, "报名已截止");
            } else {
                SystemUtils.showToast(AcDetailActivity.this, "活动签到中，无法进行报名");
            }
        }
    };

    private View.OnClickListener signClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the exact value "true" leads to the cancel confirmation. Every other value
            // signs up directly.
            if (appAcDetailEntity.getResult().getEnrolled_status().equals("true")) {
                //取消
                showCancelDialog();
            } else {
                signData("enroll");
            }
        }
    };

    /**
     * Bound by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.app_ac_detail_web_dialog_layout) FrameLayout app_ac_detail_web_dialog_layout;
    @BindView(R.id.app_ac_detail_web_dialog_hide) LinearLayout app_ac_detail_web_dialog_hide;
    @BindView(R.id.app_place_reservation_web_dialog_close_tv) TextView app_place_reservation_web_dialog_close_tv;
    @BindView(R.id.app_ac_detail_join_layout) LinearLayout app_ac_detail_join_layout;
    @BindView(R.id.app_place_reservation_dialog_join_btn) LinearLayout app_place_reservation_dialog_join_btn;
    @BindView(R.id.app_place_reservation_dialog_join_btn_tv) TextView app_place_reservation_dialog_join_btn_tv;
    @BindView(R.id.app_place_reservation_dialog_close_tv) TextView app_place_reservation_dialog_close_tv;

    @BindView(R.id.app_place_reservation_dialog_date_tv) TextView app_place_reservation_dialog_date_tv;
    @BindView(R.id.app_place_reservation_dialog_time_tv) TextView app_place_reservation_dialog_time_tv;
    @BindView(R.id.app_place_reservation_dialog_fee_tv) TextView app_place_reservation_dialog_fee_tv;

    @BindView(R.id.app_place_reservation_dialog_layout) FrameLayout app_place_reservation_dialog_layout;
    @BindView(R.id.app_ac_detail_unit_layout) LinearLayout app_ac_detail_unit_layout;
    @BindView(R.id.app_ac_detail_join_tv) TextView app_ac_detail_join_tv;
    @BindView(R.id.app_ac_detail_share_layout) LinearLayout app_ac_detail_share_layout;
    @BindView(R.id.app_common_head_tv_title) TextView app_common_head_tv_title;
    @BindView(R.id.app_home_index_activity_type_txt) TextView app_home_index_activity_type_txt;
    @BindView(R.id.app_common_baidumap_view) MapView app_common_baidumap_view;
    @BindView(R.id.app_place_reservation_tip_web_all_wb) WebView app_place_reservation_tip_web_all_wb;
    @BindView(R.id.app_place_reservation_tip_web_all_wb_2) WebView app_place_reservation_tip_web_all_wb_2;
    @BindView(R.id.app_place_reservation_scroll_layout) ScrollView app_place_reservation_scroll_layout;
    @BindView(R.id.app_place_reservation_tip_unit_tv) TextView app_place_reservation_tip_unit_tv;
    @BindView(R.id.app_place_reservation_tip_title_tv_1) TextView app_place_reservation_tip_title_tv_1;
    @BindView(R.id.app_place_reservation_tip_show_all_tv) TextView app_place_reservation_tip_show_all_tv;
    @BindView(R.id.app_place_reservation_tip_web_all_tv) TextView app_place_reservation_tip_web_all_tv;
    @BindView(R.id.app_place_reservation_tip_web_tv) TextView app_place_reservation_tip_web_tv;
    @BindView(R.id.app_home_activity_subtitle_txt_loc) TextView app_home_activity_subtitle_txt_loc;
    @BindView(R.id.app_home_activity_subtitle_txt_type) TextView app_home_activity_subtitle_txt_type;
    @BindView(R.id.app_home_activity_subtitle_txt_ins) TextView app_home_activity_subtitle_txt_ins;
    @BindView(R.id.app_home_activity_subtitle_txt_people) TextView app_home_activity_subtitle_txt_people;
    @BindView(R.id.app_home_activity_pic_img) ImageView app_home_activity_pic_img;
    @BindView(R.id.app_home_activity_subtitle_txt) TextView app_home_activity_subtitle_txt;
    @BindView(R.id.app_home_activity_info_txt_1) TextView app_home_activity_info_txt_1;
    @BindView(R.id.app_home_activity_info_txt_2) TextView app_home_activity_info_txt_2;
    @BindView(R.id.app_home_activity_info_txt_3) TextView app_home_activity_info_txt_3;
    @BindView(R.id.app_home_activity_info_txt_4) TextView app_home_activity_info_txt_4;
    @BindView(R.id.app_home_activity_title_txt) TextView app_home_activity_title_txt;

    private BaiduMap.OnMapTouchListener onMapTouchListener = new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            // Any action other than ACTION_UP stops the ScrollView from intercepting, so a drag
            // pans the map instead of scrolling the page. The lift-off event gives control back to
            // the ScrollView.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                app_place_reservation_scroll_layout.requestDisallowInterceptTouchEvent(false);
            } else {
                app_place_reservation_scroll_layout.requestDisallowInterceptTouchEvent(true);
            }
        }
    };
    private View.OnClickListener showAllOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label text doubles as the state. 展开详情 (show details) expands the web view to
            // MATCH_PARENT and switches the label to 隐藏详情 (hide details); any other text returns
            // it to 100dp and restores 展开详情.
            if (app_place_reservation_tip_show_all_tv.getText().toString().equals("展开详情")) {
                app_place_reservation_tip_web_all_wb_2.setVisibility(View.VISIBLE);
                app_place_reservation_tip_show_all_tv.setText("隐藏详情");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                app_place_reservation_tip_web_all_wb_2.setLayoutParams(params);
            } else {
                app_place_reservation_tip_web_all_wb_2.setVisibility(View.VISIBLE);
                app_place_reservation_tip_show_all_tv.setText("展开详情");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(AcDetailActivity.this, 100));
                app_place_reservation_tip_web_all_wb_2.setLayoutParams(params);
            }
        }
    };
    /**
     * 百度地图
     */
    private BaiduMap mBaiduMap;
    /**
     * 当前的精度
     */
    private float mCurrentAccracy;
    /**
     * 方向传感器X方向的值
     */
    private int mCurrentDirection = 0;
    /**
     * 当前的纬度
     */
    private double mCurrentLat = 0.0;
    /**
     * 当前的经度
     */
    private double mCurrentLon = 0.0;
    /**
     * 是否首次定位
     */
    boolean isFirstLoc = true;
    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Returns early for a null fix, a fix without a position, or after onDestroy has set
            // the map view to null. This stops late fixes from touching a destroyed map.
            if (location == null || app_common_baidumap_view == null || !BDLocationUtils.hasPosition(location)) {
                return;
            }
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            // The my-location dot is updated on every accepted fix, using its radius as the
            // accuracy.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first accepted fix records myLatLng and saves latitude and longitude as
            // strings to shared preferences, for showMapInfoView's navigation. It also sets
            // LOC_READY and tries calDis.
            if (isFirstLoc) {
                isFirstLoc = false;
                myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                SystemUtils.setSharedPreferences(AcDetailActivity.this, "latitude", location.getLatitude() + "");
                SystemUtils.setSharedPreferences(AcDetailActivity.this, "longitude", location.getLongitude() + "");
                LOC_READY = true;
                calDis();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    };
    private LocationClient mLocClient;

    /**
     * The location client is stopped first so no more fixes arrive. Nulling the map view
     * afterwards makes any fix that still arrives exit at the listener's null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.clear();
        mBaiduMap.setMyLocationEnabled(false);
        app_common_baidumap_view.onDestroy();
        app_common_baidumap_view = null;
    }

    /**
     * The Baidu MapView needs the activity's resume and pause forwarded to it so it can resume and
     * pause its own rendering.
     */
    @Override
    public void onResume() {
        super.onResume();
        app_common_baidumap_view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        app_common_baidumap_view.onPause();
    }

    private MyLocationData locData;
    private LatLng myLatLng;


    /**
     * Does nothing until both flags are set and myLatLng exists. The event's lat and lon strings
     * are parsed as doubles, and BDUtils.getDistance formats the result for two views. An empty or
     * non-numeric coordinate throws during parsing; the exception is caught, so the distance stays
     * blank.
     */
    private void calDis() {
        try {
            if (!DATA_READY) {
                return;
            }
            if (!LOC_READY) {
                return;
            }
            if (myLatLng != null) {
                LatLng centerPoint = new LatLng(Double.parseDouble(appAcDetailEntity.getResult().getMap().getLat()), Double.parseDouble(appAcDetailEntity.getResult().getMap().getLon()));
                String disStr = BDUtils.getDistance(myLatLng, centerPoint);

                app_home_activity_info_txt_4.setText(disStr);
                app_home_activity_subtitle_txt_loc.setText(disStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 活动地点的信息窗口
     */
    private InfoWindow infoWindow;

    /**
     * LOC_READY is set by the first location fix and DATA_READY by bindView. calDis needs both.
     */
    private boolean LOC_READY = false;
    private boolean DATA_READY = false;

    /**
     * Places one marker at the event coordinates with zIndex 0 after clearing the map, then
     * animates to zoom 19 on that point. It also shows the location popup from createView with a y
     * offset of -120. Bad coordinates throw, and the exception is caught, so no marker is drawn.
     */
    private void bindMapData() {
        try {
            LatLng point = new LatLng(Double.parseDouble(appAcDetailEntity.getResult().getMap().getLat()), Double.parseDouble(appAcDetailEntity.getResult().getMap().getLon()));
            OverlayOptions option = new MarkerOptions()
                    .position(point).zIndex(0)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
            baiduMarker.add(option);
            mBaiduMap.clear();
            markerList = mBaiduMap.addOverlays(baiduMarker);
            mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
            MapStatus.Builder mapStatusBuilder = new MapStatus.Builder();
            mapStatusBuilder.target(point).zoom(19.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()));
            View view = createView(0);
            infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), point, -120, null);
            mBaiduMap.showInfoWindow(infoWindow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the popup again, then starts navigation from the position saved in shared preferences
     * to the event point. If either saved value is empty, it returns after the popup, without
     * navigating. Because the stored value is read rather than myLatLng, a position saved earlier
     * can enable navigation before this screen's first fix.
     */
    private void showMapInfoView(int index) {
        LatLng point = new LatLng(Double.parseDouble(appAcDetailEntity.getResult().getMap().getLat()), Double.parseDouble(appAcDetailEntity.getResult().getMap().getLon()));
        View view = createView(index);
        infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), point, -120, null);
        mBaiduMap.showInfoWindow(infoWindow);
        //激活导航
        String lat = SystemUtils.getSharedPreferences(this, "latitude");
        String lng = SystemUtils.getSharedPreferences(this, "longitude");
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return;
        }
        LatLng myLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        XLog.e("lat:" + lat);
        XLog.e("lng:" + lng);
        BDUtils.startNavi(this, myLatLng, point, appAcDetailEntity.getResult().getLocation());
    }

    /**
     * Marker options passed to addOverlays; markerList keeps the overlays the map returns.
     */
    private List<OverlayOptions> baiduMarker = new ArrayList<OverlayOptions>();
    private List<Overlay> markerList = new ArrayList<Overlay>();
    /**
     * 标记点的点击监听器
     */
    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        public boolean onMarkerClick(Marker marker) {
            XLog.e("marker:" + marker.getId());
            // The only marker is created with zIndex 0, so 0 is the index passed here.
            int i = marker.getZIndex();
            showMapInfoView(i);
            return false;
        }
    };
    /**
     * Opens a stream to the image address and decodes it into a Drawable sized to its intrinsic
     * width and height. It returns null if the address is malformed or the fetch or decode throws.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            URL url = null;
            Drawable drawable;
            try {
                url = new URL(source);
                XLog.e("url---?>>>" + url);
                drawable = Drawable.createFromStream(url.openStream(), "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            XLog.e("url---?>>>" + url);
            return drawable;
        }
    };

    /**
     * Inflates the address popup, fills it with the event location, and fixes the root at 250x60
     * dp so the bitmap made from it has a known size.
     */
    private View createView(int i) {

        View view = getLayoutInflater().inflate(R.layout.app_common_baidumap_popview_address, null);
        TextView textView = (TextView) view.findViewById(R.id.app_common_baidumap_pop_tv);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.app_common_baidumap_pop_root);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(SystemUtils.dip2px(this, 250), SystemUtils.dip2px(this, 60));
        textView.setText(appAcDetailEntity.getResult().getLocation());
        linearLayout.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * Created in showLoad. updateListData and signData show it, and their callbacks cancel it.
     */
    private ZLoadingDialog dialog;

    /**
     * 设置请求刷新
     */
    private Handler handlerRefresh = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    /**
     * Waits 100 ms, then sends message 1 so handlerRefresh reloads the details.
     */
    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }

    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Same pattern as setOnRefresh, but the message goes to handlerLoadMore, whose handleMessage
     * has an empty body.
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
     * Builds the red double-circle loading dialog with a grey 16-size hint and a 0.5 duration
     * factor. It must exist before updateListData or signData call show().
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间百分比 - 0.5倍
    }

    /**
     * Posts nid and uid (possibly empty when logged out) to the detail endpoint. A failure only
     * logs the error and cancels the dialog, with no toast. A reply body goes to bindView, and an
     * exception while reading it also cancels the dialog. Called from initView, from signData on
     * success, and from handlerRefresh.
     */
    private void updateListData() {
        dialog.show();
        String uid = SystemUtils.getSharedPreferences(this, "uid");
        Map<String, String> mPost = new HashMap<String, String>();
        mPost.put("nid", NID);
        mPost.put("uid", uid);
        XLog.e("nid:" + NID);
        OkHttp3Utlis http3Utlis = new OkHttp3Utlis();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.cancel();
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String jsonStr = response.body().string();
                    XLog.e(jsonStr);
                    dialog.cancel();
                    bindView(jsonStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.cancel();
                }
            }
        };
        http3Utlis.postOkhttp("http://203.0.113.10/api/event/detail", mPost, callback);

    }
}
