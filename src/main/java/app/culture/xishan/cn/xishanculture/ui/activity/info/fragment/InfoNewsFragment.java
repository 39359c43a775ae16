/*
 * Shows a pull-to-refresh, load-more list of news entries fetched as JSON from the URL passed in
 * the "url" argument. The view is inflated in onCreate and returned unchanged from onCreateView,
 * so initView can wire the refresh layout before any view callback runs. Each refresh or load-more
 * gesture goes through a handler delay, then an HTTP request, then a JSON bind. A refresh swaps in
 * a new adapter. A load-more appends to the shared list and keeps PAGE in step with the last page
 * that succeeded.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.info.InfoNewsRecyclerAdapter;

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
import okhttp3.Response;

public class InfoNewsFragment extends Fragment {
    private Activity activity;
    private View view;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private InfoNewsRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Shared by both bind paths: bindView replaces it with the first page's nodes, and
     * bindLoadMoreView appends to it, so the current adapter sees appended rows on
     * notifyDataSetChanged.
     */
    private List<AppInfoNewsEntity.NodesBean> list;

    /**
     * Number of the last load-more page requested; a refresh bind sets it back to 0.
     */
    private int PAGE = 0;

    private String API_URL = "";
    private int pageindex = 1;

    private boolean hasLoadMoreView = true;
    /**
     * Written only by the scroll listener below and read only by its own check.
     */
    private boolean isLoadMore = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        // Inflating with a null parent here, rather than in onCreateView, lets initView find child
        // views during onCreate; getActivity must already be non-null at this point.
        view = activity.getLayoutInflater().inflate(R.layout.app_info_news_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "url" key that initView reads from the arguments.
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return view;
    }

    public void initView() {

        // The fragment must be created with an arguments bundle holding "url"; without one,
        // getArguments returns null and this call throws.
        API_URL = getArguments().getString("url");

        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(manager);

        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));

        // Starts a refresh immediately, which fires onRefreshListener and so loads the first page
        // without a user gesture.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * A failed parse yields null, and the spinner is stopped here because no list or adapter is
     * touched.
     */
    private void bindView(String json) {
        AppInfoNewsEntity entity = null;

        entity = JSONHelper.getObject(json, AppInfoNewsEntity.class);

        if (entity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = entity.getNodes();

        // A new adapter is built on every refresh around the fresh node list, so rows appended by
        // earlier load-more calls are dropped.
        appCommonRecyclerAdapter = new InfoNewsRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PAGE = 0;
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Two early exits: an unparseable body only stops the footer, while a parsed body without
     * nodes also shows a toast.
     */
    private void bindLoadMoreView(String json) {
        AppInfoNewsEntity entity = null;
        entity = JSONHelper.getObject(json, AppInfoNewsEntity.class);

        if (entity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        if (entity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        // Declared final so the UI-thread runnable can capture it.
        final List<AppInfoNewsEntity.NodesBean> nodes = entity.getNodes();
        // Items are added and notifyDataSetChanged is called on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppInfoNewsEntity.NodesBean rowsBean : nodes) {
                    list.add(rowsBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };


    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的itemposition
                int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
                int itemCount = manager.getItemCount();

                // 判断是否滚动到底部
                if (lastItemPosition == (itemCount - 1) && isSlidingToLast) {
                    XLog.e("加载更多DefaultView 加载更多");
                    if (!isLoadMore) {
                        isLoadMore = true;
                    }
                }
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 大于0表示，正在向下滚动
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                // 小于等于0 表示停止或向上滚动
                isSlidingToLast = false;
            }
        }
    };

    /**
     * Only messages with what == 1 are acted on; setOnRefresh is the sender.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    /**
     * Waits 100 ms, then sends what == 1 to handlerRefresh, so updateListData runs on the
     * handler's thread rather than inside the refresh callback.
     */
    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg1 = new Message();
                msg1.what = 1;
                handlerRefresh.sendMessage(msg1);

            }
        }, 100);
    }

    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg1 = new Message();
                msg1.what = 1;
                handlerLoadMore.sendMessage(msg1);

            }
        }, 100);
    }

    /**
     * A refresh never sends the page map, so it always requests the URL's first page. PAGE is
     * reset to 0 once the new first page is bound, so load-more starts again from page 1.
     */
    private void updateListData() {
        Map map = new HashMap();
        map.put("page", PAGE + "");
        // Both callback paths end by stopping the header spinner; a parse or bind exception is
        // printed and does not skip finishRefresh.
        new OkHttp3Utlis().getOkHttp(API_URL, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    XLog.e(json);
                    bindView(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();
            }
        });

    }

    private void addListData() {
        // Incremented before the request, so the first load-more after a refresh sends page "1",
        // the next sends "2", and so on.
        PAGE++;
        Map map = new HashMap();
        map.put("page", PAGE + "");
        new OkHttp3Utlis().getOkHttp(API_URL, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls back the increment on a network failure: with PAGE at 2, the failed call
                // leaves it at 1, so the next attempt asks for page 2 again.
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
                // Runs even when bindLoadMoreView already called finishLoadMore in an early exit,
                // so the footer is finished on every response.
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
