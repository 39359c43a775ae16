/*
 * Shows a venue-reservation list in a pull-to-refresh RecyclerView filled from an HTTP GET. A
 * pull-down or pull-up gesture from the SmartRefreshLayout is delayed 100 ms and turned into a
 * Message with what 1 on one of two Handlers, and only then is the request started. A refresh
 * replaces both the list and the adapter, while a load-more appends to the same list and notifies
 * that adapter. The page counter PAGE and the list are shared by both paths, so a load-more only
 * appends after a refresh has created the list. The raw refresh JSON is also stored in shared
 * preferences under this class's name.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.place;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppPlaceReservationEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.place.PlaceReservationPicNewsRecyclerAdapter;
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
import okhttp3.Callback;
import okhttp3.Response;

public class PlaceReservationActivity extends CustomFragmentActivity {

    /**
     * Fully qualified class name, used as the shared-preferences key for the last refresh
     * response.
     */
    private String CLASS_NAME = PlaceReservationActivity.class.getName();

    /**
     * Number of the last page loaded: a refresh resets it to 0, each load-more raises it before
     * requesting, and a failed load-more lowers it again. For example, a refresh gives 0, a
     * load-more requests page 1, and a failure returns it to 0, so the next try asks for page 1
     * again.
     */
    private int PAGE = 0;

    private int pageindex = 1;

    private PlaceReservationPicNewsRecyclerAdapter appCommonRecyclerAdapter;

    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;
    /**
     * Backing list handed to the adapter. Load-more mutates it in place, so it must stay the
     * instance the adapter was built with until the next refresh replaces both.
     */
    private List<AppPlaceReservationEntity.NodesBean> list;

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;

    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_place_rt_layout);
        // Binding must follow setContentView, because the generated binding looks up each required
        // view in the inflated layout and throws if one is missing.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        app_common_head_tv_title.setText("场馆服务");

        // The header serves pull-down refresh; the footer set below serves pull-up load-more.
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));

        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager llm = new LinearLayoutManager(PlaceReservationActivity.this);
        llm.setRecycleChildrenOnDetach(true);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(llm);

        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        // Starts the first load: the layout enters refresh and calls onRefreshListener, which
        // schedules updateListData.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * Parses a refresh response and replaces the list and adapter. If parsing gives null, a toast
     * is shown and the current list and adapter stay as they are. PAGE returns to 0, so the next
     * load-more asks for page 1.
     */
    private void bindView(String json) {
        AppPlaceReservationEntity entity = JSONHelper.getObject(json, AppPlaceReservationEntity.class);
        if (entity == null) {
            SystemUtils.showToast(PlaceReservationActivity.this, "数据请求异常，请稍后再试");
            return;
        }
        list = entity.getNodes();
        PAGE = 0;
        appCommonRecyclerAdapter = new PlaceReservationPicNewsRecyclerAdapter(PlaceReservationActivity.this, list);
        // Views may only be changed on the main thread, so installing the adapter is posted there.
        // The list and adapter fields are assigned before that, on whichever thread calls this
        // method.
        PlaceReservationActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Parses a load-more response and appends its nodes to the current list. A body that does not
     * parse only ends the load-more animation; a body without nodes also shows a toast.
     */
    private void bindLoadMoreView(String json) {
        AppPlaceReservationEntity entity = JSONHelper.getObject(json, AppPlaceReservationEntity.class);
        if (entity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        if (entity.getNodes() == null) {
            SystemUtils.showToast(PlaceReservationActivity.this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<AppPlaceReservationEntity.NodesBean> nodes = entity.getNodes();
        PlaceReservationActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No refresh has built the list yet, so this page is dropped because there is no
                // adapter to notify.
                if (list == null) {
                    return;
                }
                for (AppPlaceReservationEntity.NodesBean entity1 : nodes) {
                    list.add(entity1);
                }
                // A full notify rather than a range insert, so the adapter rebinds every row after
                // the append.
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager rym = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 滚动停止后判断是否需要加载更多
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的item position
                int lastVisibleItem = rym.findLastCompletelyVisibleItemPosition();
                int totalItemCount = rym.getItemCount();
                // 判断是否滚动到底部，并且是向下滚动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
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
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    /**
     * Called both by autoRefresh in initView and by the user's pull-down gesture.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };

    /**
     * Created on the activity's thread, so updateListData starts from the main thread; messages
     * with any other what value are ignored.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //更新数据
                updateListData();
            }
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    /**
     * Waits 100 ms, then sends what 1 to handlerRefresh rather than calling updateListData
     * directly. Both steps go through the same Handler, so the request is started on its thread.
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
     * Same 100 ms delay and what 1 message, routed to handlerLoadMore and so to addListData.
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

    /**
     * Requests the first page with no query parameters. On failure only the refresh animation
     * stops and the old list stays. On success the body is read once, bound, the animation
     * stopped, and the raw JSON cached.
     */
    private void updateListData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", PAGE + "");
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.10/api/space-reservation", null, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String html = response.body().string();
                XLog.e(html);
                bindView(html);
                app_common_refreshLayout.finishRefresh();
                SystemUtils.setSharedPreferences(PlaceReservationActivity.this, CLASS_NAME, html);
            }
        });


    }

    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //更新数据
                addListData();
            }
        }

    };

    /**
     * Increments PAGE before sending it as the page parameter, so the request asks for the page
     * after the last one loaded.
     */
    private void addListData() {
        PAGE++;
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", PAGE + "");
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.10/api/space-reservation", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment so that a retry requests the same page instead of skipping
                // it.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String html = response.body().string();
                XLog.e(html);
                // bindLoadMoreView may already have called finishLoadMore on a bad body; it is
                // called again here in every response case.
                bindLoadMoreView(html);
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
