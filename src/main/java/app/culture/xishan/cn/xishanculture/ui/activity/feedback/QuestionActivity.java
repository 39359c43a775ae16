/*
 * Shows a paged list of survey entries loaded from a server, with pull-to-refresh and load-more
 * supplied by SmartRefreshLayout. A gesture goes to a listener, then setOnRefresh or setLoadMore
 * posts a 100 ms delayed task that sends message 1 to a Handler, which calls updateListData or
 * addListData to start an OkHttp request. The response callback parses the body in bindView or
 * bindLoadMoreView and touches the RecyclerView through runOnUiThread, then stops the header or
 * footer spinner. PAGE is shared by both paths: refresh resets it to 0, each load-more adds one,
 * and a network failure takes that one back.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.feedback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppQuestionEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.question.QuestionRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.ButterKnife;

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

public class QuestionActivity extends CustomFragmentActivity {
    /**
     * Bound by ButterKnife in onCreate through QuestionActivity_ViewBinding; null before that
     * call.
     */
    TextView app_common_head_tv_title;
    SmartRefreshLayout app_common_refreshLayout;
    RecyclerView app_common_list;

    private QuestionRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Zero-based page number sent as the page parameter: 0 after a refresh, then 1, 2 and so on
     * after each load-more.
     */
    private int PAGE = 0;
    private int pageindex = 1;
    private boolean hasLoadMoreView = true;

    /**
     * Rows behind the adapter. Each refresh replaces them with its node list and load-more grows
     * them in place, so the adapter and this field must refer to the same list.
     */
    private List<AppQuestionEntity.NodesBean> list;
    private boolean isLoadMore = false;
    /**
     * 滚动到底部时标记加载更多
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // Remembers whether the latest scroll moved downward, so an idle stop at the last item
        // only counts after scrolling toward it.
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的itemposition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.getItemCount();

                // 判断是否滚动到底部，并且是向下滚动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                    // Reached when the last fully visible position is the final index and the last
                    // scroll went down; for example, with 20 items, position 19 must be fully
                    // shown.
                    XLog.e("加载更多DefaultView " + "加载更多");
                    if (!isLoadMore)
                        isLoadMore = true;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy scrolls toward later items; zero or negative clears the flag.
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    /**
     * Fires for a pull on the header and also for the autoRefresh started in initView.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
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
    /**
     * Both handlers are created while the activity is constructed on the main thread, so
     * updateListData and addListData run there; only message code 1 starts a request.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                updateListData();
        }
    };
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                addListData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_question_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("调查问卷");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(manager);
        // Starts the first page load through onRefreshListener, so the list fills without a user
        // gesture once the header is in place.
        app_common_refreshLayout.autoRefresh();
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
    }

    private void bindView(final String response) {
        // A null result from JSONHelper shows a toast, stops the header spinner and keeps whatever
        // rows were shown before.
        AppQuestionEntity entity = JSONHelper.getObject(response, AppQuestionEntity.class);
        if (entity == null) {
            SystemUtils.showToast(QuestionActivity.this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = entity.getNodes();
        // A new adapter over the fresh nodes replaces the old one, dropping rows added by earlier
        // load-more pages.
        appCommonRecyclerAdapter = new QuestionRecyclerAdapter(QuestionActivity.this, list);
        // runOnUiThread runs the block at once when already on the main thread and otherwise posts
        // it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindLoadMoreView(final String response) {
        AppQuestionEntity entity = JSONHelper.getObject(response, AppQuestionEntity.class);
        if (entity == null) {
            SystemUtils.showToast(QuestionActivity.this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // Unlike bindView, this path also rejects a missing node list, since the nodes are copied
        // into list with addAll below.
        if (entity.getNodes() == null) {
            SystemUtils.showToast(QuestionActivity.this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<AppQuestionEntity.NodesBean> nodes = entity.getNodes();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This appends into the list from the last refresh; if no refresh has succeeded yet,
                // a new list and adapter are created.
                if (list == null || appCommonRecyclerAdapter == null) {
                    list = new ArrayList<>();
                    appCommonRecyclerAdapter = new QuestionRecyclerAdapter(QuestionActivity.this, list);
                    app_common_list.setAdapter(appCommonRecyclerAdapter);
                }
                list.addAll(nodes);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Waits 100 ms, then sends message 1 to handlerRefresh, which calls updateListData; each
     * gesture queues its own request.
     */
    public void setOnRefresh() {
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
     * Same delayed message path as setOnRefresh, ending in addListData.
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

    private void updateListData() {
        Map<String, String> parms = new HashMap<>();
        // A refresh resets PAGE and requests the first page.
        PAGE = 0;
        parms.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.10/api/survey",
                parms,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                        app_common_refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Any exception while reading or binding is printed and swallowed, so
                        // finishRefresh below still runs.
                        try {
                            String data = response.body().string();
                            XLog.e(data);
                            bindView(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        app_common_refreshLayout.finishRefresh();
                    }
                });
    }

    private void addListData() {
        // Advanced before the request so the next page is asked for: after a refresh left PAGE at
        // 0, the first load-more sends 1.
        PAGE++;
        Map<String, String> parms = new HashMap<>();
        parms.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.10/api/survey",
                parms,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                        app_common_refreshLayout.finishLoadMore();
                        // Takes back the advance so a retry asks for the same page: a failed
                        // request for page 2 returns PAGE to 1, and the next load-more sends 2
                        // again.
                        PAGE--;
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String data = response.body().string();
                            XLog.e(data);
                            bindLoadMoreView(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The footer spinner stops whether binding succeeded or threw.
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
