/*
 * Shows a two-column grid of legacy news nodes fetched from the URL passed in the fragment
 * arguments, with pull-to-refresh and load-more handled by a SmartRefreshLayout. A refresh or
 * load-more gesture goes through a listener, then a runnable delayed by 100 ms on a Handler, then
 * a message with what 1, which finally calls updateListData or addListData. Those methods send the
 * HTTP request through OkHttp3Utlis and parse the body into AppLegacyNewsEntity. bindView replaces
 * the list and the adapter; bindLoadMoreView appends to the list. PAGE and list are shared by both
 * paths, so a load-more depends on a refresh having bound a list first.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppLegacyNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.legacy.LegacyFYWHRecyclerAdapter;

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

/**
 * 非遗文化新闻
 */

public class LegacyFYWHKJFragment extends Fragment {
    private String CLASS_NAME = LegacyFYWHKJFragment.class.getName();
    /**
     * Page counter for load-more requests. updateListData resets it to 0, addListData increments
     * it before sending, and a failed load-more decrements it. For example, after a refresh PAGE
     * is 0 and the first load-more sends "1"; if that call fails, PAGE drops back to 0, so the
     * next attempt sends "1" again.
     */
    private int PAGE = 0;
    /**
     * Endpoint read from the "url" fragment argument in initView. Both the refresh and the
     * load-more requests use it, and onSaveInstanceState writes it back under the same key.
     */
    private String API_URL = "";
    private RecyclerView app_common_list;
    private SmartRefreshLayout app_common_refreshLayout;
    private View view;
    private Activity activity;
    private LegacyFYWHRecyclerAdapter appCommonRecyclerAdapter;
    private int pageindex = 1;
    /**
     * Rows on screen. bindView replaces the list as a whole and bindLoadMoreView appends to it, so
     * it stays null until the first refresh parses.
     */
    private List<AppLegacyNewsEntity.NodesBean> list;
    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;

    /**
     * Sets isLoadMore when the user comes to rest on the last item after scrolling toward the end.
     * It only logs and flips the flag; it starts no request itself.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // Direction of the most recent scroll step. onScrolled updates it, and it is read once
        // scrolling turns idle.
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The cast works for the GridLayoutManager set in initView because GridLayoutManager
            // extends LinearLayoutManager.
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //获取最后一个完全显示的itemPosition
                int lastVisibleItem = lm.findLastCompletelyVisibleItemPosition();
                int totalItemCount = lm.getItemCount();

                // Both conditions must hold: the last fully visible position must be the final
                // index (9 for 10 items), and the last movement must have been toward the end, so
                // stops reached by scrolling back toward the top do not count.
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                    XLog.e("加载更多DefaultView 加载更多");
                    if (isLoadMore == false) {
                        isLoadMore = true;
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is positive when the content moves toward later items, that is, when the finger
            // drags upward.
            if (dy > 0) {
                //大于0表示，正在向上滚动
                isSlidingToLast = true;
            } else {
                //小于等于0 表示停止或向下滚动
                isSlidingToLast = false;
            }
        }
    };

    /**
     * The pull-down gesture and the autoRefresh call in initView both arrive here. The fetch
     * itself is deferred through handlerRefresh.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };

    /**
     * A pull-up at the footer arrives here and defers the work to handlerLoadMore through
     * setLoadMore.
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    /**
     * Handler() binds to the looper of the thread that constructs the fragment. The delayed
     * message with what 1 from setOnRefresh becomes an updateListData call here; any other what
     * value is ignored.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    /**
     * Same pattern for load-more: a message with what 1 from setLoadMore runs addListData.
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole view tree is inflated here, with no parent, instead of in onCreateView, and
        // initView runs at once, so the first refresh starts during onCreate.
        activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.app_info_news_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "url", the same key that initView reads from the arguments.
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hands back the view built in onCreate; every call returns that same instance.
        return view;
    }

    public void initView() {
        // Precondition: arguments holding a "url" entry must be set before onCreate, because
        // getArguments() returns null otherwise and this line throws.
        API_URL = getArguments().getString("url");
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        // Two cells per row. The divider decoration is vertical, so its drawable separates rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        //设置分割线
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider));

        app_common_list.addItemDecoration(dividerItemDecoration);
        app_common_list.setLayoutManager(gridLayoutManager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Starts the header animation and fires onRefreshListener, which loads the first page
        // without any user gesture.
        app_common_refreshLayout.autoRefresh();
    }

    //绑定刷新List
    private void bindView(String result) {
        // If parsing yields null, the refresh spinner stops and the current list and adapter are
        // left as they were.
        final AppLegacyNewsEntity data = JSONHelper.getObject(result, AppLegacyNewsEntity.class);
        if (data == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = data.getNodes();
        // Each refresh builds a new adapter over the newly parsed nodes, so pages appended earlier
        // are dropped.
        appCommonRecyclerAdapter = new LegacyFYWHRecyclerAdapter(activity, list);

        // The adapter swap is posted with runOnUiThread so the RecyclerView is touched only on the
        // main thread, whatever thread the HTTP callback runs on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    //追加加载更多的数据
    private void bindLoadMoreView(String result) {
        final AppLegacyNewsEntity data = JSONHelper.getObject(result, AppLegacyNewsEntity.class);
        // A null parse result and a null node list both stop the footer spinner, but only a null
        // node list shows the toast.
        if (data == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (data.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // Appending relies on list and appCommonRecyclerAdapter from an earlier successful
        // bindView. The loop and the notify both run on the main thread, so the list changes in
        // the same step as the notification.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppLegacyNewsEntity.NodesBean nodesBeans : data.getNodes()) {
                    list.add(nodesBeans);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 刷新
     */
    public void setOnRefresh() {
        //延迟0.1s刷新数据
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the delay this runs on handlerRefresh's looper and queues a message with
                // what 1, which handleMessage turns into updateListData.
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    /**
     * 加载更多
     */
    public void setLoadMore() {
        //延迟0.1s刷新数据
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
     * 更新数据时，更新当前集合
     */
    private void updateListData() {

        // A refresh restarts paging, so the next load-more asks for page 1.
        PAGE = 0;
        Map<String, String> params = new HashMap<>();
        params.put("page", PAGE + "");

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        XLog.d(API_URL);
        // On failure the code only logs and stops the header spinner, and the previous list stays
        // on screen.
        okHttp3Utlis.getOkHttp(API_URL, null, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e("jiba:"+e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading and binding are wrapped so that an exception in either is printed and
                // control still reaches finishRefresh, which stops the header spinner.
                try {
                    String result = response.body().string();
                    XLog.e(result);
                    bindView(result);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * 加载更多时
     **/
    private void addListData() {
        // PAGE is incremented before the request so that the page sent is the one after the last
        // loaded page; the failure callback undoes the increment.
        PAGE++;
        Map<String, String> params = new HashMap<>();
        params.put("page", PAGE + "");

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolling back keeps PAGE at the last page that loaded, so a retry asks for the
                // same page again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    XLog.e(result);
                    // Exceptions from reading the body or appending rows are caught, so
                    // finishLoadMore below still runs and the footer spinner stops.
                    bindLoadMoreView(result);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
