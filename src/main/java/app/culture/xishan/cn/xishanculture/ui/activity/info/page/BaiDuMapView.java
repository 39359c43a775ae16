/*
 * Wraps a Baidu TextureMapView that shows the device's own position. getView inflates the layout
 * and starts a LocationClient with GPS on, bd09ll coordinates and a 1000 ms scan span. Each fix
 * goes to bdLocationListener, which updates the location dot and, on the very first fix, centres
 * and zooms the map. The host forwards onResume, onPause and onDestroy, which use the map view
 * directly, so getView must run before any of them and none may follow onDestroy.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.page;

import android.app.Activity;
import android.view.View;

import app.culture.xishan.cn.xishanculture.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.elvishew.xlog.XLog;

public class BaiDuMapView {
    private Activity          activity;
    private View              view;
    //百度地图
    private TextureMapView    app_common_baidumap_view;
    // 定位相关
    private LocationClient    mLocClient;
    /**
     * Nothing in this class assigns it, so every MyLocationData built here carries direction 0.
     */
    private int               mCurrentDirection = 0;
    private double            mCurrentLat       = 0.0;
    private double            mCurrentLon       = 0.0;
    private BaiduMap          mBaiduMap;
    private MyLocationData    locData;
    private float             mCurrentAccracy;

    public BaiDuMapView(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取View
     *
     * @return
     */
    public View getView() {
        initView();
        return view;
    }

    /**
     * View初始化
     */
    public void initView() {
        // Each getView call inflates a fresh map and starts a new LocationClient. The previous
        // client is stopped first, and onDestroy stops the current one.
        view = activity.getLayoutInflater().inflate(R.layout.app_info_baidumap_layout, null);
        app_common_baidumap_view = (TextureMapView) view.findViewById(R.id.app_common_baidumap_view);
        mBaiduMap = app_common_baidumap_view.getMap();
        // NORMAL mode leaves the camera where it is when the dot moves; true turns on the
        // direction arrow and null keeps the default icon.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        MapStatus.Builder builder = new MapStatus.Builder();
        // An overlook of 0 keeps the map flat, with no tilt.
        builder.overlook(0);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mBaiduMap.setMyLocationEnabled(true);


        // 定位初始化
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(bdLocationListener);
            mLocClient.stop();
        }
        mLocClient = new LocationClient(activity);
        mLocClient.registerLocationListener(bdLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix about every 1000 ms, so onReceiveLocation keeps firing while the
        // client runs.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    /**
     * Set to false by the first fix and never reset, so a later getView does not recentre its new
     * map.
     */
    boolean isFirstLoc = true; // 是否首次定位

    private BDLocationListener bdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The map-view check drops fixes that arrive after onDestroy has cleared the view.
            if (location == null || app_common_baidumap_view == null) {
                return;
            }
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zoom 18 and the recentre happen once; later fixes move the dot but leave the
                // camera to the user.
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    };

    public void onDestroy() {
        XLog.e("app_common_baidumap_view:onDestroy");
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(bdLocationListener);
            mLocClient.stop();
        }
        // The listener is removed and the client stopped before the map is destroyed, so no later
        // fix reaches a destroyed map.
        app_common_baidumap_view.onDestroy();
        app_common_baidumap_view = null;
    }

    public void onResume() {
        XLog.e("app_common_baidumap_view:onResume");
        app_common_baidumap_view.onResume();
    }

    public void onPause() {
        XLog.e("app_common_baidumap_view:onPause");
        app_common_baidumap_view.onPause();
    }
}
