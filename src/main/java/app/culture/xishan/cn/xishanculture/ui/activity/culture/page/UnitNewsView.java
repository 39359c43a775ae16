/*
 * Builds a pull-to-refresh, paged news list for the URL given at construction. getView inflates
 * the layout once, and initView starts an automatic refresh. The SmartRefreshLayout listeners post
 * delayed messages to two Handlers, which send requests through OkHttp3Utlis. bindView parses a
 * refresh response into a new list and adapter, and bindLoadMoreView appends each load-more page
 * to that list. PAGE tracks the last page asked for by load-more: each parsed refresh resets it to
 * 0, and a failed load-more request rolls it back.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.PlaceView;
import app.culture.xishan.cn.xishanculture.ui.adapter.unit.CultureUnitNewsRecyclerAdapter;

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

public class UnitNewsView {

    /**
     * Inflated once by initView; getView returns this cached instance on later calls.
     */
    private View view;
    private Activity activity;
    private RecyclerView app_common_list;
    private SmartRefreshLayout app_common_refreshLayout;
    /**
     * Replaced by each parsed refresh; bindLoadMoreView appends to this field and then notifies
     * the adapter that was built from it.
     */
    private List<AppCultureUnitNewsEntity.NodesBean> list;
    private CultureUnitNewsRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * addListData raises this before each request and lowers it on failure, and bindView sets it
     * back to 0.
     */
    private int PAGE = 0;
    /**
     * Set by the constructor and used by both the refresh request and the load-more request.
     */
    private String API_URL = "";
    private int pageindex = 1;
    private boolean hasLoadMoreView =true;
    private boolean isLoadMore = false ;
    /**
     * Sets isLoadMore once scrolling stops with the last row fully visible, but only if the last
     * movement was downward.
     */
    private RecyclerView.OnScrollListener onScrollListener=new RecyclerView.OnScrollListener() {

        // True only when the latest onScrolled delta was positive.
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The cast also holds for GridLayoutManager, which extends LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // All three conditions must hold. With 20 items, the last completely visible position
            // must equal 19, the list must be idle, and the last drag must have moved toward later
            // items.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount()-1 && isSlidingToLast) {
                XLog.e("加载更多DefaultView 加载更多");
                // This only turns the flag on; nothing in this class turns it off again.
                if(!isLoadMore){
                    isLoadMore = true ;
                }

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy means the content moved toward later items; a zero or negative delta
            // clears the flag.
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
     * With no Looper argument, this Handler binds to the Looper of the thread that constructs this
     * object, and handleMessage runs on that thread. A message only starts a refresh request when
     * what is 1.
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
     * Follows the same pattern as handlerRefresh, but what == 1 leads to the load-more request.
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
     * Only stores its arguments; nothing is inflated or loaded until getView is called.
     */
    public UnitNewsView(Activity activity,String api_url){
        this.activity=activity;
        this.API_URL=api_url;
    }

    public View getView() {
        // The first call inflates the layout and starts loading; later calls return the same view
        // without reloading.
        if(view==null){
            initView();
        }
        return view ;
    }

    public void initView() {
        // Inflated with a null parent, so the caller must attach the returned view itself.
        view = activity.getLayoutInflater().inflate(R.layout.app_info_news_layout, null);
        app_common_refreshLayout=(SmartRefreshLayout)view.findViewById(R.id.app_common_refreshLayout);
        app_common_list=(RecyclerView)view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(manager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        // Starts the first load: the refresh fires onRefreshListener, which calls setOnRefresh,
        // which ends in updateListData.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * If JSONHelper returns null, list, adapter and PAGE all keep their previous values.
     */
    private void bindView(String body) {
        AppCultureUnitNewsEntity appCultureUnitNewsEntity = JSONHelper.getObject(body, AppCultureUnitNewsEntity.class);
        if (appCultureUnitNewsEntity == null) {
            return;
        }
        // With PAGE back at 0, the next load-more increments first and asks for page=1.
        PAGE = 0;
        list = appCultureUnitNewsEntity.getNodes();
        // A new adapter is made for each parsed refresh; setAdapter and the notify run inside
        // runOnUiThread.
        appCommonRecyclerAdapter = new CultureUnitNewsRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Appends one page to the list built by bindView. If no refresh has succeeded yet, list is
     * still null and the page is dropped.
     */
    private void bindLoadMoreView(String body) {
        AppCultureUnitNewsEntity appCultureUnitNewsEntity = JSONHelper.getObject(body, AppCultureUnitNewsEntity.class);
        if (appCultureUnitNewsEntity == null || list == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // A response that parses but has no nodes shows a message through SystemUtils.showToast
        // and appends nothing.
        if(appCultureUnitNewsEntity.getNodes() == null){
            SystemUtils.showToast(activity,"数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // The list is changed and the notify is made together, on the UI thread.
        final List<AppCultureUnitNewsEntity.NodesBean> nodes = appCultureUnitNewsEntity.getNodes();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(AppCultureUnitNewsEntity.NodesBean nodesBean:nodes){
                    list.add(nodesBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setOnRefresh() {
        // After a 100 ms delay, the posted runnable sends what = 1 to this same handler, so
        // updateListData runs from handleMessage.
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
     * Uses the same delayed two-step hop as setOnRefresh, ending in addListData.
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
     * Refresh fetches API_URL with no query map. The built "page" map is not sent; PAGE goes back
     * to 0 when the refreshed list is bound, so load-more starts again from page one.
     */
    private void updateListData(){
        Map<String ,String> map = new HashMap<>();
        map.put("page",PAGE+"");
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure only ends the refresh animation; the list keeps whatever it showed
                // before.
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();

            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // Reads the whole body once; the same string is then logged, bound and stored.
                final String string = response.body().string();
                XLog.e(string);
                bindView(string);
                // The refresh animation is ended after binding, even when the body did not parse.
                app_common_refreshLayout.finishRefresh();
                // Passes PlaceView's class name and the raw body to
                // SystemUtils.setSharedPreferences, whether or not the body parsed.
                SystemUtils.setSharedPreferences(activity, PlaceView.class.getName(),string);
            }

        });

    }
    private void addListData(){
        // Incremented before the request, so the query carries the next page: from 0 after a
        // refresh, the first load-more sends page=1 and the second sends page=2.
        PAGE++ ;
        Map<String ,String> map = new HashMap<>();
        map.put("page",PAGE+"");
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment, so a retry asks for the same page again: a failed page=3
                // leaves PAGE at 2, and the next attempt sends 3.
                PAGE -- ;
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final String string = response.body().string();
                XLog.e(string);
                bindLoadMoreView(string);
                // Ends the footer animation on every response; bindLoadMoreView may already have
                // ended it on one of its early-return paths.
                app_common_refreshLayout.finishLoadMore();
            }

        });


    }

    public void onDestroy () {


    }
    public void onPause() {

    }

}
