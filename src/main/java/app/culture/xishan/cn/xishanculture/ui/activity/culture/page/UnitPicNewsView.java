/*
 * Shows a pull-to-refresh, paged list of picture news items in a two-column grid, loaded from the
 * URL passed to the constructor. getView inflates the layout on first use, and initView triggers
 * an automatic refresh. Refresh and load-more each go through a delayed post, then a Handler
 * message, then an OkHttp3Utlis request. bindView parses refresh results into a new list and
 * adapter. bindLoadMoreView appends later pages to that list on the UI thread, and skips the
 * append if no list exists yet. PAGE counts load-more pages: it rises before each request, drops
 * back on failure, and returns to 0 on each parsed refresh.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitPicNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.PlaceView;
import app.culture.xishan.cn.xishanculture.ui.adapter.unit.CultureUnitPicNewsRecyclerAdapter;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UnitPicNewsView {

    /**
     * Built on the first getView call and reused after that.
     */
    private View view ;
    private Activity activity ;
    private RecyclerView app_common_list;
    private SmartRefreshLayout app_common_refreshLayout ;
    /**
     * Swapped for a new list on each parsed refresh; load-more pages are appended to it before the
     * adapter is notified.
     */
    private List<AppCultureUnitPicNewsEntity.NodesBean> list ;
    private CultureUnitPicNewsRecyclerAdapter appCommonRecyclerAdapter ;
    /**
     * Holds the last page number load-more asked for; 0 right after a parsed refresh.
     */
    private int PAGE = 0 ;
    /**
     * Holds the constructor's URL; refresh and load-more both request it.
     */
    private String API_URL = "" ;
    private int pageindex = 1;
    private boolean hasLoadMoreView =true;
    private boolean isLoadMore = false ;
    /**
     * When scrolling stops with the last item fully visible after a downward move, isLoadMore is
     * set to true.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        // Records whether the most recent onScrolled call had a positive dy.
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The grid's GridLayoutManager is a LinearLayoutManager, so this cast succeeds for the
            // layout set in initView.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With 9 items in two columns, position 8 must be completely visible, the list idle,
            // and the last move downward.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount()-1 && isSlidingToLast) {
                XLog.e("加载更多DefaultView 加载更多");
                // Nothing in this class resets the flag once it is set.
                if(!isLoadMore){
                    isLoadMore = true ;
                }

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A dy of zero counts as not sliding toward the end.
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    /**
     * 刷新
     */
    private OnRefreshListener onRefreshListener=new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };

    /**
     * 加载更多
     */
    private OnLoadMoreListener onLoadMoreListener=new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };

    /**
     * Bound to the Looper of the thread that constructs this object, since no Looper is passed. A
     * message whose what is 1 starts updateListData.
     */
    private Handler handlerRefresh = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                updateListData();
            }
        }
    };

    /**
     * A message whose what is 1 starts addListData; any other value is ignored.
     */
    private Handler handlerLoadMore = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                addListData();
            }
        }
    };


    /**
     * Keeps the Activity and URL; the layout and the first load wait for getView.
     */
    public UnitPicNewsView(Activity activity,String api_url){
        this.activity=activity;
        this.API_URL=api_url;
    }

    public View getView() {
        // Inflation and the first automatic refresh happen once, on the first call.
        if(view==null){
            initView();
        }
        return view ;
    }

    public void initView() {
        // Inflated without a parent; whoever calls getView attaches the view.
        view = activity.getLayoutInflater().inflate(R.layout.app_info_news_layout, null);
        app_common_refreshLayout=(SmartRefreshLayout)view.findViewById(R.id.app_common_refreshLayout);
        app_common_list=(RecyclerView)view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        // Two columns: items fill each row left to right, two per row.
        GridLayoutManager manager = new GridLayoutManager(activity,2);
        // Draws the app_common_list_divider drawable between rows as a vertical divider
        // decoration.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity,R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(dividerItemDecoration);
        app_common_list.setLayoutManager(manager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        // Triggers onRefreshListener, which starts the first data request through setOnRefresh.
        app_common_refreshLayout.autoRefresh();
    }
    private void bindView(String body) {
        // If parsing yields null, list, adapter and PAGE keep their previous values and nothing is
        // redrawn.
        AppCultureUnitPicNewsEntity appCultureUnitPicNewsEntity = JSONHelper.getObject(body, AppCultureUnitPicNewsEntity.class);
        if (appCultureUnitPicNewsEntity == null) {
            return;
        }
        list = appCultureUnitPicNewsEntity.getNodes();
        // Set after list is replaced, so the following load-more requests page=1.
        PAGE = 0 ;
        // The adapter is rebuilt for each refresh, and setAdapter runs on the UI thread through
        // runOnUiThread.
        appCommonRecyclerAdapter = new CultureUnitPicNewsRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Needs a previous successful bindView. Otherwise list is null and the page is dropped.
     */
    private void bindLoadMoreView(String body) {
        AppCultureUnitPicNewsEntity appCultureUnitPicNewsEntity = JSONHelper.getObject(body, AppCultureUnitPicNewsEntity.class);
        if (appCultureUnitPicNewsEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // Nodes missing from a parsed page are reported with SystemUtils.showToast and end the
        // footer animation without appending.
        if(appCultureUnitPicNewsEntity.getNodes() == null){
            SystemUtils.showToast(activity,"数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<AppCultureUnitPicNewsEntity.NodesBean> nodes = appCultureUnitPicNewsEntity.getNodes();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread just before the append, not when the response was
                // parsed.
                if(list == null || appCommonRecyclerAdapter == null){
                    return;
                }
                for(AppCultureUnitPicNewsEntity.NodesBean nodesBean:nodes){
                    list.add(nodesBean);
                }
                // Every node of the page is appended in order before a single
                // notifyDataSetChanged.
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    public void setOnRefresh() {
        // Posts a 100 ms delayed runnable that sends what = 1 back to handlerRefresh, which then
        // calls updateListData.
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
     * Goes through the same delay-then-message path as setOnRefresh, ending in addListData.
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
     * The page map is built but null is passed, so every refresh requests the bare API_URL. PAGE
     * is reset in bindView once the response parses.
     */
    private void updateListData(){
        Map<String ,String> map = new HashMap<>();
        map.put("page",PAGE+"");
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the refresh animation stops, and the shown items stay as they were.
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();

            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // The body is read once into a string that is logged, bound and stored.
                final String string = response.body().string();
                XLog.e(string);
                bindView(string);
                // The refresh animation stops after bindView returns, whether or not parsing
                // succeeded.
                app_common_refreshLayout.finishRefresh();
                // The raw body goes to SystemUtils.setSharedPreferences with PlaceView's class
                // name, even if it did not parse.
                SystemUtils.setSharedPreferences(activity, PlaceView.class.getName(),string);
            }

        });

    }
    private void addListData(){
        // Raised before the request: after a refresh, PAGE 0 becomes 1 and the query sends page=1.
        PAGE++ ;
        Map<String ,String> map = new HashMap<>();
        map.put("page",PAGE+"");
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls the counter back so the same page is requested next time; a failed page=2
                // leaves PAGE at 1.
                PAGE -- ;
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final String string = response.body().string();
                XLog.e(string);
                bindLoadMoreView(string);
                // Called on every response, including those where bindLoadMoreView already ended
                // the load-more animation.
                app_common_refreshLayout.finishLoadMore();
            }

        });


    }

    public void onDestroy () {


    }
    public void onPause() {

    }

}
