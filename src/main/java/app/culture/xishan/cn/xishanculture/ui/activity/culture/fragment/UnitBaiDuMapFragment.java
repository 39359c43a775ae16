/*
 * Shows culture units from the endpoint passed in the "url" argument, both as a pull-to-refresh
 * list and as markers on a Baidu map with a swipeable pager. The three image buttons switch
 * between the list and map layouts, or re-center the map on the device. initView wires everything
 * in onCreate and ends with autoRefresh. That refresh reaches updateListData through a delayed
 * handler message, and bindView then replaces the shared list and rebuilds the list adapter, the
 * pager adapter and the markers. Load-more appends the next page to the same list. Each marker's
 * zIndex is its list index, so a marker click maps back to the item for the info window and the
 * pager.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitMapEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.unit.CultureUnitMapPagerAdapter;
import app.culture.xishan.cn.xishanculture.ui.adapter.unit.CultureUnitMapRecyclerAdapter;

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
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UnitBaiDuMapFragment extends Fragment {
    /**
     * Set both in onAttach and in onCreate; the OkHttp callbacks use it to get back onto the UI
     * thread and to inflate views.
     */
    private Activity activity;
    private View view;

    private String CLASS_NAME = UnitBaiDuMapFragment.class.getName();
    //用来加载更多的
    private int PAGE = 0;

    /**
     * One listener shared by the locate, show-list and show-map buttons, chosen by view id; any
     * other id falls through and does nothing.
     */
    private View.OnClickListener imgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_common_loc_img://定位
                    startLoc();
                    break;
                case R.id.app_common_showlist_img://切换到列表
                    showList();
                    break;
                case R.id.app_common_showmap_img://切换到地图
                    showMap();
                    break;
            }
        }
    };

    //布局控件
    private FrameLayout app_common_map_layout;//地图的布局
    /**
     * The map layout and the list layout are always toggled opposite each other, so exactly one is
     * visible after either button.
     */
    private FrameLayout app_common_list_layout;//列表的布局
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private ImageView app_common_loc_img;
    private ImageView app_common_showlist_img;
    private ImageView app_common_showmap_img;
    /**
     * Its pages are built from the same list as the markers, so page n matches the marker whose
     * zIndex is n.
     */
    private ViewPager app_common_list_viewpager;
    private MapView app_common_baidumap_view;

    /**
     * Pull-down goes through setOnRefresh and a handler to updateListData, which restarts from
     * page 0.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };

    /**
     * Pull-up goes through setLoadMore and a handler to addListData, which requests the next page.
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };


    public UnitBaiDuMapFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Built here rather than in onCreateView, so initView can find its widgets and start
        // loading before any container exists; getArguments() must already hold "url" at this
        // point.
        view = activity.getLayoutInflater().inflate(R.layout.app_culture_unit_baidumap_layout, null);
        initView();
    }

    /*
    * 百度地图
    * */
    private BaiduMap mBaiduMap;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores API_URL under the same "url" key that initView reads from the arguments.
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view inflated in onCreate, so repeated calls hand back the same instance.
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so activity is already set when initView and the
        // callbacks use it.
        activity = (Activity) context;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

    }

    //请求接口所需要的地址
    private String API_URL = "";

    /**
     * Widgets must be looked up before listeners are attached and before autoRefresh fires.
     * mLocClient is only created here, so startLoc and onDestroy depend on this having run.
     */
    public void initView() {
        Bundle bundle = getArguments();
        // A missing "url" key leaves API_URL null, and a null arguments bundle throws here.
        API_URL = bundle.getString("url");

        app_common_map_layout = (FrameLayout) view.findViewById(R.id.app_common_map_layout);
        app_common_list_layout = (FrameLayout) view.findViewById(R.id.app_common_list_layout);
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_common_loc_img = (ImageView) view.findViewById(R.id.app_common_loc_img);
        app_common_showlist_img = (ImageView) view.findViewById(R.id.app_common_showlist_img);
        app_common_showmap_img = (ImageView) view.findViewById(R.id.app_common_showmap_img);
        app_common_list_viewpager = (ViewPager) view.findViewById(R.id.app_common_list_viewpager);
        app_common_baidumap_view = (MapView) view.findViewById(R.id.app_common_baidumap_view);
        mBaiduMap = app_common_baidumap_view.getMap();


        app_common_loc_img.setOnClickListener(imgClickListener);
        app_common_showlist_img.setOnClickListener(imgClickListener);
        app_common_showmap_img.setOnClickListener(imgClickListener);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        //创建LinearLayoutManager类，然后将LinearLayoutManager的对象作为参数传递到RecyclerView的setLayoutManager中
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //线性布局其中有mOrientation 属性决定是横向的或者纵向的
        //mOrientation:0为表示横向，1表示竖向
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Fires onRefreshListener, so the first page loads through the same path as a manual
        // pull-down.
        app_common_refreshLayout.autoRefresh();

        /*
        * 百度地图
        * */
        //定位图层显示方式
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        // The map starts flat at zoom 10; a location fix later zooms it to 18.
        app_common_baidumap_view.showZoomControls(false);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0);
        builder.zoom(10);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Needed for the MyLocationData pushed by bdLocationListener to be drawn.
        mBaiduMap.setMyLocationEnabled(true);

        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(bdLocationListener);

        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        //设置坐标编码
        locationClientOption.setCoorType("bd09ll");
        //设置定位更新为1秒一次
        locationClientOption.setScanSpan(1000);
        mLocClient.setLocOption(locationClientOption);
        // From here fixes reach bdLocationListener about every 1000 ms until onDestroy stops the
        // client.
        mLocClient.start();
    }

    /**
     * Replaced by showMapInfoView on each marker click.
     */
    private InfoWindow infoWindow;


    /**
     * Re-arms isFirstLoc so the next fix pans and zooms the map to the device again.
     */
    private void startLoc() {
        isFirstLoc = true;
        mLocClient.start();
    }

    private void showList() {
        app_common_map_layout.setVisibility(View.GONE);
        app_common_list_layout.setVisibility(View.VISIBLE);
    }

    private void showMap() {
        app_common_map_layout.setVisibility(View.VISIBLE);
        app_common_list_layout.setVisibility(View.GONE);
    }

    /**
     * Two hops on handlerRefresh. The runnable runs after 100 ms, then its what=1 message calls
     * updateListData on the thread that built this fragment.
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
     * Same two-hop scheme as setOnRefresh, but through handlerLoadMore to addListData.
     */
    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);
    }

    /**
     * Called on the OkHttp callback thread. A null parse result only ends the refresh animation.
     * Otherwise the list is replaced, not appended, and the adapter is made here but attached on
     * the UI thread.
     */
    private void bindView(String jsondata) {
        AppCultureUnitMapEntity appCultureUnitMapEntity = JSONHelper.getObject(jsondata, AppCultureUnitMapEntity.class);
        if (appCultureUnitMapEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        // This list object is shared by the new adapters and the markers; bindLoadMoreView later
        // adds to it in place.
        list = appCultureUnitMapEntity.getResult();
        appCommonRecyclerAdapter = new CultureUnitMapRecyclerAdapter(activity, list);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);//适配器
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
        // Separate try blocks, so a failure building the pager does not stop the markers from
        // being rebuilt.
        try {
            bindPager();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bindMapData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CultureUnitMapPagerAdapter viewPagerList;

    /**
     * Builds a new pager adapter over the current list on every refresh, then attaches it on the
     * UI thread.
     */
    private void bindPager() {
        viewPagerList = new CultureUnitMapPagerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list_viewpager.setAdapter(viewPagerList);
                viewPagerList.notifyDataSetChanged();
            }
        });
    }

    /*
    * 地图信息
    * */
    private void bindMapData() {
        // Emptied first so markers from an earlier refresh do not pile up in the options list.
        baiduMarker.clear();
        for (int i = 0; i < list.size(); i++) {
            // A lat or lng that is missing or not numeric skips only that item's marker; the
            // others keep their list index as zIndex.
            LatLng latLng;
            try {
                latLng = new LatLng(Double.parseDouble(list.get(i).getMap().getLat()), Double.parseDouble(list.get(i).getMap().getLng()));
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            // The list index rides on the marker as zIndex; for example the third item gets 2, and
            // a click on it opens list.get(2) and pager page 2.
            markerOptions.zIndex(i);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
            baiduMarker.add(markerOptions);
        }
        // Removes the previous refresh's overlays before the new markers are added.
        mBaiduMap.clear();
        // Only the refresh path calls this, so items added by load-more get no markers.
        markerList = mBaiduMap.addOverlays(baiduMarker);
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
    }

    /**
     * Reads the item's coordinates again from its list entry and shows a single info window,
     * offset -120 on the y axis from the marker position.
     */
    private void showMapInfoView(int zIndex) {
        LatLng latLng = new LatLng(Double.parseDouble(list.get(zIndex).getMap().getLat()), Double.parseDouble(list.get(zIndex).getMap().getLng()));
        View pop = createView(zIndex);
        infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pop), latLng, -120, null);
        mBaiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Inflates the popup and puts the item's title in it. Its root is sized to 250 by 60 dp,
     * turned into pixels by SystemUtils.dip2px, before the view is rendered to a bitmap.
     */
    private View createView(int zIndex) {
        View popView = activity.getLayoutInflater().inflate(R.layout.app_common_baidumap_popview_address, null);
        TextView pop_desc = (TextView) popView.findViewById(R.id.app_common_baidumap_pop_tv);
        LinearLayout pop_root = (LinearLayout) popView.findViewById(R.id.app_common_baidumap_pop_root);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(SystemUtils.dip2px(activity, 250), SystemUtils.dip2px(activity, 60));
        pop_desc.setText(list.get(zIndex).getTitle());
        pop_root.setLayoutParams(params);
        return popView;
    }

    /**
     * Runs on the OkHttp thread. A null entity just ends the load-more animation; a null result
     * also shows a toast. New items are appended on the UI thread, and only the list adapter is
     * notified, not the pager or the map.
     */
    private void bindLoadMoreView(String jsondata) {
        AppCultureUnitMapEntity appCultureUnitMapEntity = JSONHelper.getObject(jsondata, AppCultureUnitMapEntity.class);
        if (appCultureUnitMapEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (appCultureUnitMapEntity.getResult() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // Final so the UI-thread runnable can read it.
        final List<AppCultureUnitMapEntity.ResultBean> more = appCultureUnitMapEntity.getResult();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list.addAll(more);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Reacts only to what == 1, the code setOnRefresh sends.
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
     * Always requests page 0. The position comes from the "latitude" and "longitude" shared
     * preferences, not from the fixes this fragment receives.
     */
    private void updateListData() {
        PAGE = 0;
        Map map = new HashMap<>();
        String latitude = SystemUtils.getSharedPreferences(activity, "latitude");
        String longitude = SystemUtils.getSharedPreferences(activity, "longitude");
        map.put("lat", latitude);
        map.put("lng", longitude);
        // Sent as a string, so page 0 goes out as "0".
        map.put("page", "" + PAGE);
        new OkHttp3Utlis().postOkhttp(API_URL, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The response body can be read only once, so it is held in json and used for
                    // both the log and bindView.
                    String json = response.body().string();
                    XLog.e(json);
                    bindView(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not binding threw, so the refresh spinner always stops after a
                // response.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Reacts only to what == 1, the code setLoadMore sends.
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    /**
     * PAGE is raised before the request. For example, after a refresh at 0 the first load-more
     * asks for "1"; if it fails PAGE drops back to 0, and the retry asks for "1" again.
     */
    private void addListData() {
        PAGE += 1;
        Map map = new HashMap<>();
        String latitude = SystemUtils.getSharedPreferences(activity, "latitude");
        String longitude = SystemUtils.getSharedPreferences(activity, "longitude");
        map.put("lat", latitude);
        map.put("lng", longitude);
        map.put("page", "" + PAGE);
        new OkHttp3Utlis().postOkhttp(API_URL, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment only on a network failure; a response that arrives but does
                // not parse keeps the raised page.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    XLog.e(json);
                    bindLoadMoreView(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    /*
    * 百度地图
    * */
    // 定位相关
    private LocationClient mLocClient;

    /**
     * Stops location updates, removes overlays, turns off the location layer and destroys the
     * MapView.
     */
    @Override
    public void onDestroy() {
        XLog.e("app_common_baidumap_view:onDestroy");
        super.onDestroy();
        // 退出时销毁定位
        mLocClient.stop();
        mBaiduMap.clear();//清除地图上的覆盖物
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        app_common_baidumap_view.onDestroy();
        // Nulling the view makes bdLocationListener drop any fix that still arrives after this.
        app_common_baidumap_view = null;
    }

    /**
     * MapView needs the host's resume and pause forwarded to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        XLog.e("app_common_baidumap_view:onResume");
        app_common_baidumap_view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        XLog.e("app_common_baidumap_view:onPause");
        app_common_baidumap_view.onPause();
    }

    // 定位SDK监听
    private BDLocationListener bdLocationListener = new BDLocationListener() {
        // Each fix stores latitude, longitude and radius in the fields below and updates the blue
        // location dot; it pans the map only while isFirstLoc is set.
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //接收异步返回的定位结果，参数是BDLocation类型参数
            if (bdLocation == null || app_common_baidumap_view == null) {
                return;
            }
            // Kept in fields only; the list requests read shared preferences instead.
            mCurrentLat = bdLocation.getLatitude();    //获取纬度信息
            mCurrentLon = bdLocation.getLongitude();    //获取经度信息
            mCurrentAccracy = bdLocation.getRadius();    //获取定位精度
            locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            //设置定位数据
            mBaiduMap.setMyLocationData(locData);
            //首次定位时移动到当前位置
            if (isFirstLoc) {
                // Cleared so later fixes move just the dot; startLoc sets it again to re-center.
                isFirstLoc = false;
                LatLng llLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zooms from the initial level 10 to 18 on the device's position.
                builder.target(llLatLng).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }

        }

        // Has no @Override and an empty body, so it only satisfies the listener's shape.
        public void onReceivePoi(BDLocation bdLocation) {
        }
    };
    /**
     * Package-private; only startLoc and the location listener change it.
     */
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Nothing in the shown code changes it, so every fix reports direction 0.
     */
    private int mCurrentDirection = 0;

    // 构造定位数据
    private MyLocationData locData;
    private float mCurrentAccracy;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    //添加覆盖物，用来显示地址
    private List<OverlayOptions> baiduMarker = new ArrayList<>();//覆盖物列表
    /**
     * Holds the overlays returned by addOverlays for the latest refresh; it is replaced each time.
     */
    private List<Overlay> markerList = new ArrayList<>();//覆盖物列表
    /**
     * Shared by the list adapter, the pager adapter and the markers. A refresh replaces it and
     * load-more appends to it.
     */
    private List<AppCultureUnitMapEntity.ResultBean> list;//列表
    private CultureUnitMapRecyclerAdapter appCommonRecyclerAdapter;

    //覆盖图标的点击事件
    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        // Uses the marker's zIndex as the list index to open the info window and move the pager to
        // the same item.
        @Override
        public boolean onMarkerClick(Marker marker) {
            XLog.e("marker:" + marker.getId());
            //获取标志的index
            int zIndex = marker.getZIndex();
            showMapInfoView(zIndex);
            // Keeps the pager on the same item as the clicked marker.
            app_common_list_viewpager.setCurrentItem(zIndex);
            XLog.e("title:" + list.get(zIndex).getTitle());
            return false;
        }
    };


}
