/*
 * Shows a web page in an X5 WebView above a Baidu map that marks one target place, both taken from
 * the launching Intent. onCreate binds the views and calls initView, which reads the extras into
 * the WEB_* fields, configures the WebView, schedules the page load through handlerRefresh and
 * starts location updates. The first location fix calls bindMapData, which drops the marker, zooms
 * in on the target and opens its info window. Tapping the marker reopens that window and, when a
 * latitude and longitude are stored in shared preferences, passes start and target to
 * BDUtils.startNavi. File-chooser requests from the page go to a picker and are answered in
 * onActivityResult, and a broadcast receiver opens an image viewer for the current item.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.detail;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemConfig;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.util.BDUtils;
import app.culture.xishan.cn.xishanculture.common.util.ImageFilePath;
import app.culture.xishan.cn.xishanculture.common.util.ImageUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.image.ShowImageAcitvity;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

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
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonQQX5WebMapActivity extends CustomActivity {

    /**
     * Request code for the Matisse picker started by openInputFileAppImage; onActivityResult
     * handles it only while mFilePathCallback is set.
     */
    public final static int INPUT_FILE_REQUEST_CODE = 1;

    @BindView(R.id.ccwb_news_video_layout)
    FrameLayout ccwb_news_video_layout;

    private JavaScriptManage javaScriptManage;
    /**
     * Request code for the single-Uri chooser started by openFileChooser; its result is delivered
     * to mUploadMessage.
     */
    private static final int FILECHOOSER_RESULTCODE = 2; // 表单的结果回调
    /**
     * Written only by createImageFile: first the temporary png path, then the path of the saved
     * jpg.
     */
    private String mCameraPhotoPath;

    @BindView(R.id.app_common_web_view)
    WebView app_common_web_view;
    private String WEBVIEW_WINDOWS_TYPE = "false";
    /**
     * The WEB_* fields start empty, but initView overwrites each with getStringExtra, which yields
     * null for a missing extra, so later readers see null rather than "" in that case.
     */
    private String WEB_URL = "";
    private String WEB_TITLE = "";
    private String WEB_IMG = "";
    private String WEB_ID = "";
    /**
     * Parsed with Double.parseDouble in bindMapData and showMapInfoView, so they must be decimal
     * strings; bindMapData catches a bad value, showMapInfoView lets the exception through.
     */
    private String WEB_MAP_LAT = "";
    private String WEB_MAP_LON = "";
    private String WEB_MAP_ADDRESS = "";
    /**
     * Pending answer for the page's multi-file chooser; at most one is held, an older one is
     * answered with null before being replaced, and it is cleared after delivery.
     */
    private android.webkit.ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Pending answer for the single-Uri chooser; set in openFileChooser and cleared once
     * onActivityResult delivers a value.
     */
    private android.webkit.ValueCallback<Uri> mUploadMessage;

    @BindView(R.id.app_common_baidumap_view)
    MapView app_common_baidumap_view;

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_head_img_share)
    ImageView app_common_head_img_share;

    /**
     * Registered in imageIF during initView and unregistered in onDestroy.
     */
    private ImageReceiver imageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is the normal state; onShowCustomView switches to landscape for fullscreen
        // video and onHideCustomView returns here.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.app_news_map_detail_layout);
        // Must run after setContentView so the @BindView fields resolve; initView dereferences
        // them immediately.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the orientation read from the current resources; the keyboard branches below
        // do nothing.
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XLog.e("ORIENTATION_LANDSCAPE");
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            XLog.e("ORIENTATION_PORTRAIT");
        }
        if (newConfig.hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_YES) {

        } else if (newConfig.hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO) {

        }
    }

    private void initView() {
        // The receiver is registered before anything else so image broadcasts sent while the page
        // loads are not missed.
        imageIF();
        WEB_URL = getIntent().getStringExtra("url");
        WEB_TITLE = getIntent().getStringExtra("title");
        WEB_IMG = getIntent().getStringExtra("img");
        WEB_ID = getIntent().getStringExtra("NID");
        WEB_MAP_LAT = getIntent().getStringExtra("WEB_MAP_LAT");
        WEB_MAP_LON = getIntent().getStringExtra("WEB_MAP_LON");
        WEB_MAP_ADDRESS = getIntent().getStringExtra("WEB_MAP_ADDRESS");
        // The header shows a fixed label; WEB_TITLE is used only for sharing.
        app_common_head_tv_title.setText("详细信息");
        XLog.e(WEB_URL);
        // The share screen gets title, url, img and id exactly as received, including null for any
        // missing extra.
        app_common_head_img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(CommonQQX5WebMapActivity.this, AppShareActivity.class);
                mIntent.putExtra("title", WEB_TITLE);
                mIntent.putExtra("url", WEB_URL);
                mIntent.putExtra("img", WEB_IMG);
                mIntent.putExtra("id", WEB_ID);
                startActivity(mIntent);
            }
        });
        // The JavaScriptManage instance is exposed to page scripts under the name Android, so the
        // page can call its annotated methods.
        javaScriptManage = new JavaScriptManage(this, this);
        app_common_web_view.setWebViewClient(webViewClient);
        app_common_web_view.setWebChromeClient(webChromeClient);
        app_common_web_view.addJavascriptInterface(javaScriptManage, "Android");//添加js监听 这样html就能调用客户端

        // JavaScript is enabled here and again in onResume; onStop turns it off while the activity
        // is hidden.
        app_common_web_view.getSettings().setJavaScriptEnabled(true);
        app_common_web_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        app_common_web_view.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        app_common_web_view.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        app_common_web_view.setScrollbarFadingEnabled(false);
        // The WebView's default user agent is passed through SystemUtils.setWebViewUserAgent and
        // written back before the first load.
        String ua = app_common_web_view.getSettings().getUserAgentString();
        ua = SystemUtils.setWebViewUserAgent(ua);
        app_common_web_view.getSettings().setUserAgentString(ua);
        // Wide viewport plus overview mode lays the page out at its own viewport width and scales
        // it down to fit the screen.
        app_common_web_view.getSettings().setUseWideViewPort(true);
        app_common_web_view.getSettings().setLoadWithOverviewMode(true);
        app_common_web_view.getSettings().setSupportZoom(true);
        app_common_web_view.getSettings().setBuiltInZoomControls(false);
        app_common_web_view.getSettings().setDisplayZoomControls(false);
        XLog.e("UA:" + ua);

        // With no cache every load, including the one from setOnRefresh, fetches from the network.
        app_common_web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存 设置 WebView 使用缓存的使用方法
        app_common_web_view.getSettings().setAppCacheEnabled(false);


        // Any download the page starts is handed to downloadListener instead of being saved by the
        // WebView.
        app_common_web_view.setDownloadListener(downloadListener);
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        app_common_web_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The page load is deferred by 100 ms through handlerRefresh; initMap then starts the map
        // and location client.
        setOnRefresh();
        initMap();
    }

    /**
     * Sets up the my-location layer and a LocationClient that reports every 1000 ms in bd09ll
     * coordinates; updates keep arriving until onDestroy stops the client.
     */
    private void initMap() {
        //初始化
        mBaiduMap = app_common_baidumap_view.getMap();
        //定位图标
        mBaiduMap.setMyLocationConfiguration(
                new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL,
                        true,
                        null)
        );
        // Starts flat (overlook 0) at zoom 15; bindMapData later animates to the target at zoom
        // 19.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0.0f);
        builder.zoom(15);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        // The listener is registered before start() so the first fix, which triggers bindMapData,
        // reaches it.
        mLocClient.registerLocationListener(bdLocationListener);
        // 设置定位条件
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 是否打开GPS
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms span makes the client report repeatedly; each report moves the location dot,
        // only the first places the marker.
        option.setScanSpan(1000);// 每隔1秒刷新一次
        // 设置locationClientOption
        mLocClient.setLocOption(option);
        // 开始定位
        mLocClient.start();
    }

    /**
     * Assigned in initMap and used by the listener, marker callbacks and onDestroy.
     */
    private BaiduMap mBaiduMap;
    private MyLocationData locData;
    private LocationClient mLocClient;
    private LatLng myLatLng;
    private float mCurrentAccracy;
    /**
     * Never changed from 0, so every MyLocationData is built with direction 0.
     */
    private int mCurrentDirection = 0;

    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    //判断定位是否是第一次 true是第一次
    boolean isFirstLoc = true;
    // 百度地图监听定位
    private BDLocationListener bdLocationListener = new BDLocationListener() {

        // Each fix stores the coordinates and radius and pushes them to the map's location layer;
        // the map-view check lets fixes that arrive after onDestroy nulls the view return early.
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || app_common_baidumap_view == null)
                return;
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(mCurrentDirection)
                    // 设置定位数据的精度信息，单位：米
                    .latitude(location.getLatitude())
                    // 设置定位数据的纬度
                    .longitude(location.getLongitude())
                    // 设置定位数据的经度
                    .build();
            // The accuracy given is the fix radius in metres, which sets the size of the accuracy
            // circle around the dot.
            mBaiduMap.setMyLocationData(locData); // 设置定位数据，显示定位光标

            // 第一次定位成功后展示目标位置
            if (isFirstLoc) {
                // Cleared before bindMapData so later fixes, one per second, do not keep animating
                // the camera back to the target.
                isFirstLoc = false;
                myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                bindMapData();
            }

        }

        // Left empty; only onReceiveLocation drives the map.
        public void onReceivePoi(BDLocation bdLocation) {
        }
    };


    /**
     * Passes the tapped marker's zIndex to showMapInfoView; bindMapData adds a single marker with
     * zIndex 0, so that is the value passed.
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
     * Rebuilds and shows the target's info window, then reads the stored latitude and longitude
     * from shared preferences, not the live fix in mCurrentLat and mCurrentLon. If either stored
     * value is empty it stops after showing the window; otherwise both points and the address go
     * to BDUtils.startNavi. For example, a stored latitude of "" leaves only the window on screen.
     */
    private void showMapInfoView(int zIndex) {
        LatLng ll = new LatLng(Double.parseDouble(WEB_MAP_LAT),
                Double.parseDouble(WEB_MAP_LON));
        View view = createView(zIndex);
        // The -120 y offset draws the window above the marker point rather than over the icon.
        infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -120, null);
        mBaiduMap.showInfoWindow(infoWindow);
        String shareLat = SystemUtils.getSharedPreferences(this, "latitude");//纬度
        String shareLon = SystemUtils.getSharedPreferences(this, "longitude");//经度
        if (TextUtils.isEmpty(shareLat) || TextUtils.isEmpty(shareLon)) {
            return;
        }
        LatLng startLatLng = new LatLng(Double.parseDouble(shareLat),
                Double.parseDouble(shareLon));
        XLog.e("lat:" + shareLat);
        XLog.e("lng:" + shareLon);
        BDUtils.startNavi(this, startLatLng, ll, WEB_MAP_ADDRESS);
    }

    /**
     * Inflates the popup layout, puts WEB_MAP_ADDRESS in its text view and fixes the root to 250
     * by 60 dp, converted to pixels by SystemUtils.dip2px.
     */
    private View createView(int zIndex) {
        View view = getLayoutInflater().inflate(R.layout.app_common_baidumap_popview_address, null);
        TextView pop_desc = view.findViewById(R.id.app_common_baidumap_pop_tv);
        LinearLayout pop_root = view.findViewById(R.id.app_common_baidumap_pop_root);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(SystemUtils.dip2px(this, 250),
                SystemUtils.dip2px(this, 60));
        pop_desc.setText(WEB_MAP_ADDRESS);
        pop_root.setLayoutParams(params);
        return view;
    }

    /**
     * Options for the target marker; the list is a field, so each bindMapData call appends to it,
     * and only one call happens because of isFirstLoc.
     */
    private List<OverlayOptions> baiduMarker = new ArrayList<>();
    /**
     * Holds the overlays returned by addOverlays for the options above.
     */
    private List<Overlay> markerList = new ArrayList<>();

    /**
     * Turns WEB_MAP_LAT and WEB_MAP_LON into a marker, moves the camera there at zoom 19 and opens
     * the address info window, all inside one try block.
     */
    private void bindMapData() {
        LatLng ll;
        try {
            ll = new LatLng(Double.parseDouble(WEB_MAP_LAT),
                    Double.parseDouble(WEB_MAP_LON));
            // 展示点
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(ll);
            markerOptions.zIndex(0);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
            baiduMarker.add(markerOptions);
            // clear() removes any overlays and info window already on the map before the list is
            // added, so overlays are not added twice.
            mBaiduMap.clear();// 清除原有的覆盖物 省的数据一直增加
            markerList = mBaiduMap.addOverlays(baiduMarker);
            //设置可点击 地图层级
            mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
            //改变地图状态
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(19);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            View view = createView(0);
            infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -120, null);
            mBaiduMap.showInfoWindow(infoWindow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private InfoWindow infoWindow;

    /**
     * Message code 1 loads WEB_URL; other codes are ignored. The handler uses the looper of the
     * thread that builds the activity, so loadUrl runs on the UI thread.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    app_common_web_view.loadUrl(WEB_URL);
                    break;
                default:
                    break;
            }
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        // The video view and callback kept between onShowCustomView and onHideCustomView.
        private View videoView;
        private IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(WEB_TITLE)) {
                    } else {
                    }
                }
            });
        }

        //视频播放相关的方法
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // If a callback is still held, the request only clears it and returns without showing
            // the video view.
            if (this.customViewCallback != null) {
                this.customViewCallback = null;
                return;
            }
            //横屏
            webChromeClient = this;
            // The player's view goes into the overlay frame with a black background, and the
            // screen switches to landscape and fullscreen.
            this.videoView = view;
            this.videoView.setBackgroundColor(Color.BLACK);
            this.customViewCallback = callback;

            app_common_web_view.setVisibility(View.VISIBLE);
            ccwb_news_video_layout.setVisibility(View.VISIBLE);
            ccwb_news_video_layout.addView(this.videoView);
            CommonQQX5WebMapActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            if (videoView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                app_common_web_view.setVisibility(View.VISIBLE);
                ccwb_news_video_layout.setVisibility(View.GONE);
                //移除
                ccwb_news_video_layout.removeAllViews();
                videoView = null;
            }
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            getWindow().getDecorView().setBackgroundColor(Color.BLACK);
            CommonQQX5WebMapActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setTheme(R.style.AppTheme);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            //支持android 关于5.0 文件上传
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            mFilePathCallback = filePathCallback;
            openInputFileAppImage();
            return true;
        }

        //支持android 关于4.X 文件上传
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            CommonQQX5WebMapActivity.this.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, final String message, final JsResult jsResult) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(CommonQQX5WebMapActivity.this)
                        .setTitle("系统提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                jsResult.confirm();
                            }
                        });
                builder.create();
                builder.show();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            jsResult.cancel();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    };

    /**
     * Every override only calls super, so loading behaves like the default client; setting a
     * client at all keeps link navigation inside this WebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onFormResubmission(WebView webView, Message message, Message message1) {
            super.onFormResubmission(webView, message, message1);
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
        }

        @Override
        public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
            super.onReceivedClientCertRequest(webView, clientCertRequest);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        @Override
        public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
            super.onUnhandledKeyEvent(webView, keyEvent);
        }

        @Override
        public void onScaleChanged(WebView webView, float oldscale, float newscale) {
            super.onScaleChanged(webView, oldscale, newscale);
        }

        @Override
        public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
            super.onReceivedLoginRequest(webView, realm, account, args);
        }
    };


    /**
     * Any download URL is opened with a browsable ACTION_VIEW Intent in another app; startActivity
     * throws ActivityNotFoundException if no app handles it.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String
                contentDisposition, String mimetype, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    };

    /**
     * Shows the WebView and reloads the current page.
     */
    private View.OnClickListener failOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            app_common_web_view.setVisibility(View.VISIBLE);
            app_common_web_view.reload();
        }
    };


    /**
     * Stops location first so no fix arrives after the map view is destroyed, then disables the
     * location layer, destroys and nulls the map view (so the listener's null check returns),
     * destroys the WebView and unregisters the receiver inside try, since unregisterReceiver
     * throws if the receiver is not registered.
     */
    @Override
    protected void onDestroy() {
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(bdLocationListener);
            mLocClient.stop();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (app_common_baidumap_view != null) {
            app_common_baidumap_view.onDestroy();
            app_common_baidumap_view = null;
        }
        if (app_common_web_view != null) {
            app_common_web_view.destroy();
        }
        try {
            unregisterReceiver(imageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Turns JavaScript back on after onStop disabled it.
        app_common_web_view.getSettings().setJavaScriptEnabled(true);
        super.onResume();
    }


    /**
     * Posts a runnable that, 100 ms later, sends message code 1 to the same handler, which then
     * loads WEB_URL. Called once from initView; calling it again reloads the original URL, not the
     * current page.
     */
    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }


    /**
     * Names tmp.png in the external storage root, saves a reduced copy of that image from
     * ImageUtil.getSmallBitmap as a jpg in FILERESOURCES, and creates tmp.png if it is absent. The
     * jpg name is the 14-digit yyyyMMddHHmmss time plus ".jpg". mCameraPhotoPath ends on the jpg,
     * while the returned File is tmp.png.
     */
    private File createImageFile() {
        File imageFile = new File(Environment.getExternalStorageDirectory() + "/", "tmp.png");
        mCameraPhotoPath = imageFile.getAbsolutePath();

        String mTargetDirPath = SystemConfig.AndroidConfig.FILERESOURCES;
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String mTargetFileName = timeStamp + ".jpg";//自定义文件名称
        Bitmap bitmap = ImageUtil.getSmallBitmap(mCameraPhotoPath);
        ImageUtil.savaImage(this, bitmap, mTargetDirPath + mTargetFileName);
        mCameraPhotoPath = mTargetDirPath + mTargetFileName;
        bitmap.recycle();
        if (!imageFile.exists()) {
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageFile;
    }

    private void openInputFileAppImage() {

        // Images only, at most one selection, camera capture saved through the given file provider
        // authority, portrait grid and Glide thumbnails at 0.35 scale; the result returns under
        // INPUT_FILE_REQUEST_CODE.
        Matisse.from(CommonQQX5WebMapActivity.this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "cn.cc1w.app.ui.fileprovider"))
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.35f)
                .imageEngine(new GlideEngine())
                .forResult(INPUT_FILE_REQUEST_CODE);
    }

    @Override
    protected void onStop() {
        // JavaScript stays off while the activity is not visible; onResume turns it back on.
        app_common_web_view.getSettings().setJavaScriptEnabled(false);
        super.onStop();
    }

    // 文件上传回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each chooser result answers its pending callback exactly once and clears it, so the page
        // can ask again.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // Null when the user cancels or the chooser returns no data.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                String path = ImageFilePath.getPath(this, result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file:///" + path);
                }
            }
            // Delivered even when null, which tells the page nothing was chosen.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            return;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                // maxSelectable is 1, so the first result is the only one; on any other result
                // code, null is delivered as a cancel.
                results = new Uri[]{Matisse.obtainResult(intent).get(0)};
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
            return;
        }
        // Codes not handled above, and the Matisse code when no callback is pending, go to the
        // default handling.
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history while it can; with no history left, the default
        // handling runs and the activity closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && app_common_web_view != null && app_common_web_view.canGoBack()) {
            //如果按下的是回退键且历史记录里确实还有页面
            app_common_web_view.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Registers the receiver for the image action, with no permission, so any broadcast with that
     * action reaches it.
     */
    private void imageIF() {
        imageReceiver = new ImageReceiver();
        IntentFilter iff = new IntentFilter();
        //图片展示广播的 Action
        iff.addAction("app.culture.xishan.cn.xishanculture.image");
        //注册广播接收器
        registerReceiver(imageReceiver, iff);
    }

    private class ImageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter has only this action, so the check holds for every delivery; exceptions
            // from showImage are caught and logged here.
            if (intent.getAction().equals("app.culture.xishan.cn.xishanculture.image")) {
                try {
                    showImage(intent.getStringExtra("index"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the image viewer with the item id and the index string from the broadcast, unchanged,
     * only when WEB_ID is non-empty; a null WEB_ID from a missing NID extra throws here and is
     * caught in ImageReceiver.
     */
    private void showImage(String index) {
        if (WEB_ID.length() > 0) {
            Intent mIntent = new Intent(CommonQQX5WebMapActivity.this, ShowImageAcitvity.class);
            mIntent.putExtra("NID", WEB_ID);
            mIntent.putExtra("INDEX", index);
            startActivity(mIntent);
        }
    }

}
