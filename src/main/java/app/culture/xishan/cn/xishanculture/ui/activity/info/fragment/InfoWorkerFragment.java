/*
 * Shows a two-column grid of worker pictures, loaded page by page from the URL given in the
 * fragment's arguments, with pull-to-refresh and load-more run by a SmartRefreshLayout. Each
 * refresh or load-more gesture goes through a listener, a 100 ms delayed post and a main-thread
 * Handler message. It then sends an OkHttp request whose callback parses the JSON into
 * AppInfoWorkerPicEntity. Refresh results replace the list and build a new adapter, while
 * load-more results are appended to that same list, so a successful refresh must come before any
 * load-more. PAGE is the shared page counter: it is zero after a refresh, raised before each
 * load-more request and lowered again if that request fails.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.fragment;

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
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoWorkerPicEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.info.InfoWorkerRecyclerAdapter;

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

public class InfoWorkerFragment extends Fragment {
    private String                            CLASS_NAME                 = InfoWorkerFragment.class.getName();
    private InfoWorkerRecyclerAdapter appCommonRecyclerAdapter;
    private View                              view;
    private Activity                          activity;
    //刷新
    private SmartRefreshLayout                app_common_refreshLayout;
    private RecyclerView                      app_common_list;
    /**
     * Page number last requested by load-more, where 0 means only the refresh page is shown; for
     * example, after a refresh it is 0, the first load-more sends page=1 and a second sends
     * page=2.
     */
    private int                               PAGE       = 0;
    /**
     * Shared by the adapter and bindLoadMoreView, which appends into it; it stays null until the
     * first parsed refresh.
     */
    private List<AppInfoWorkerPicEntity.NodesBean> list;      //实体类
    /**
     * Set from the "url" argument in initView; refresh and load-more both request this same URL.
     */
    private String                            API_URL    = "";
    private int                               pageindex  = 1;
    private boolean                           hasLoadMoreView = true;
    private boolean                           isLoadMore = false;
    /**
     * Flags reaching the bottom only when scrolling stops with the last item fully visible after a
     * downward drag; isSlidingToLast keeps the direction of the latest onScrolled delta.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The cast holds for the GridLayoutManager set in initView, because GridLayoutManager
            // extends LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            // Example: with 10 items the last completely visible position must be 9, so a last row
            // that is partly cut off does not count.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && (manager.findLastCompletelyVisibleItemPosition()
                    == manager.getItemCount() - 1)
                    && isSlidingToLast) {
                XLog.e("加载更多DefaultView "+"加载更多");
                if (!isLoadMore) {
                    isLoadMore = true;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A dy of 0 or less clears the flag, so an upward scroll or one with no movement does
            // not count as sliding toward the end.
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
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };

    /**
     * 加载更多
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };

    /**
     * 刷新Handler
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateListData();
                    break;
            }
        }
    };
    /**
     * 加载更多Handler
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addListData();
                    break;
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
        activity = getActivity();
        // Inflated once here with no parent, so onCreateView hands back this same view instead of
        // inflating again.
        view = activity.getLayoutInflater().inflate(R.layout.app_info_news_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "url" key that the arguments use.
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    /**
     * 初始化View
     */
    public void initView() {
        // getArguments() must hold a "url" string; with no arguments set, this line throws.
        API_URL = getArguments().getString("url");
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list          = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        // Two-column grid, and the vertical divider decoration draws the app_common_list_divider
        // drawable between rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
        DividerItemDecoration recyclerViewDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        recyclerViewDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(recyclerViewDecoration);
        app_common_list.setLayoutManager(mLayoutManager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // autoRefresh starts the header animation and fires onRefreshListener, so the first page
        // is requested as soon as setup ends.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * 列表数据绑定
     * @param result
     */
    private void bindView(String result) {
        // Runs on the OkHttp callback thread, and only the adapter swap is posted to the UI
        // thread; a null parse result leaves the old list and adapter in place.
        AppInfoWorkerPicEntity workerEntity = JSONHelper.getObject(result, AppInfoWorkerPicEntity.class);
        if (workerEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        // Replaces the list rather than merging, so a refresh discards pages added by load-more.
        // PAGE is reset here so the next load-more asks for page 1 again.
        list = workerEntity.getNodes();
        PAGE = 0;
        appCommonRecyclerAdapter = new InfoWorkerRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new adapter holds the new list, which later load-more pages append to.
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 列表加载更多数据绑定
     * @param result
     */
    private void bindLoadMoreView(String result) {
        // Needs list and appCommonRecyclerAdapter from an earlier successful refresh, because it
        // appends to them.
        AppInfoWorkerPicEntity workerEntity = JSONHelper.getObject(result, AppInfoWorkerPicEntity.class);
        if (workerEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // A parsed body with no nodes shows a toast and closes the footer, and PAGE keeps the
        // value that addListData raised.
        if (workerEntity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<AppInfoWorkerPicEntity.NodesBean> nodes = workerEntity.getNodes();
        // The append and the notify both run on the UI thread, where the RecyclerView reads the
        // list.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppInfoWorkerPicEntity.NodesBean infoNewsEntityNode : nodes) {
                    list.add(infoNewsEntityNode);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 刷新列表
     */
    public void setOnRefresh() {
        // The 100 ms delay and the message hop start the request from handlerRefresh; each call
        // posts its own runnable, so two refreshes inside that window queue two requests.
        handlerRefresh.postDelayed(new Runnable() {
            public void run() {
                Message e = new Message();
                e.what = 1;
                handlerRefresh.sendMessage(e);
            }
        }, 100L);
    }

    /**
     * 加载更多
     */
    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            public void run() {
                Message e = new Message();
                e.what = 1;
                handlerLoadMore.sendMessage(e);
            }
        }, 100L);
    }

    /**
     * 更新列表数据
     */
    private void updateListData() {
        Map map = new HashMap();
        map.put("page", PAGE + "");
        OkHttp3Utlis utlis = new OkHttp3Utlis();
        XLog.e(API_URL);
        // Refresh requests API_URL with no query parameters, and the header is closed both on
        // failure and after a response.
        utlis.getOkHttp(API_URL,null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                app_common_refreshLayout.finishRefresh();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // body().string() reads the whole response once; any exception from reading or
                    // binding is printed and swallowed, so finishRefresh below still runs.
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
     * 添加列表数据
     */
    private void addListData() {
        // PAGE is raised before the request so the query carries the next page; for example, PAGE
        // 0 becomes 1 and the request sends page=1.
        ++PAGE;
        Map map = new HashMap();
        map.put("page", PAGE + "");
        OkHttp3Utlis utlis = new OkHttp3Utlis();
        utlis.getOkHttp(API_URL,map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Only a transport failure rolls PAGE back, so retrying load-more asks for the
                // same page again.
                --PAGE;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    XLog.e(result);
                    bindLoadMoreView(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both a success and a caught exception, so the footer is closed after
                // every response.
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
