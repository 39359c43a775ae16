/*
 * Shows a pull-to-refresh list of policy news fetched from a URL that the caller supplies. getView
 * inflates the layout and starts an automatic refresh. Refresh and load-more gestures pass through
 * handlers with a 100 ms delay, then issue OkHttp GET requests. Their callbacks parse the JSON
 * into entities and update the adapter on the UI thread. A refresh replaces the list and adapter
 * and caches the raw response, while load-more advances PAGE and appends nodes to the list the
 * latest refresh created.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoPolicyNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.PlaceView;
import app.culture.xishan.cn.xishanculture.ui.adapter.info.InfoPolicyNewsRecyclerAdapter;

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

public class InfoPolicyNewsView {

    private View view;
    private Activity activity;

    private RecyclerView app_common_list;
    private InfoPolicyNewsRecyclerAdapter appCommonRecyclerAdapter;
    private SmartRefreshLayout app_common_refreshLayout;
    /**
     * The adapter is built over this same list reference, so nodes appended by load-more appear
     * once notifyDataSetChanged runs; a refresh swaps in a new list and drops appended pages.
     */
    private List <AppInfoPolicyNewsEntity.NodesBean> list;

    /**
     * Reset to 0 by refresh, incremented before each load-more request and decremented when that
     * request fails or no list exists yet, so a failed page is asked for again. Example: after
     * refresh PAGE is 0, load-more sends page 1, a failure returns it to 0.
     */
    private int PAGE = 0;
    private String API_URL = "";

    /**
     * Only stores the activity and URL; no view or listener exists until getView runs.
     */
    public InfoPolicyNewsView (Activity c , String url ) {
        activity = c;
        API_URL = url;
    }


    /**
     * Inflates afresh on every call, so each call builds a new view and triggers another automatic
     * refresh.
     */
    public View getView() {
        initView();
        return view;
    }

    public void initView() {

        view = activity.getLayoutInflater().inflate(R.layout.app_info_news_layout, null);
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        // Fires the refresh listener as if the user pulled down, which starts the first fetch.
        app_common_refreshLayout.autoRefresh();

    }

    /**
     * Runs on the OkHttp callback thread: parsing happens there, and only attaching the adapter is
     * posted to the UI thread. An unparseable response ends the refresh and leaves the previous
     * list in place.
     */
    private void bindView(final String responseInfo) {

        AppInfoPolicyNewsEntity appInfoPolicyNewsEntity = JSONHelper.getObject(responseInfo, AppInfoPolicyNewsEntity.class);
        if (appInfoPolicyNewsEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }

        list = appInfoPolicyNewsEntity.getNodes();

        // A new adapter per refresh, so the view always shows the newest first page.
        appCommonRecyclerAdapter = new InfoPolicyNewsRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs on the callback thread and stops early when the response does not parse, has no nodes
     * (with a toast), or no refresh has produced a list to append to.
     */
    private void bindLoadMoreView(final String responseInfo) {
        AppInfoPolicyNewsEntity appInfoPolicyNewsEntity = JSONHelper.getObject(responseInfo, AppInfoPolicyNewsEntity.class);
        if (appInfoPolicyNewsEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (appInfoPolicyNewsEntity.getNodes()==null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // Without a bound list there is nothing to extend, so the page counter is undone to keep
        // it matched with the data shown.
        if (list == null) {
            app_common_refreshLayout.finishLoadMore();
            PAGE--;
            return;
        }
        final List<AppInfoPolicyNewsEntity.NodesBean> nodes = appInfoPolicyNewsEntity.getNodes();
            // List mutation and the change notification happen together on the UI thread, where
            // the adapter reads the list.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (AppInfoPolicyNewsEntity.NodesBean itemBean : nodes) {
                        list.add(itemBean);
                    }
                    appCommonRecyclerAdapter.notifyDataSetChanged();
                }
            });

    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    /**
     * Created during field initialization with the no-argument constructor, so it is tied to the
     * looper of the thread that constructs this object; message code 1 starts the refresh request.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    public void setOnRefresh() {

        // After 100 ms the runnable sends a second message to the same handler, so updateListData
        // runs on the handler's thread in a later pass.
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
     * Same pattern as handlerRefresh, but message code 1 starts the next-page request.
     */
    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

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
     * Passes null parameters, so the refresh request goes to API_URL as given.
     */
    private void updateListData() {
        PAGE = 0;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is kept and reused for logging,
                // binding and caching.
                String res = response.body().string();
                XLog.e(res);
                bindView(res);
                app_common_refreshLayout.finishRefresh();
                // Saved after binding, under a key formed from the class name, so every instance
                // writes the same preference entry.
                SystemUtils.setSharedPreferences(activity,InfoPolicyNewsView.class.getName(),res);
            }
        });
    }

    /**
     * The counter moves before the request, so the parameter already carries the next page number.
     */
    private void addListData() {
        PAGE++;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, parameters, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                XLog.e(res);
                // bindLoadMoreView may already have finished the load-more on an early exit;
                // finishing again here covers the normal append path.
                bindLoadMoreView(res);
                app_common_refreshLayout.finishLoadMore();

            }
        });
    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener()
    {

        // Records whether the most recent scroll moved toward the end (positive dy), so reaching
        // the bottom while scrolling up does not count.
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
            // 判断是否停止滚动，判断是否滚动到了底部 判断是否需要加载更多
             if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastItemPosition == manager.getItemCount() - 1 && isSlidingToLast)
            {
                XLog.e("加载更多DefaultView 加载更多");
                if (!isLoadMore)
                {
                    isLoadMore = true;

                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0)
            {
                isSlidingToLast = true;
            } else
            {
                isSlidingToLast = false;
            }
        }
    };
}
