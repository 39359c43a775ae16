/*
 * Builds the activity-list page as a lazily inflated view tree owned by a host Activity: getView
 * inflates it once, wires pull-to-refresh and load-more, and starts a refresh straight away.
 * Refresh and load-more each pass through a listener, a 100 ms delayed message and a handler
 * before sending an HTTP request. Refresh fetches page 0, replaces the list and caches the raw
 * JSON in shared preferences; load-more fetches the next page and appends it. Both paths share
 * PAGE: refresh resets it to 0, and load-more advances it and steps it back when the request
 * fails.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppActivityEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.activity.ActivityRecyclerAdapter;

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
import okhttp3.Callback;
import okhttp3.Response;

public class ActivityView {
    private Activity activity;

    public ActivityView(Activity activity) {
        this.activity = activity;
    }

    /**********************************************标题view控件*******************************/
    /**
     * 主视图
     */
    private View view;
    /**
     * 下拉刷新view控件
     */
    private SmartRefreshLayout app_common_refreshLayout;
    /**
     * 列表view控件
     **/
    private RecyclerView app_common_list;
    /**
     * 搜索view控件
     */
    private TextView app_home_activity_search_tv;
    /**
     * 侧边栏控件
     **/
    private DrawerLayout app_home_activity_drawer_root_layout;
    /**列表显示内容**/
    private LinearLayout app_home_activity_content;
    /**
     * 侧边栏
     **/
    private LinearLayout app_home_activity_right_content_layout;

    /**值**/
    private List<AppActivityEntity.NodesBean> list;
    private int PAGE = 0;
    /**
     * 适配器
     **/
    private ActivityRecyclerAdapter appCommonRecyclerAdapter;


    /**
     * initView runs only on first use, so later calls return the same tree without registering
     * listeners again or starting another refresh.
     */
    public View getView(){
        /**判断页面是否创建**/
        if(view == null){
            initView();
        }
        return view;
    }


    public void initView() {
        // Inflating with a null parent means the root's layout_ attributes are not turned into
        // layout params; the caller's container decides them.
        view = activity.getLayoutInflater().inflate(R.layout.app_home_activity_layout,null);

        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_home_activity_search_tv = view.findViewById(R.id.app_home_activity_search_tv);
        app_home_activity_drawer_root_layout = view.findViewById(R.id.app_home_activity_drawer_root_layout);
        app_home_activity_content = view.findViewById(R.id.app_home_activity_content);
        app_home_activity_right_content_layout = view.findViewById(R.id.app_home_activity_right_content_layout);

        /**设置刷新**/
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));//设置下拉刷新头
        // Both listeners are set before autoRefresh below, so the first refresh reaches
        // updateListData through setOnRefresh.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);//设置监听
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);//设置上啦加载监听
        ClassicsFooter footer = new ClassicsFooter(activity);
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        app_common_refreshLayout.setRefreshFooter(footer);//设置上啦加载底部

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setRecycleChildrenOnDetach(true);//回收item
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);

        // Triggers the first network load; initView does not read the cached JSON.
        app_common_refreshLayout.autoRefresh();

        /***搜索点击事件**/
        app_home_activity_search_tv.setOnClickListener(openOnClickListener);
    }

    /**
     * Uses the class's fully qualified name as the shared-preferences key, which is the same key
     * updateListData writes the last page-0 JSON under. It binds that JSON only when it is
     * non-empty.
     */
    private void loadCacheData(){
        String json = SystemUtils.getSharedPreferences(activity, ActivityView.class.getName());
        if(!TextUtils.isEmpty(json)){
            bindView(json);
        }
    }

    /**
     * 初始化view
     **/
    private void bindView(String json) {
        AppActivityEntity appActivityEntity = JSONHelper.getObject(json,AppActivityEntity.class);
        // When getObject returns null, the current list and adapter stay as they are and only the
        // refresh header closes. Otherwise, null nodes become an empty list, so the adapter is
        // never built with null.
        if(appActivityEntity == null){
            //更新刷新控件
            app_common_refreshLayout.finishRefresh();
            return;
        }
        //添加数据
        list = appActivityEntity.getNodes() != null ? appActivityEntity.getNodes() : new ArrayList<AppActivityEntity.NodesBean>();
        //加载数据
        appCommonRecyclerAdapter = new ActivityRecyclerAdapter(activity, list);
        //显示数据
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list field and adapter are both replaced, so rows appended by earlier
                // load-mores are dropped. runOnUiThread moves the attach to the main thread if
                // bindView is running elsewhere, such as inside the request callback.
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化加载更多view
     **/
    private void bindLoadMoreView(String json) {
        AppActivityEntity appActivityEntity = JSONHelper.getObject(json,AppActivityEntity.class);
        // There are three outcomes. No parsed object only ends the footer. A parsed object with
        // null nodes also shows an error toast. Otherwise the nodes are appended, and the footer
        // is closed by the caller in addListData.
        if(appActivityEntity == null){
            //更新刷新控件
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if(appActivityEntity.getNodes()== null){
            //更新刷新控件
            SystemUtils.showToast(activity,"数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // If no refresh has bound data yet, a list and adapter are created here, and the adapter
        // is attached inside the runnable below.
        if(list == null){
            list = new ArrayList<AppActivityEntity.NodesBean>();
            appCommonRecyclerAdapter = new ActivityRecyclerAdapter(activity, list);
        }
        final List<AppActivityEntity.NodesBean> nodes = appActivityEntity.getNodes();
        //显示数据
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //添加数据
                for(AppActivityEntity.NodesBean item: nodes){
                    list.add(item);
                }
                // Attaches only when the RecyclerView shows a different adapter, for example the
                // one just created above; otherwise the existing adapter is simply notified.
                if(app_common_list.getAdapter() != appCommonRecyclerAdapter){
                    app_common_list.setAdapter(appCommonRecyclerAdapter);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /********点击事件************/
    private View.OnClickListener openOnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Clicking the search view opens the drawer, using the right-hand content layout as
            // the drawer to show.
            app_home_activity_drawer_root_layout.openDrawer(app_home_activity_right_content_layout);

        }
    };


    /****************************************初始化监听****************************************************/
    /*************************加载更多监听***************************/
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };
    /**
     * Uses the looper of the thread that constructed this ActivityView, so addListData runs on
     * that thread. Messages other than what 1 are ignored.
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                /** 更新界面 **/
                addListData();
            }
        }
    };

    public void setLoadMore() {
        // Defers by 100 ms and then sends a what-1 message instead of calling addListData
        // directly; setOnRefresh uses the same pattern with its own handler.
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);
    }

    /*************************刷新监听*************************/
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            setOnRefresh();
        }
    };
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                /** 更新界面 **/
                updateListData();
            }
        }
    };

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

    /**
     * 加载更多数据
     **/
    private void addListData() {
        // PAGE is incremented before the request, so after a refresh (PAGE 0) the first load-more
        // asks for page 1. The failure path decrements it, so the same page is requested again on
        // the next load-more.
        PAGE += 1;
        Map<String, String> data = new HashMap<String, String>();
        data.put("page", PAGE + "");
        new OkHttp3Utlis().getOkHttp("http://203.0.113.10/api/events", data, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                //请求失败则页码减一
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // finishLoadMore runs after bindLoadMoreView returns, so the footer closes once
                // the new rows have been handed to the main thread.
                String json = response.body().string();
                XLog.e(json);
                bindLoadMoreView(json);
                app_common_refreshLayout.finishLoadMore();
            }
        });
        // Runs right after the request is issued, without waiting for its result, and closes any
        // pull-to-refresh header that is still open.
        app_common_refreshLayout.finishRefresh();
    }

    /**
     * 更新列表数据
     **/
    private void updateListData() {
        // Resets paging, so a refresh always loads the first page and the next load-more asks for
        // page 1; the result replaces the list instead of extending it.
        PAGE = 0;
        Map<String, String> data = new HashMap<String, String>();
        data.put("page", PAGE + "");
        new OkHttp3Utlis().getOkHttp("http://203.0.113.10/api/events", data, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An unsuccessful status closes the body to release the connection and leaves both
                // the shown list and the cached JSON unchanged.
                if (!response.isSuccessful()) {
                    response.body().close();
                    app_common_refreshLayout.finishRefresh();
                    return;
                }
                String json = response.body().string();
                XLog.e(json);
                // The raw JSON is cached only for successful HTTP responses, after bindView, under
                // the key loadCacheData reads.
                bindView(json);
                //关闭刷新视图
                app_common_refreshLayout.finishRefresh();
                //缓存数据
                SystemUtils.setSharedPreferences(activity, ActivityView.class.getName(), json);
            }
        });
    }

    public void onDestroy(){
    }
}
