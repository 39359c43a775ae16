/*
 * Shows a pull-to-refresh list of picture entries from one URL, inflating the same layout resource
 * as the news page. The first getView call builds the view and auto-refreshes. A refresh replaces
 * the list and adapter and resets PAGE, while load more raises PAGE, fetches that page and appends
 * its nodes to the same list. Gestures reach the network through two Handlers that wait 100 ms and
 * then send message 1. OkHttp callbacks parse AppInfoPicEntity JSON, post list and adapter changes
 * to the UI thread, and end the matching spinner.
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
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoPicEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.PlaceView;
import app.culture.xishan.cn.xishanculture.ui.adapter.info.InfoPicRecyclerAdapter;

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

public class InfoPicView {
    /**
     * Page number sent with load-more requests; addListData advances it, and a successful refresh
     * resets it to 0.
     */
    private int PAGE = 0;
    private String API_URL = "";
    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;

    private View view;
    private Activity activity;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private InfoPicRecyclerAdapter appCommonRecyclerAdapter;
    private List<AppInfoPicEntity.NodesBean> list;

    /**
     * Keeps the activity and endpoint only; inflation and the first request wait for getView.
     */
    public InfoPicView(Activity activity, String url) {
        this.activity = activity;
        this.API_URL = url;
    }

    /**
     * Lazily builds the view once; later calls return the cached instance without triggering
     * another refresh.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    /**
     * Calling this directly again re-inflates, rebinds every view field and fires a new automatic
     * refresh.
     */
    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_info_news_layout, null);
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(manager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        // Listeners are attached above first, so this automatic refresh runs setOnRefresh and
        // loads the initial list.
        app_common_refreshLayout.autoRefresh();//第一次进入触发自动刷新
    }

    /**
     * Replaces the list with the parsed nodes and wraps that same list object in a new adapter, so
     * later appends show through it. A null parse leaves the old list, adapter and PAGE as they
     * were.
     */
    private void bindView(String result) {
        AppInfoPicEntity appInfoEntity = JSONHelper.getObject(result, AppInfoPicEntity.class);

        if (appInfoEntity == null) return;
        list = appInfoEntity.getNodes();
        PAGE = 0;

        appCommonRecyclerAdapter = new InfoPicRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Appends one fetched page to the list from bindView; each path that appends nothing ends the
     * footer spinner itself.
     */
    private void bindLoadMoreView(String result) {
        AppInfoPicEntity newsEntity = JSONHelper.getObject(result, AppInfoPicEntity.class);
        if (newsEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }


        if (newsEntity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        // Only list is tested here; bindView assigns list and the adapter in the same call.
        if (list == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        final List<AppInfoPicEntity.NodesBean> nodes = newsEntity.getNodes();
        // The append and notify run on the UI thread so the list changes where the RecyclerView
        // reads it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppInfoPicEntity.NodesBean appCommonEntity : nodes) {
                    list.add(appCommonEntity);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets isLoadMore once a scroll stops with the final item fully in view and the most recent dy
     * positive; the flag is never reset here.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 判断滑动是否已停止
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的ItemPosition
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();

                // 判断是否滑动到了最后一个item，并且是向上滑动
                if (lastVisibleItemPosition == (totalItemCount - 1) && isSlidingToLast) {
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
            //dy大于0表示，是向上滚动为正。
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(final RefreshLayout refreshLayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };


    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(final RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    /**
     * Bound to the looper of the constructing thread, since no Looper is passed; message 1
     * triggers updateListData and other codes are ignored.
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
     * Same pattern for paging: message 1 runs addListData on this handler's thread.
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


    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100L);
    }


    /**
     * Waits about 100 ms, then sends message 1 to handlerLoadMore, which starts addListData.
     */
    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100L);
    }


    /**
     * Reload path: PAGE is left as is here and reset by bindView only after a response parses.
     */
    private void updateListData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", PAGE + "");
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failed status closes the unread body to free the connection and keeps the
                // existing list on screen.
                if (!response.isSuccessful()) {
                    response.body().close();
                    app_common_refreshLayout.finishRefresh();
                    return;
                }
                String jsonData = response.body().string();
                XLog.e(jsonData);
                bindView(jsonData);
                app_common_refreshLayout.finishRefresh();
                // After binding, the raw JSON goes to SystemUtils.setSharedPreferences together
                // with this class's name, which differs from the news view's name.
                SystemUtils.setSharedPreferences(activity, InfoPicView.class.getName(), jsonData);
            }
        });


    }

    private void addListData() {
        // Incremented before the call. Example: after a refresh PAGE is 0, this sends page=1, and
        // a network failure brings it back to 0 so a retry requests page 1 again.
        PAGE++;
        Map<String, String> params = new HashMap<>();
        params.put("page", PAGE + "");
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is not checked; the body is read (closing it) and
                // bindLoadMoreView decides what to append, then the footer is finished once more.
                String jsonData = response.body().string();
                XLog.e(jsonData);
                bindLoadMoreView(jsonData);
                app_common_refreshLayout.finishLoadMore();

            }
        });

    }


    /**
     * Does nothing: handlers, in-flight requests and list data all stay in place.
     */
    public void onDestroy() {

    }

    public void onPause() {

    }


}
