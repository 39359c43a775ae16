/*
 * Builds a pull-to-refresh, two-column grid of chorus news items and keeps it filled from a paged
 * HTTP endpoint. getView inflates on first use, and initView shows the last successful refresh
 * response cached in shared preferences, then triggers an automatic refresh. Refresh and load-more
 * each go through a 100 ms delayed post and a Handler message before the request is sent. Refresh
 * resets PAGE and replaces the list and adapter, while load-more increments PAGE and appends to
 * the shared list. Responses are parsed into SingInfoPicEntity and applied to the RecyclerView on
 * the UI thread.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SingView {

    /**
     * Page counter for the endpoint: refresh sets it to 0, and each load-more raises it before the
     * request and lowers it again if the request fails, so after a refresh and one failed
     * load-more it is back at 0.
     */
    private int PAGE = 0;
    private Activity activity;
    private View view;
    private LinearLayout app_home_activity_content;
    private DrawerLayout app_home_activity_drawer_root_layout;
    private LinearLayout app_home_activity_right_content_layout;
    private ImageView app_home_index_search;

    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    /**
     * Registered as the refresh layout's footer listener in initView, so pulling up past the end
     * starts the same delayed load-more path as setLoadMore.
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };
    private int pageindex =1;
    private SingPicNewsRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Backing list shared with the current adapter: bindView replaces it, and bindLoadMoreView
     * appends to it in place so the adapter shows the new items after notifyDataSetChanged.
     */
    private List<SingInfoPicEntity.NodesBean> list;
    private boolean hasLoadMoreView=true;
    /**
     * Guards the scroll listener so that stopping at the bottom starts only one load-more.
     */
    private boolean isLoadMore = false;
    /**
     * 滑动到底部时加载更多（未注册到列表）
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The list uses a GridLayoutManager, which extends LinearLayoutManager, so this cast
            // holds for it.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // State 0 is RecyclerView's idle state, so the load fires only when scrolling has
            // stopped with the last item fully shown and the last scroll moved downward.
            if (newState == 0 && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
                    && isSlidingToLast) {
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
            // A positive dy means the content moved toward the end; it is recorded so that
            // stopping at the bottom after scrolling up does not trigger a load.
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    public SingView(Activity activity) {
        this.activity = activity;
    }

    public View getView() {
        // Inflates only on the first call and later calls return the same view, so initView's
        // cache load and auto refresh run once unless initView is called directly.
        if (view == null) {
            initView();
        }
        return view;
    }

    public void onDestroy() {

    }


    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_home_sing_layout, null);
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        // Two columns per row, with dividers drawn by a vertical DividerItemDecoration that uses
        // the app's list divider drawable.
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(itemDecoration);

        app_common_list.setLayoutManager(manager);

        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        // Cached data is bound before autoRefresh so the grid has content while the request is in
        // flight, and the refresh response then replaces it.
        loadCacheData();
        app_common_refreshLayout.autoRefresh();
    }
    private void loadCacheData() {
        // The key is the class name and the value is the raw JSON that updateListData saved after
        // its last successful response; nothing is bound when the value is empty or absent.
        String infoPicJson = SystemUtils.getSharedPreferences(activity, SingView.class.getName());
        if (!TextUtils.isEmpty(infoPicJson)) {
            bindView(infoPicJson);
        }
    }

    private void bindView(String infoPicJson) {
        SingInfoPicEntity infoPicEntity = JSONHelper.getObject(infoPicJson, SingInfoPicEntity.class);
        // A parse that yields null only ends the refresh animation, leaving the current list and
        // adapter as they were.
        if (infoPicEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = infoPicEntity.getNodes();
        // A new adapter is made on every call, so items appended by earlier load-more calls are
        // dropped in favour of this response's nodes.
        appCommonRecyclerAdapter = new SingPicNewsRecyclerAdapter(activity, list);
        // Network callbacks may arrive off the main thread, so attaching the adapter is posted to
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Appends into the list the adapter already holds; if bindView has not run yet, the page is
     * bound as a new list. If parsing or nodes yield null, load-more ends with no change.
     */
    private void bindLoadMoreView(String infoPicJson) {
        SingInfoPicEntity infoPicEntity = JSONHelper.getObject(infoPicJson, SingInfoPicEntity.class);
        if (infoPicEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (infoPicEntity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (list == null) {
            bindView(infoPicJson);
            return;
        }
        // Held as final for the runnable, so the list change and the notify happen together on the
        // thread that draws the grid.
        final List<SingInfoPicEntity.NodesBean> nodes = infoPicEntity.getNodes();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (SingInfoPicEntity.NodesBean nodesBean : nodes) {
                    list.add(nodesBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };

    /**
     * 下拉刷新
     */
    public void setOnRefresh() {
        // After the 100 ms delay the runnable sends a message to the same handler, so
        // updateListData starts in handlerRefresh's handleMessage rather than inside the refresh
        // callback.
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
     * A Handler built without a Looper binds to the looper of the thread that constructs SingView,
     * and messages whose what is not 1 are ignored.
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
     * 加载更多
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

    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    private void updateListData() {
        // A refresh always restarts from page 0, so the next load-more asks for page 1.
        PAGE = 0;
        Map<String, String> tmpParams = new HashMap<>();
        tmpParams.put("page", "" + PAGE);
        new OkHttp3Utlis().getOkHttp("http://203.0.113.10/api/chorus-news", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a string and bound, then the refresh ends and the same
                // JSON is saved as the cache that loadCacheData reads on the next initView.
                String appInfoJson = response.body().string();
                XLog.e(appInfoJson);
                bindView(appInfoJson);
                app_common_refreshLayout.finishRefresh();
                SystemUtils.setSharedPreferences(activity, SingView.class.getName(), appInfoJson);
            }
        });
    }

    private void addListData() {
        // Incremented before sending: after a refresh PAGE goes from 0 to 1, and page "1" is
        // requested.
        PAGE++;
        Map<String, String> tmpParams = new HashMap<>();
        tmpParams.put("page", "" + PAGE);
        new OkHttp3Utlis().getOkHttp("http://203.0.113.10/api/chorus-news", tmpParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls the counter back so the next load-more asks for the same page again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String appInfoJson = response.body().string();
                XLog.e(appInfoJson);
                // bindLoadMoreView falls through to bindView when no list exists yet, which
                // installs this page as the first list.
                bindLoadMoreView(appInfoJson);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }
}
