/*
 * Shows a pull-to-refresh vertical list. initView wires the refresh header, the listener and the
 * layout manager, then calls autoRefresh. That reaches setOnRefresh, which after 100 ms sends
 * message 1 to handlerRefresh, and updateListData then rebuilds the adapter and closes the
 * refresh. onLoadMore uses the same delayed-message pattern through handlerLoadMore to reach
 * addListData. Adapter callbacks show their message as a toast, and on success they start another
 * refresh.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.index.AppAdapterCallBack;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.index.AppCommonRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.body.ProgressInfo;

public class CultureActivity extends CustomFragmentActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;

    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    /**
     * This is set to true before onLoadMore runs, so later scroll-end events skip starting another
     * load.
     */
    private boolean isLoadMore = false;
    private List<AppDefaultListEntity> list;

    private AppCommonRecyclerAdapter appCommonRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_culture_layout);
        ButterKnife.bind(this);
        initView();
    }


    public void initView() {
        app_common_head_tv_title.setText("设置");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);

        app_common_refreshLayout.autoRefresh();
    }

    private void bindView() {
        app_common_list.setAdapter(appCommonRecyclerAdapter);
    }

    /**
     * Asks for more only when scrolling has stopped, the last item is fully visible and the last
     * movement was forward through the list. Example: with 10 items, state IDLE and position 9
     * fully visible after a positive dy, onLoadMore runs.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // With no items, getItemCount() - 1 is -1, and findLastCompletelyVisibleItemPosition
            // also returns RecyclerView.NO_POSITION (-1), so an empty list passes this check too.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                if (isSlidingToLast) {
                    XLog.e("加载更多DefaultView 加载更多");
                    if (!isLoadMore) {
                        isLoadMore = true;
                        onLoadMore();
                    }
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                //大于0表示正在向上滑动
                isSlidingToLast = true;
            } else {
                //小于等于0表示停止或向下滑动
                isSlidingToLast = false;
            }
        }
    };

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };

    /**
     * Only what == 1 triggers a rebuild. The handler is created with the activity, so it runs its
     * work on the main thread's looper.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateListData();
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addListData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The UI work is posted with runOnUiThread, so it runs on the main thread whichever thread
     * calls back.
     */
    private AppAdapterCallBack appAdapterCallBack = new AppAdapterCallBack() {
        @Override
        public void success(int index, final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CultureActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // A success refreshes the whole list through the same path as a pull:
                    // onRefresh, then setOnRefresh, then updateListData.
                    app_common_refreshLayout.autoRefresh();
                }
            });
        }

        @Override
        public void faile(int index, final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CultureActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };


    public void setOnRefresh() {
        // The runnable runs on the handler's thread after 100 ms and only enqueues message 1.
        // updateListData therefore runs one queue pass after the delay.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }

    public void onLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);
    }


    /**
     * Each refresh discards the previous list and adapter and attaches a new adapter over a fresh
     * empty list. finishRefresh then closes the header.
     */
    private void updateListData() {
        list = new ArrayList<>();
        appCommonRecyclerAdapter = new AppCommonRecyclerAdapter(this, list, appAdapterCallBack);
        bindView();
        app_common_refreshLayout.finishRefresh();
    }

    /**
     * This only ends the refresh indicator; no rows are added here.
     */
    private void addListData() {
        app_common_refreshLayout.finishRefresh();
    }

    private ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(ProgressInfo progressInfo) {
            // Logs the transfer progress percent; onError logs the exception text.
            XLog.e(progressInfo.getPercent());
        }

        @Override
        public void onError(long id, Exception e) {
            XLog.e(e.toString());
        }
    };
}
