/*
 * Shows one fixed contact point on a Baidu MapView, with a marker and an address popup. initView
 * animates the map to hard-coded coordinates at zoom 19, then asks a GeoCoder to resolve a fixed
 * city and street address. The reply comes back in onGetGeoCoderResultListener, which clears the
 * map, drops an icon_gcoding marker, recentres on the resolved point and opens an InfoWindow built
 * by createView. If geocoding fails, the map stays on the hard-coded centre with no marker.
 * onResume, onPause and onDestroy forward to the map view and need getView to have run first.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.page;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.elvishew.xlog.XLog;

public class ContactUsView {
    private Activity activity;
    private View     view;
    //百度地图
    private MapView  app_common_baidumap_view;
    private BaiduMap mBaiduMap;
    private GeoCoder geoCoder;
    private InfoWindow infoWindow;
    public ContactUsView(Activity activity) {
        this.activity = activity;
    }
    public View getView() {
        initView();
        return view;
    }
    /**
     * View初始化
     */
    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_info_contactus_layout, null);
        app_common_baidumap_view = (MapView) view.findViewById(R.id.app_common_baidumap_view);
        mBaiduMap = app_common_baidumap_view.getMap();
        // Only the starting centre; a successful geocode reply recentres the map on its own
        // result.
        LatLng cenpt = new LatLng(25.042760, 102.672237);//设置中心点
        /**
         * 根据地址获取坐标
         */
        geoCoder = GeoCoder.newInstance(); //创建GeoCoder实例对象
        // The listener is set before geocode is called, so a reply always has a listener to reach.
        geoCoder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener); //设置地址或经纬度反编译后的监听，这里有两个回调方法
        //发起反编译请求
        geoCoder.geocode(new GeoCodeOption().city("昆明市").address("示例区示例路1号"));
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(19)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
    }

    private OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        //地址编译后回调
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // A null result or any error code leaves the map untouched, with no marker and no
            // popup.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //未找到相关结果...
            } else {
                //result.getLocation() 地址编译后的返回坐标，添加覆盖物...
                mBaiduMap.clear();
                mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
                View viewPop = createView();
                // fromView renders the popup layout into a bitmap, and the -120 y offset places it
                // above the resolved point so it does not cover the marker.
                infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(viewPop), result.getLocation(), -120, null);
                mBaiduMap.showInfoWindow(infoWindow);
            }
        }
        //经纬度反编译后回调
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //未找到相关结果...
            } else {
                mBaiduMap.clear();
                // Same marker and recentre steps as the forward case, but no popup is shown.
                mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            }
        }
    };

    private View createView(){
        View view = activity.getLayoutInflater().inflate(R.layout.app_common_baidumap_popview_address, null);
        TextView app_common_baidumap_pop_tv  = (TextView) view.findViewById(R.id.app_common_baidumap_pop_tv);
        LinearLayout pop_linearlayout = (LinearLayout) view.findViewById(R.id.app_common_baidumap_pop_root);
        // The popup root gets a fixed 250 by 60 dp size, converted through SystemUtils.dip2px,
        // since this view is inflated with no parent and is turned into a bitmap rather than laid
        // out in a window.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(SystemUtils.dip2px(activity,250),SystemUtils.dip2px(activity,60));
        pop_linearlayout.setLayoutParams(layoutParams);
        return view;
    }


    public void onDestroy() {
        XLog.e("app_common_baidumap_view:onDestroy");
        // Location display is switched off before the map view is destroyed; the view is then set
        // to null, so onResume or onPause after this would fail.
        mBaiduMap.setMyLocationEnabled(false);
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
