/*
 * Builds a two-tab chorus page: a row of tab headers above a two-column grid with pull-to-refresh
 * and load-more. The first getView call inflates the layout, builds the tabs and their header
 * views, wires the refresh layout and grid, then shows cached JSON and starts an automatic
 * refresh. Refresh and load-more gestures go through delayed Handler messages to updateListData
 * and addListData, which fetch over OkHttp and bind the results on the UI thread. NOW_INDEX, the
 * selected tab, is shared state that picks the request address, the cache key and the ishg value
 * stamped on every item, while PAGE tracks the load-more page.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoColumnEntity;
import app.culture.xishan.cn.xishanculture.common.entity.SingInfoPicEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.info.SingPicNewsRecyclerAdapter;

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

/**
 * 功能描述：合唱：合唱资讯；合唱回顾
 */
public class SingView3 {
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private View view;
    private Activity activity;

    /**
     * Page number for load-more. Refresh resets it to 0, each load-more raises it before the
     * request, and a failed request lowers it again, so after two successful load-mores it is 2.
     */
    private int PAGE = 0;

    //列表内容adapter
    private SingPicNewsRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Items on screen. bindView replaces it and bindLoadMoreView appends to it, so load-more does
     * nothing until a first page has been bound.
     */
    private List<SingInfoPicEntity.NodesBean> list;

    //顶部栏目
    LinearLayout app_info_column_layout;
    HorizontalScrollView app_info_column_hsv;

    /**
     * Filled by bindColumn; each entry's position is the tab index stored in its header view's
     * tag.
     */
    private List<AppInfoColumnEntity> listColumn = null;

    //栏目监听
    private int NOW_INDEX = 0;
    /**
     * Tab click handler. It repaints every header so that only the clicked one is highlighted,
     * then reloads content only when the selection actually changed.
     */
    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the decimal string set in createColumnView, for example "1" for the
            // second tab.
            int check_index = Integer.parseInt(view.getTag().toString());
            for(int i=0;i<app_info_column_layout.getChildCount();i++){
                View childView = app_info_column_layout.getChildAt(i);
                TextView textView = (TextView)childView.findViewById(R.id.app_info_column_items_tv_title);
                View tagView = childView.findViewById(R.id.app_info_column_items_view_tag);
                int childIndex = Integer.parseInt(childView.getTag().toString());
                if(check_index == childIndex){
                    textView.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
                    tagView.setBackgroundResource(R.color.app_common_color);
                }
                else{
                    textView.setTextColor(activity.getResources().getColor(R.color.app_858585_txt_color));
                    tagView.setBackgroundResource(R.color.transparent);
                }
            }

            // Highlighting happens before this check, so clicking the current tab again only
            // repaints and starts no request.
            if(NOW_INDEX == check_index){
                return;
            }
            // NOW_INDEX must change before showContentView, because the cache key and the request
            // address are both derived from it.
            NOW_INDEX = check_index;

            //显示内容
            showContentView(check_index);
        }
    };

    public SingView3(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the view on the first call only; later calls return the same instance.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }


    /**
     * Defines two fixed tabs, news at index 0 and review at index 1, then loads content for the
     * current tab. At startup this runs before initColumnView, so the first fetch begins while the
     * header row is still empty.
     */
    private void bindColumn() {
        listColumn = new ArrayList<>();

        AppInfoColumnEntity appInfoColumnEntity = new AppInfoColumnEntity();
        appInfoColumnEntity.setId("1");
        appInfoColumnEntity.setName("合唱资讯");
        appInfoColumnEntity.setUrl("http://203.0.113.10/api/chorus-news");
        AppInfoColumnEntity appInfoColumnEntity3 = new AppInfoColumnEntity();
        appInfoColumnEntity3.setId("2");
        appInfoColumnEntity3.setName("合唱回顾");
        appInfoColumnEntity3.setUrl("http://203.0.113.10/api/chorus-review");
        listColumn.add(appInfoColumnEntity);
        listColumn.add(appInfoColumnEntity3);

        showContentView(0);
    }


    /**
     * 初始化栏目视图，并设置监听
     */
    private void initColumnView() {
        // With no tabs there is nothing to add; this also keeps createColumnView from dividing by
        // zero.
        if (listColumn.size() == 0)
            return;

        //添加组件
        for (int i = 0; i < listColumn.size(); i++) {
            // The tab count is passed so each header can take an equal share of the screen width.
            View convertView = createColumnView(i, listColumn.size());
            app_info_column_layout.addView(convertView);
        }
    }

    private View createColumnView(int check_index, int size) {
        // Equal share of the screen width, for example 1080 px across 2 tabs gives 540 px each.
        int width = (SystemUtils.getScreenWidth(activity)) / size;

        //添加组件
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Inflated without a parent, so the layout params set below are what size it inside the
        // row.
        View convertView = activity.getLayoutInflater().inflate(R.layout.app_info_column_items, null);

        TextView textView = (TextView) convertView.findViewById(R.id.app_info_column_items_tv_title);
        View view = convertView.findViewById(R.id.app_info_column_items_view_tag);
        textView.setText(listColumn.get(check_index).getName());
        // Stored as a string; the click listener parses it back into the tab index.
        convertView.setTag(check_index + "");
        convertView.setOnClickListener(checkViewClickListener);
        convertView.setLayoutParams(params);

        //判断是否需要选中
        if (check_index == 0) {
            // Index 0 starts highlighted, matching the initial NOW_INDEX of 0.
            textView.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            view.setBackgroundResource(R.color.app_common_color);
        } else {
            textView.setTextColor(activity.getResources().getColor(R.color.app_858585_txt_color));
            view.setBackgroundResource(R.color.transparent);
        }

        return convertView;
    }


    /**
     * Works from NOW_INDEX rather than its argument. Cached data for that tab appears immediately,
     * then a fresh first page is requested and replaces it when it arrives.
     */
    private void showContentView(int tabIndex) {
        //先加载缓存数据
        loadCacheData();

        //更新数据
        updateListData();
    }

    /**
     * Lookups must come before bindColumn, because its cache load and request callbacks use the
     * refresh layout and the list.
     */
    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_home_sing_layout, null);
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_info_column_layout = view.findViewById(R.id.app_info_column_layout);
        app_info_column_hsv = view.findViewById(R.id.app_info_column_hsv);

        bindColumn();
        initColumnView();

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        // Two items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(dividerItemDecoration);
        app_common_list.setLayoutManager(layoutManager);

        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);    //添加加载更多接口
        // Footer shown while a load-more request is in progress.
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));   //经典样式

        loadCacheData();
        // Triggers onRefreshListener, which leads to updateListData for the current tab.
        app_common_refreshLayout.autoRefresh();
    }

    private void loadCacheData() {
        // Key is the class name followed by the tab index, so each tab keeps its own cached
        // response; a missing or empty value leaves the list as it is.
        String cache = SystemUtils.getSharedPreferences(activity, SingView3.class.getName() + NOW_INDEX);
        if (!TextUtils.isEmpty(cache)) {
            bindView(cache);
            return;
        }
    }

    /**
     * Parses a full first-page response. If it cannot be parsed or has no nodes, only the refresh
     * spinner is stopped and the current list stays.
     */
    private void bindView(String response) {
        SingInfoPicEntity singInfoPicEntity = JSONHelper.getObject(response, SingInfoPicEntity.class);
        if (singInfoPicEntity == null || singInfoPicEntity.getNodes() == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }

        list = singInfoPicEntity.getNodes();
        for (SingInfoPicEntity.NodesBean nodesBean : singInfoPicEntity.getNodes()) {
            // Each item records which tab it came from in ishg, so the adapter can tell news items
            // from review items.
            nodesBean.ishg = NOW_INDEX;
        }
        appCommonRecyclerAdapter = new SingPicNewsRecyclerAdapter(activity, list);
        // Called from the OkHttp callback thread, so the adapter swap is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Appends one further page. A failed parse or a list not yet bound just stops the footer; a
     * response without nodes also shows a toast.
     */
    private void bindLoadMoreView(String response) {
        SingInfoPicEntity singInfoPicEntity = JSONHelper.getObject(response, SingInfoPicEntity.class);
        if (singInfoPicEntity == null || list == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (singInfoPicEntity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        final List<SingInfoPicEntity.NodesBean> nodes = singInfoPicEntity.getNodes();

        // The list is mutated on the UI thread, right before notifyDataSetChanged, so the adapter
        // never sees a partly appended list.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (SingInfoPicEntity.NodesBean nodesBean : nodes) {
                    nodesBean.ishg = NOW_INDEX;
                    list.add(nodesBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    //刷新监听
    public void setOnRefresh() {
        // The Thread is never started; it is only used as a Runnable that the handler runs on its
        // own thread after 100 ms, and it sends message 1.
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        });
        // Handler() with no looper binds to the thread that created this object, so updateListData
        // is triggered from that thread.
        handlerRefresh.postDelayed(runnable, 100);
    }

    //刷新的Handler
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            // Only message 1 triggers a refresh; any other message is passed to the default
            // handling.
            if (msg.what == 1) {
                updateListData();
            }
            super.handleMessage(msg);
        }
    };

    //加载更多监听
    public void setLoadMore() {
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        });
        // Same delayed pattern as refresh, ending in addListData.
        handlerLoadMore.postDelayed(runnable, 100);
    }

    /**
     * 加载更多的Handler
     */
    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message msg) {
            // Message 1 starts the next-page request.
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    //加载更多事件
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Called by the refresh layout when the user pulls up past the end.
            setLoadMore();
        }
    };

    //刷新事件
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Called by the refresh layout on pull-down and on autoRefresh.
            setOnRefresh();
        }
    };


    /**
     * 更新数据
     */
    private void updateListData() {
        String url = "";
        // Tab 1 reads the review endpoint and any other index reads news.
        if(NOW_INDEX == 1){
            url = "http://203.0.113.10/api/chorus-review";
        }else {
            url = "http://203.0.113.10/api/chorus-news";
        }
        // A refresh always restarts paging from the first page.
        PAGE = 0;

        //加载数据
        Map<String, String> params = new HashMap<>();
        params.put("page", PAGE + "");
        new OkHttp3Utlis().getOkHttp(url, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept for binding, logging and caching.
                String body = response.body().string();
                XLog.e(body);

                //设置数据
                bindView(body);

                // Stops the spinner even when bindView found no data.
                app_common_refreshLayout.finishRefresh();


                // The cache is written after binding, keyed by NOW_INDEX as it is when the
                // response arrives.
                SystemUtils.setSharedPreferences(activity, SingView3.class.getName() + NOW_INDEX, body);
            }
        });
    }

    /**
     * 添加数据
     */
    private void addListData() {
        String url = "";
        if(NOW_INDEX == 1){
            url = "http://203.0.113.10/api/chorus-review";
        }else {
            url = "http://203.0.113.10/api/chorus-news";
        }
        // Raised before the request so the query carries the next page number; onFailure lowers it
        // again.
        PAGE++;

        //加载数据
        Map<String, String> params = new HashMap<>();
        params.put("page", PAGE + "");
        new OkHttp3Utlis().getOkHttp(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment so a retry asks for the same page again.
                PAGE--;

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                XLog.e(body);

                //设置数据
                bindLoadMoreView(body);

                // Stops the footer whether or not bindLoadMoreView added any items.
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }


    public void onDestroy() {

    }






    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;
    private int pageindex = 1;

    /**
     * Starts load-more once scrolling stops with the last item fully visible after a forward drag;
     * isLoadMore blocks further starts from this listener.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // This cast also works for the GridLayoutManager set in initView, since it extends
            // LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 屏幕停止滚动时检查是否到达底部
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && isSlidingToLast) {
                    // 此时处于页面底部触发加载更多
                    XLog.e("加载更多DefaultView 加载更多");
                    // Set before calling setLoadMore, so repeated idle events at the bottom do not
                    // queue extra requests.
                    if (!isLoadMore) {
                        isLoadMore = true;
                        setLoadMore();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy means the content moved toward its end, which is the only direction
            // that can reach the last item.
            if (dy > 0) {
                // 大于0表示，正在向上滚动
                isSlidingToLast = true;
            } else {
                // 小于等于0 表示停止或向下滚动
                isSlidingToLast = false;
            }
        }
    };
}
