/*
 * Builds the home index page lazily and fills it from one network endpoint. getView calls initView
 * once, which starts location updates, registers a broadcast receiver, wires the search and city
 * buttons, shows any cached JSON, and then starts an automatic refresh. A refresh runs from the
 * refresh listener to setOnRefresh, then handlerRefresh, then updateListData. bindView turns the
 * response into seven fixed section rows, and the response is then saved as the cache for the next
 * start. The location listener stores the first usable fix in shared preferences, and onDestroy
 * undoes the receiver and the location service that initView set up.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppHomeIndexEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.home.city.CityActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.home.search.SearchActivity;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.index.AppAdapterCallBack;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.index.AppCommonRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.custom.ar.map.LocationService;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class IndexView {

    private View view;
    private RecyclerView app_common_list;
    private AppCommonRecyclerAdapter appCommonRecyclerAdapter;
    private List<AppDefaultListEntity> list;
    private SmartRefreshLayout app_common_refreshLayout;
    private Activity activity;
    private ImageView app_home_index_search;
    private LinearLayout app_home_index_city_layout;
    private TextView app_home_index_city_tv;
    /**
     * Created in locIF; it stays null until initView runs.
     */
    private LocReceiver receiver;
    /**
     * Created and started in getLoc and stopped in onDestroy; it is null before initView runs, and
     * onDestroy's catch then absorbs the failed call.
     */
    public LocationService locationService;

    public IndexView(Activity activity) {
        this.activity = activity;
    }

    /**
     * The null check means only the first call inflates, starts location and registers the
     * receiver; later calls return the same view.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    /**
     * Handed to every adapter built in bindView. Both branches hop to the UI thread because Toast
     * and autoRefresh must run there, whatever thread the adapter reports from; success also
     * re-runs the refresh so the list reloads.
     */
    private AppAdapterCallBack appAdapterCallBack = new AppAdapterCallBack() {
        @Override
        public void success(int code, String message) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    app_common_refreshLayout.autoRefresh();
                }
            });

        }

        @Override
        public void faile(int code, String message) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * getLoc and locIF run before inflation, so calling initView a second time would start another
     * location service and register another receiver; getView's null check prevents that.
     */
    public void initView() {
        getLoc();
        /**
         * 注册定位广播
         */
        locIF();

        // Inflated with a null parent; the caller attaches the returned view itself.
        view = activity.getLayoutInflater().inflate(R.layout.app_home_index_layout, null);
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_home_index_search = (ImageView) view.findViewById(R.id.app_home_index_search);
        //城市布局
        app_home_index_city_layout = (LinearLayout) view.findViewById(R.id.app_home_index_city_layout);
        app_home_index_city_tv = (TextView) view.findViewById(R.id.app_home_index_city_tv);

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_home_index_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchActivity.class);
                activity.startActivity(intent);
            }
        });
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        //跳转至城市
        app_home_index_city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CityActivity.class);
                activity.startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Returns item views to the recycled pool when the RecyclerView is detached, instead of
        // keeping them attached to the layout manager.
        layoutManager.setRecycleChildrenOnDetach(true);
        //设置竖向的列表
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        app_common_list.setLayoutManager(layoutManager);

        // Runs before autoRefresh, so saved content is shown while the network request is still
        // running; with no cache the list stays empty until the first response.
        loadCacheData();
        /**
         * 预设刷新
         */
        app_common_refreshLayout.autoRefresh();

    }

    /**
     * 绑定控件数据
     *
     * @param json
     */
    private void bindView(String json) {
        // A fresh list is built on every call, so each refresh replaces the sections instead of
        // appending to them.
        list = new ArrayList<>();
        // The single parsed entity is shared by sections 1, 3, 5, 6 and 7; sections 2 and 4 get
        // none and carry only their id, name and type.
        AppHomeIndexEntity appHomeIndexEntity = JSONHelper.getObject(json, AppHomeIndexEntity.class);
        AppDefaultListEntity appDefaultListEntity1 = new AppDefaultListEntity();
        AppDefaultListEntity appDefaultListEntity2 = new AppDefaultListEntity();
        AppDefaultListEntity appDefaultListEntity3 = new AppDefaultListEntity();
        AppDefaultListEntity appDefaultListEntity4 = new AppDefaultListEntity();
        AppDefaultListEntity appDefaultListEntity5 = new AppDefaultListEntity();
        AppDefaultListEntity appDefaultListEntity6 = new AppDefaultListEntity();
        AppDefaultListEntity appDefaultListEntity7 = new AppDefaultListEntity();

        appDefaultListEntity1.setId("1");
        appDefaultListEntity1.setName("焦点图");
        appDefaultListEntity1.setType("1");
        appDefaultListEntity1.setAppHomeIndexEntity(appHomeIndexEntity);

        appDefaultListEntity2.setId("2");
        appDefaultListEntity2.setName("功能区");
        appDefaultListEntity2.setType("2");

        appDefaultListEntity3.setId("3");
        appDefaultListEntity3.setName("头条");
        appDefaultListEntity3.setType("3");
        appDefaultListEntity3.setAppHomeIndexEntity(appHomeIndexEntity);

        appDefaultListEntity4.setId("4");
        appDefaultListEntity4.setName("栏目");
        appDefaultListEntity4.setType("4");

        appDefaultListEntity5.setId("5");
        appDefaultListEntity5.setName("最新活动");
        appDefaultListEntity5.setType("5");
        appDefaultListEntity5.setAppHomeIndexEntity(appHomeIndexEntity);

        appDefaultListEntity6.setId("6");
        appDefaultListEntity6.setName("活动回顾");
        appDefaultListEntity6.setType("6");
        appDefaultListEntity6.setAppHomeIndexEntity(appHomeIndexEntity);

        appDefaultListEntity7.setId("7");
        appDefaultListEntity7.setName("场馆推荐");
        appDefaultListEntity7.setType("7");
        appDefaultListEntity7.setAppHomeIndexEntity(appHomeIndexEntity);

        // Insertion order is display order: ids and types 1 to 7 run top to bottom.
        list.add(appDefaultListEntity1);
        list.add(appDefaultListEntity2);
        list.add(appDefaultListEntity3);
        list.add(appDefaultListEntity4);
        list.add(appDefaultListEntity5);
        list.add(appDefaultListEntity6);
        list.add(appDefaultListEntity7);

        // A new adapter is built for each parse, off the UI thread if needed; only setAdapter and
        // the notify call are posted to the UI thread, so bindView can be called from a network
        // callback.
        appCommonRecyclerAdapter = new AppCommonRecyclerAdapter(activity, list, appAdapterCallBack);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    private class LocReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string must match the one added to the filter in locIF, or nothing
            // reaches this branch.
            if (intent.getAction().equals("app.culture.xishan.cn.xishanculture.loc")) {
                try {
                    // Whatever is stored under "area" is read, and then the label is set to a
                    // fixed district text on every matching broadcast.
                    SystemUtils.getSharedPreferences(activity, "area");
                    app_home_index_city_tv.setText("西山区");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onDestroy() {
        try {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered, for example when initView never ran; the catch keeps onDestroy from
            // crashing.
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The listener is removed before the service is stopped, so no late fix reaches a view
            // that is being torn down.
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // 下拉刷新
            setOnRefresh();
        }
    };

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs IndexView, so
     * updateListData runs on that thread; only messages whose what is 1 do anything.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                //更新列表中的数据
                updateListData();
            }
        }
    };

    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                //添加分页中的数据
                addListData();
            }
        }
    };

    /**
     * 设置刷新
     */
    public void setOnRefresh() {
        // Takes two hops: a runnable posted 100 ms later sends a what=1 message, and handleMessage
        // then calls updateListData on the handler's thread.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }

    /**
     * 分页设置
     */
    public void onLoadMore() {
        // Follows the same 100 ms path as setOnRefresh, but ends in addListData, which only closes
        // the refresh header.
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);
    }

    /**
     * 加载缓存数据
     */
    private void loadCacheData() {
        // The key is the fully qualified class name, the same key updateListData writes; an empty
        // or missing value skips binding and leaves the list empty.
        String cacheData = SystemUtils.getSharedPreferences(activity, IndexView.class.getName());
        if (!TextUtils.isEmpty(cacheData)) {
            bindView(cacheData);
        }
    }

    /**
     * 更新列表数据
     */
    private void updateListData() {
        String url = "http://203.0.113.10/api/front";
        // Posts with null parameters. On a network failure or a non-2xx status the spinner is
        // closed and the list is left alone, so cached or earlier content stays visible.
        new OkHttp3Utlis().postOkhttp(url, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Closing the unread body releases the underlying connection.
                    response.body().close();
                    app_common_refreshLayout.finishRefresh();
                    return;
                }
                // body().string() reads the whole body and can be consumed only once, so the same
                // string is used for logging, binding and caching.
                String result = response.body().string();
                XLog.e(result);
                bindView(result);
                app_common_refreshLayout.finishRefresh();
                //保存缓存数据
                SystemUtils.setSharedPreferences(activity, IndexView.class.getName(), result);

            }
        });
    }

    //定位

    public boolean isFirstLoc = true;

    /**
     * 获取当前位置
     */
    public BDLocationListener mListener = new BDLocationListener() {
        // Has no body; only onReceiveLocation acts on updates.
        public void onConnectHotSpotMessage(String s, int i) {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix is accepted only if it is non-null, it is the first accepted one, and it is
            // not a server error. Scans repeat every 3000 ms, but after one accepted fix
            // isFirstLoc is false, so later fixes are ignored while the service keeps running
            // until onDestroy.
            if (null != location && isFirstLoc && location.getLocType() !=
                    BDLocation.TypeServerError) {
                SystemUtils.setSharedPreferences(activity, "city", location.getCity());
                SystemUtils.setSharedPreferences(activity, "country", location.getCountry());
                SystemUtils.setSharedPreferences(activity, "province", location.getProvince());

                isFirstLoc = false;
                // An empty or null district is stored as a fixed area name; in both branches the
                // label is set to the same fixed city text.
                if (TextUtils.isEmpty(location.getDistrict())) {
                    SystemUtils.setSharedPreferences(activity, "area", "西山区");
                    app_home_index_city_tv.setText("沈阳市");
                } else {
                    SystemUtils.setSharedPreferences(activity, "area", location.getDistrict());
                    app_home_index_city_tv.setText("沈阳市");
                }

            }
        }
    };

    /**
     * The listener is registered before start() so the first fix is delivered. A scan span of 3000
     * ms asks for repeated fixes, and the address flag is what fills getCity, getProvince and
     * getDistrict.
     */
    private void getLoc() {
        locationService = new LocationService(activity.getApplicationContext());
        // 注册监听
        locationService.registerListener(mListener);
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 定位模式
        mOption.setCoorType("bd09ll");// 定位结果坐标系类型
        mOption.setScanSpan(3000); // 定位请求间隔(ms)
        mOption.setIsNeedAddress(true);// 是否需要地址信息
        mOption.setIsNeedLocationDescribe(true);// 是否需要位置描述信息
        mOption.setNeedDeviceDirect(false);// 是否需要设备朝向信息
        mOption.setLocationNotify(false);// 是否需要位置变化主动提醒
        mOption.setIgnoreKillProcess(true);
        mOption.setIsNeedLocationDescribe(true);// 位置描述（是否需要文字描述）
        mOption.setIsNeedLocationPoiList(true);// 是否需要POI列表
        mOption.SetIgnoreCacheException(false);
        locationService.setLocationOption(mOption);
        locationService.start();// 启动定位

    }

    /**
     * 增加数据
     */
    private void addListData() {
        // Only closes the refresh header; it adds no rows.
        app_common_refreshLayout.finishRefresh();

    }

    /**
     * Registered dynamically on the activity, so it stays active until onDestroy unregisters it;
     * the activity must call onDestroy or the receiver leaks.
     */
    private void locIF() {
        receiver = new LocReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.culture.xishan.cn.xishanculture.loc");
        activity.registerReceiver(receiver, filter);
    }
}
