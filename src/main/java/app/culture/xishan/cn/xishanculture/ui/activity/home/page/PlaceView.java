/*
 * Builds the lazily inflated place list page with pull-to-refresh and pull-up paging against one
 * endpoint. initView shows cached JSON and then calls autoRefresh. That runs setOnRefresh, then
 * handlerRefresh, then updateListData, which resets PAGE to 0, replaces the list through bindView
 * and caches the response. Load-more runs setLoadMore, then handlerLoadMore, then addListData,
 * which advances PAGE and sends it as the "page" parameter. bindLoadMoreView then appends the
 * returned nodes to the same list object the adapter holds. The search icon opens the drawer's
 * right-hand panel.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppPlaceEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.place.PlaceRecyclerAdapter;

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

public class PlaceView {

    private View view;
    private RecyclerView app_common_list;
    private PlaceRecyclerAdapter appCommonRecyclerAdapter;
    private List<AppPlaceEntity.NodesBean> list;
    private SmartRefreshLayout app_common_refreshLayout;
    private Activity activity;
    private ImageView app_home_index_search;
    /**
     * Zero-based page counter shared by refresh and load-more. For example, refresh sets it to 0,
     * the first load-more sends "1", and if that request fails it drops back to 0, so the next
     * attempt asks for page 1 again.
     */
    private int PAGE = 0;
    private DrawerLayout app_home_activity_drawer_root_layout;
    private LinearLayout app_home_activity_content;
    private LinearLayout app_home_activity_right_content_layout;

    public PlaceView(Activity activity) {
        this.activity = activity;
    }

    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    public void initView() {

        // All drawer, content and list views are looked up in this inflated tree, so the drawer
        // the search icon opens is part of this page and not the activity's own layout.
        view = activity.getLayoutInflater().inflate(R.layout.app_home_place_layout, null);
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_home_index_search = (ImageView) view.findViewById(R.id.app_home_index_search);
        app_home_activity_drawer_root_layout = (DrawerLayout) view.findViewById(R.id.app_home_activity_drawer_root_layout);
        app_home_activity_content = (LinearLayout) view.findViewById(R.id.app_home_activity_content);

        app_home_activity_right_content_layout = (LinearLayout)
                view.findViewById(R.id.app_home_activity_right_content_layout);


        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        // The footer is what the user pulls up to fire onLoadMoreListener; the Scale style resizes
        // it as it is pulled.
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setRecycleChildrenOnDetach(true);
        //设置竖向的列表
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        app_common_list.setLayoutManager(layoutManager);

        /**
         * 预加载缓存
         */
        loadCacheData();

        /**
         * 预设刷新
         */
        app_common_refreshLayout.autoRefresh();

        app_home_index_search.setOnClickListener(openOnClickListener);
    }

    private void loadCacheData() {
        String cacheData = SystemUtils.getSharedPreferences(activity, PlaceView.class.getName());
        if (!TextUtils.isEmpty(cacheData)) {
            bindView(cacheData);
        }
    }

    /**
     * 绑定控件数据
     *
     * @param json
     */
    private void bindView(String json) {
        AppPlaceEntity appPlaceEntity = JSONHelper.getObject(json, AppPlaceEntity.class);
        // A response that does not parse leaves the previous list and adapter on screen.
        if (appPlaceEntity == null) return;
        // The list is taken from the entity itself, so bindLoadMoreView appends to it in place. If
        // getNodes returns null here, bindLoadMoreView starts a new list.
        list = appPlaceEntity.getNodes();
        // Each refresh builds a new adapter, which drops rows appended by earlier load-more calls.
        appCommonRecyclerAdapter = new PlaceRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 绑定分页加载的数据
     *
     * @param json
     */
    private void bindLoadMoreView(String json) {
        // Both early exits call finishLoadMore so the footer spinner stops even when nothing is
        // appended.
        AppPlaceEntity appPlaceEntity = JSONHelper.getObject(json, AppPlaceEntity.class);
        if (appPlaceEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (appPlaceEntity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        // Kept final so the UI-thread runnable can capture it.
        final List<AppPlaceEntity.NodesBean> nodes = appPlaceEntity.getNodes();

        // 通知数据变化
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is null when no refresh has bound yet, or when the refresh entity had
                // no nodes; a new list and adapter are then attached before the rows are appended.
                if (list == null) {
                    list = new ArrayList<>();
                    appCommonRecyclerAdapter = new PlaceRecyclerAdapter(activity, list);
                    app_common_list.setAdapter(appCommonRecyclerAdapter);
                }
                // Rows are appended on the UI thread, the thread that runs the adapter, and
                // notifyDataSetChanged then redraws the whole list.
                for (AppPlaceEntity.NodesBean bean : nodes) {
                    list.add(bean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Nothing is released, because this class registers no receiver or location service.
     */
    public void onDestroy() {

    }

    private View.OnClickListener openOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the panel given by app_home_activity_right_content_layout, which must be a
            // drawer child of app_home_activity_drawer_root_layout.
            app_home_activity_drawer_root_layout.openDrawer(app_home_activity_right_content_layout);
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // 上拉加载更多
            setLoadMore();
        }
    };

    /**
     * 当前页，第一页为1
     */
    private int pageindex = 1;
    /**
     * 加载更多开关
     */
    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;//是否正在加载更多

    /**
     * Asks for the next page when scrolling stops with the last item fully visible and the last
     * movement was downward. isLoadMore stops a second request from starting while the flag is
     * set.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Example: with 20 items, findLastCompletelyVisibleItemPosition returns 19, which
            // equals 20 - 1, so an idle state after a downward scroll starts load-more; an upward
            // scroll leaves isSlidingToLast false.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1 && isSlidingToLast) {

                XLog.e("加载更多DefaultView 加载更多");
                if (!isLoadMore) {
                    isLoadMore = true;
                    setLoadMore();
                }


            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy>0 表示向下滑动
            if (dy > 0) {
                // onScrolled reports dy > 0 when the content moves toward later items; any other
                // value, including 0, clears the flag.
                isSlidingToLast = true;

            } else {
                isSlidingToLast = false;
            }
        }
    };

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // 下拉刷新
            setOnRefresh();
        }
    };

    /**
     * Bound to the Looper of the thread that constructs PlaceView, so updateListData runs there;
     * only what=1 messages act.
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
        // A runnable posted 100 ms later sends a what=1 message, so the request starts about 100
        // ms after the pull.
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
    public void setLoadMore() {
        // Uses the same 100 ms runnable-then-message path, ending in addListData on
        // handlerLoadMore's thread.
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
     * 更新列表数据
     */
    private void updateListData() {
        // PAGE returns to 0 so the next load-more asks for page 1 after the list is replaced.
        PAGE = 0;
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + PAGE);
        String url = "http://203.0.113.10/api/space-reservation";
        new OkHttp3Utlis().getOkHttp(url, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Closing the unread body frees the connection; the list and cache are left as
                    // they were.
                    response.body().close();
                    app_common_refreshLayout.finishRefresh();
                    return;
                }
                String result = response.body().string();
                XLog.e(result);
                bindView(result);
                app_common_refreshLayout.finishRefresh();
                //保存缓存数据
                SystemUtils.setSharedPreferences(activity, PlaceView.class.getName(), result);

            }
        });
    }

    /**
     * 增加数据
     */
    private void addListData() {
        // Advanced before the request, so the parameter below carries the new page; onFailure
        // rolls it back.
        PAGE++;
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + PAGE);
        String url = "http://203.0.113.10/api/space-reservation";
        new OkHttp3Utlis().getOkHttp(url, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoing the increment makes a retry ask for the same page again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every response body, whatever its status, goes to bindLoadMoreView, whose null
                // checks end load-more when no entity or nodes parse; PAGE stays advanced in that
                // case.
                String result = response.body().string();
                XLog.e(result);
                bindLoadMoreView(result);
                app_common_refreshLayout.finishLoadMore();

            }
        });
    }

}
