/*
 * Shows a Baidu map for a contact address and offers route navigation to it. initView points the
 * map at a fixed coordinate and starts a geocode of a fixed address. The async result places a
 * marker and a popup info window and installs a click handler. That handler navigates from the
 * position stored in shared preferences to the marker. The lifecycle overrides forward resume,
 * pause and destroy to the MapView.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.util.BDUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.elvishew.xlog.XLog;

public class InfoContactUsFragment extends Fragment {

    private Activity activity;

    private View view;
    /**
     * Holds the popup shown above the geocoded marker, built from createView's layout.
     */
    private InfoWindow infoWindow;

    /**********************
     * 百度地图相关
     ***********************/
    //地图组件
    private MapView app_common_baidumap_view;
    //百度地图
    private BaiduMap mBaiduMap;
    /**
     * Geocoder whose results come back through onGetGeoCoderResultListener.
     */
    private GeoCoder geoCoder;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Activity中的智能引用
        activity = InfoContactUsFragment.this.getActivity();
        // As in the other info fragments, the view is inflated in onCreate, so the map is built
        // before onCreateView returns it.
        view = activity.getLayoutInflater().inflate(R.layout.app_info_contactus_layout, null);
        initView();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return view;
    }

    public void initView() {

        app_common_baidumap_view = (MapView) view.findViewById(R.id.app_common_baidumap_view);
        mBaiduMap = app_common_baidumap_view.getMap();
        //创建LatLng对象
        LatLng latLng = new LatLng(41.811814, 123.482992);
        //定位到角标
        geoCoder = GeoCoder.newInstance();
        // The listener is set before geocode is called, so the async result has somewhere to go.
        geoCoder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
        geoCoder.geocode(new GeoCodeOption().city("沈阳市").address("示例区样本路1号"));
        MapStatus.Builder builder = new MapStatus.Builder();
        // The fixed coordinate is shown at zoom 19 straight away. When the geocode result arrives,
        // setMapStatus(newLatLng) moves the centre to the resolved point.
        builder.target(latLng).zoom(19.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

    }

    //初始化View
    private View createView() {
        //添加视图
        View view1 = activity.getLayoutInflater().inflate(R.layout.app_common_baidumap_popview_address, null);
        // The popup layout is inflated without a parent, so the root gets explicit params.
        TextView textView = (TextView) view1.findViewById(R.id.app_common_baidumap_pop_tv);

        LinearLayout linearLayout = (LinearLayout) view1.findViewById(R.id.app_common_baidumap_pop_root);
        // The root is sized to 250 by 60 dp in pixels, since BitmapDescriptorFactory.fromView
        // renders the view at this size.
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(SystemUtils.dip2px(activity, 250), SystemUtils.dip2px(activity, 60)));
        return view1;
    }

    private OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // A failed or empty geocode leaves the map at the fixed coordinate with no marker or
            // popup.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            // The map is cleared first, so repeated results never stack markers.
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            //获取视图
            View view = createView();
            // The popup is anchored at the resolved point with a y offset of -120 and no click
            // listener.
            infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), result.getLocation(), -120, null);
            mBaiduMap.showInfoWindow(infoWindow);
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    //开始路线导航
                    String latitude = SystemUtils.getSharedPreferences(activity, "latitude");
                    String longitude = SystemUtils.getSharedPreferences(activity, "longitude");
                    // Both preference strings must hold numbers. parseDouble throws on null or
                    // non-numeric text.
                    LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    // Navigation runs from the stored position to the clicked marker. Returning
                    // true marks the click as handled.
                    BDUtils.startNavi(activity, latLng, marker.getPosition(), "示例区样本路1号");
                    return true;
                }
            });
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            // Places a marker and recentres like the forward result, but shows no info window or
            // click handler.
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        XLog.e("app_common_baidumap_view:onDestroy");
        // The location layer is disabled before the MapView is destroyed, and the field is then
        // set to null.
        mBaiduMap.setMyLocationEnabled(false);
        app_common_baidumap_view.onDestroy();
        app_common_baidumap_view = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        XLog.e("app_common_baidumap_view:onResume");
        // The MapView is resumed and paused alongside the fragment, through the field that
        // onDestroy sets to null.
        app_common_baidumap_view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        XLog.e("app_common_baidumap_view:onPause");
        app_common_baidumap_view.onPause();
    }
}
