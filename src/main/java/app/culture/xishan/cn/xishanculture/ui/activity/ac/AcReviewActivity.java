/*
 * Shows the activity review screen: a two-column grid with pull-to-refresh and load-more paging
 * over one HTTP endpoint. Refresh and load-more each pass through their own 100 ms delayed Handler
 * message before sending a GET with a page parameter. Refresh resets PAGE to 0 and replaces the
 * list and adapter in bindView; load-more advances PAGE and appends to the same list in
 * bindLoadMoreView. Both paths close their indicator from the request callback.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ac;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcReviewEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.ac.AcReviewRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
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
import okhttp3.Response;

/**
 * 活动回顾
 */
public class AcReviewActivity extends CustomFragmentActivity {
    private static final String API_URL = "http://203.0.113.10/api/event_review";

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;

    private AcReviewRecyclerAdapter appCommonRecyclerAdapter;
    private List<AppAcReviewEntity.NodesBean> list;
    /**
     * Zero-based page of the last request; reset by refresh, incremented by each load-more and
     * decremented again when that request fails.
     */
    private int PAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_culture_layout);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        app_common_head_tv_title.setText("活动回顾");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setRecycleChildrenOnDetach(true);
        app_common_list.setLayoutManager(layoutManager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Loads page 0 through onRefreshListener, just as a user pull would.
        app_common_refreshLayout.autoRefresh();
    }

    private void bindView(String result) {
        AppAcReviewEntity entity = JSONHelper.getObject(result, AppAcReviewEntity.class);
        // An unparsable response keeps the previous list and adapter and only ends the refresh.
        if (entity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        // list becomes the nodes of the new page 0 response, and bindLoadMoreView later appends
        // into this same object, so load-more depends on a refresh having bound data first.
        list = entity.getNodes();
        appCommonRecyclerAdapter = new AcReviewRecyclerAdapter(this, list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindLoadMoreView(String result) {
        final AppAcReviewEntity entity = JSONHelper.getObject(result, AppAcReviewEntity.class);
        if (entity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // A parsed response without nodes counts as an error: a toast is shown and nothing is
        // appended.
        if (entity.getNodes() == null) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The append and the adapter notification run together on the UI thread, after the
                // response has been parsed elsewhere.
                list.addAll(entity.getNodes());
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            setOnRefresh();
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };

    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    /**
     * Kept apart from handlerRefresh so that refresh and load-more messages, which both use what
     * 1, reach their own handler and their own request method.
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }

    /**
     * Same 100 ms deferral as setOnRefresh, routed through handlerLoadMore.
     */
    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);
    }

    private void updateListData() {
        // A refresh always starts over from the first page, so paging after a refresh continues
        // from 1.
        PAGE = 0;
        Map<String, String> maps = new HashMap<>();
        // The page number is sent as a decimal string, for example "0" here.
        maps.put("page", PAGE + "");
        new OkHttp3Utlis().getOkHttp(API_URL, maps, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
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

    private void addListData() {
        // Advances before the request: after a refresh PAGE is 0, so the first load-more asks for
        // page "1" and the next for "2".
        PAGE += 1;
        Map<String, String> maps = new HashMap<>();
        maps.put("page", PAGE + "");
        new OkHttp3Utlis().getOkHttp(API_URL, maps, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls the page back after a network failure so the next load-more asks for the
                // same page; from PAGE 1 it returns to 0 and the retry requests "1" again.
                PAGE -= 1;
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
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }
}
