/*
 * Shows a pull-to-refresh news list fed from one URL. getView inflates the layout once and starts
 * an automatic refresh, which fetches data, swaps in a new adapter and resets PAGE. Pull-down and
 * load-more gestures each go through their own Handler: after 100 ms it sends message 1, which
 * starts updateListData or addListData. Those requests run through OkHttp3Utlis, and their
 * callbacks parse AppInfoNewsEntity JSON, rebuild or extend the shared list on the UI thread, and
 * stop the header or footer spinner. Load more only has something to append to after a refresh has
 * bound a list.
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
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.PlaceView;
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
import okhttp3.Callback;
import okhttp3.Response;

public class InfoNewsView {
    /**
     * Page number sent with load-more requests; it starts at 0 and addListData changes it. A
     * successful refresh resets it to 0, so after a refresh the next load more asks for page 1.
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
    private InfoNewsRecyclerAdapter appCommonRecyclerAdapter;
    private List<AppInfoNewsEntity.NodesBean> list;

    /**
     * Only stores the activity and endpoint; no view is inflated and no request is made until
     * getView is first called.
     */
    public InfoNewsView(Activity activity, String url) {
        this.activity = activity;
        this.API_URL = url;
    }

    /**
     * Inflates on the first call only and returns the same view afterwards, so the automatic
     * refresh in initView fires once through this path.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    /**
     * Public, so calling it again directly inflates a fresh view, replaces the refresh layout and
     * list fields, and starts another refresh.
     */
    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_info_news_layout, null);
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        // Child views are recycled into the pool when the RecyclerView detaches from its window.
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(manager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        // Both listeners are registered above, before this call, so the automatic refresh reaches
        // setOnRefresh and loads the first data.
        app_common_refreshLayout.autoRefresh();//第一次进入触发自动刷新
    }

    private void bindView(String result) {
        AppInfoNewsEntity appInfoEntity = JSONHelper.getObject(result, AppInfoNewsEntity.class);

        if (appInfoEntity == null) return;
        // This list object is the one load more appends to, so the adapter and bindLoadMoreView
        // must share it. If getNodes returns null here, a later load more only ends its spinner.
        list = appInfoEntity.getNodes();
        PAGE = 0;

        appCommonRecyclerAdapter = new InfoNewsRecyclerAdapter(activity, list);
        // Parsing runs on the callback's thread; only the adapter swap and notify are posted to
        // the UI thread, where RecyclerView changes must happen.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Appends one page to the list built by bindView; without that list it only ends the footer
     * spinner. Items are added and the adapter is told on the UI thread.
     */
    private void bindLoadMoreView(String result) {
        AppInfoNewsEntity newsEntity = JSONHelper.getObject(result, AppInfoNewsEntity.class);

        if (newsEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }


        // A page that parses but has no nodes is reported with a toast; PAGE stays advanced,
        // because only onFailure in addListData steps it back.
        if (newsEntity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        // Without a successful refresh beforehand there is no list or adapter to extend, so the
        // fetched page is dropped.
        if (list == null || appCommonRecyclerAdapter == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        final List<AppInfoNewsEntity.NodesBean> nodes = newsEntity.getNodes();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppInfoNewsEntity.NodesBean appCommonEntity : nodes) {
                    list.add(appCommonEntity);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * When scrolling stops with the last item fully visible and the latest scroll moving toward
     * the end, it sets isLoadMore; nothing here clears that flag.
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
     * Created without a Looper argument, so it uses the looper of the thread that constructs this
     * object; only message 1 does anything, and it starts updateListData there.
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
        // The runnable runs about 100 ms later on this handler and then sends message 1 back to
        // it, so the request starts one handler turn after that.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100L);
    }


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
     * Full reload: PAGE is not changed here; bindView resets it once a response parses.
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
                // An unread body is closed to release the connection; the spinner stops and the
                // current list stays as it was.
                if (!response.isSuccessful()) {
                    response.body().close();
                    app_common_refreshLayout.finishRefresh();
                    return;
                }
                String jsonData = response.body().string();
                XLog.e(jsonData);
                bindView(jsonData);
                app_common_refreshLayout.finishRefresh();
                // Runs after bindView, handing the raw JSON and this class's name to
                // SystemUtils.setSharedPreferences.
                SystemUtils.setSharedPreferences(activity, InfoNewsView.class.getName(), jsonData);
            }
        });


    }

    private void addListData() {
        // Advanced before the request goes out. Example: at PAGE 2 this sends page=3; if the call
        // fails, PAGE returns to 2 and the next load more asks for page 3 again.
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
                // Any response, whatever its status, is read as a string (which also closes the
                // body) and passed to bindLoadMoreView; the footer is finished again afterwards
                // regardless of what that method did.
                String jsonData = response.body().string();
                XLog.e(jsonData);
                bindLoadMoreView(jsonData);
                app_common_refreshLayout.finishLoadMore();

            }
        });

    }


    /**
     * Empty body: calling it leaves the handlers, any pending request and the list untouched.
     */
    public void onDestroy() {

    }

    public void onPause() {

    }


}
