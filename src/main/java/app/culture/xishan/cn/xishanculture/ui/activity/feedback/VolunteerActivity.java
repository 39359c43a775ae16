/*
 * Shows a paged list of volunteer entries with pull-to-refresh and load-more, through the same
 * chain as the survey list. A listener triggers a 100 ms delayed post, message 1 goes to a
 * main-thread Handler, an OkHttp request carries a page parameter, and then the body is parsed and
 * the adapter updated inside runOnUiThread. It inflates the survey screen's layout and sets its
 * own title. Refresh requests page 0 and replaces list and adapter; load-more increments PAGE,
 * appends the returned nodes into the existing list and undoes the increment on a network failure.
 * Appending needs a list and adapter installed by an earlier successful refresh.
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
import app.culture.xishan.cn.xishanculture.common.entity.AppVolunteerEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.question.VolunteerRecyclerAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class VolunteerActivity extends CustomFragmentActivity {
    /**
     * Bound by ButterKnife in onCreate, from the same layout that QuestionActivity inflates.
     */
    TextView app_common_head_tv_title;
    SmartRefreshLayout app_common_refreshLayout;
    RecyclerView app_common_list;

    private VolunteerRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Zero-based page number sent with each request: 0 after a refresh, one higher after each
     * load-more.
     */
    private int PAGE = 0;
    private int pageindex = 1;
    private boolean hasLoadMoreView = true;

    /**
     * The adapter built in bindView reads this list; load-more adds to this same instance and then
     * notifies that adapter.
     */
    private List<AppVolunteerEntity.NodesBean> list;
    private boolean isLoadMore = false;
    /**
     * 滚动到底部时标记加载更多
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // Whether the latest scroll moved downward; an idle stop at the bottom only counts after a
        // downward scroll.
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
                    // Reached when the last fully visible position equals the final index, for
                    // example position 9 of 10 items, and the last scroll went down.
                    XLog.e("加载更多DefaultView " + "加载更多");
                    if (!isLoadMore)
                        isLoadMore = true;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only a positive dy counts as scrolling toward later items.
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    /**
     * Fires for a pull on the header and for the autoRefresh started in initView.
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
     * Created on the main thread with the activity, so the request methods are called there; any
     * message code other than 1 is ignored.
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
        // Reuses the survey screen's layout; initView changes only the title text.
        setContentView(R.layout.app_question_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("文化志愿者");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(manager);
        // Triggers the first page load through onRefreshListener without a user gesture.
        app_common_refreshLayout.autoRefresh();
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
    }

    private void bindView(final String response) {
        AppVolunteerEntity entity = JSONHelper.getObject(response, AppVolunteerEntity.class);
        // A null parse result shows a toast, stops the header spinner and leaves earlier rows in
        // place.
        if (entity == null) {
            SystemUtils.showToast(VolunteerActivity.this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishRefresh();
            return;
        }
        // The new adapter wraps the fresh node list, so pages appended by load-more are dropped on
        // refresh.
        list = entity.getNodes();
        appCommonRecyclerAdapter = new VolunteerRecyclerAdapter(VolunteerActivity.this, list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindLoadMoreView(final String response) {
        // Final so the UI-thread block below can read its nodes.
        final AppVolunteerEntity entity = JSONHelper.getObject(response, AppVolunteerEntity.class);
        if (entity == null) {
            SystemUtils.showToast(VolunteerActivity.this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // A missing node list is rejected before anything is appended.
        if (entity.getNodes() == null) {
            SystemUtils.showToast(VolunteerActivity.this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Adds each node, in the order received, to the list bound by the last successful
                // bindView, so new rows appear after the existing ones.
                for (AppVolunteerEntity.NodesBean bean : entity.getNodes()) {
                    list.add(bean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Waits 100 ms, then sends message 1 to handlerRefresh, which calls updateListData.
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
     * Same delayed path as setOnRefresh, ending in addListData.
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
        // PAGE is reset, so a refresh after load-more fetches the first page again.
        PAGE = 0;
        parms.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.10/api/volunteer",
                parms,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure only stops the spinner; rows and PAGE stay as they
                        // were.
                        XLog.e(e.toString());
                        app_common_refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Reading or binding errors are printed and swallowed, so finishRefresh
                        // below still runs.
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
        // Advanced first so the next page is requested: after a refresh at 0, three load-mores
        // send 1, 2 and 3.
        PAGE++;
        Map<String, String> parms = new HashMap<>();
        parms.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.10/api/volunteer",
                parms,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                        app_common_refreshLayout.finishLoadMore();
                        // Undoes the advance so a retry asks for the same page: a failed request
                        // for page 3 returns PAGE to 2, and the next load-more sends 3.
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
