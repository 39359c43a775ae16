/*
 * Shows a single-column vertical list of legacy news nodes, fetched from the URL given in the
 * fragment arguments, inside a SmartRefreshLayout with pull-to-refresh and load-more. Gestures
 * reach setOnRefresh or setLoadMore, which post a runnable delayed by 100 ms that sends a message
 * with what 1 to handlerRefresh or handlerLoadMore; those handlers call updateListData or
 * addListData, which make the HTTP request. Responses are parsed into AppLegacyNewsEntity:
 * bindView replaces list and the LegacyPicNewsRecyclerAdapter, while bindLoadMoreView appends to
 * list. Both paths share PAGE and list, so a load-more only works after a refresh has bound a
 * list.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment;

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
import app.culture.xishan.cn.xishanculture.common.entity.AppLegacyNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.legacy.LegacyPicNewsRecyclerAdapter;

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

public class LegacyGGNewsFragment extends Fragment {
    private String CLASS_NAME = LegacyGGNewsFragment.class.getName();
    /**
     * Page index for load-more. It is reset to 0 on refresh, incremented before each load-more
     * request, and decremented again if that request fails. For example, two successful load-mores
     * send "1" and then "2"; if the second fails, PAGE returns to 1 and the next try sends "2"
     * again.
     */
    private int PAGE = 0;
    /**
     * Taken from the "url" argument in initView and used unchanged for every request this fragment
     * makes.
     */
    private String API_URL = "";
    private RecyclerView app_common_list;
    private SmartRefreshLayout app_common_refreshLayout;
    private View view;
    private Activity activity;
    private LegacyPicNewsRecyclerAdapter appCommonRecyclerAdapter;
    private int pageindex = 1;
    /**
     * The displayed nodes. It is null until a refresh parses, swapped by bindView and grown in
     * place by bindLoadMoreView.
     */
    private List<AppLegacyNewsEntity.NodesBean> list;
    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;

    /**
     * Flags isLoadMore once scrolling stops on the last item after the list was moving toward its
     * end. No request is made from here.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The LinearLayoutManager installed in initView is the manager being cast here.
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //获取最后一个完全显示的itemPosition
                int lastVisibleItem = lm.findLastCompletelyVisibleItemPosition();
                int totalItemCount = lm.getItemCount();

                // The final index must be fully visible (for 25 items, position 24), and the last
                // scroll step must have gone toward the end.
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                    XLog.e("加载更多DefaultView 加载更多");
                    if (isLoadMore == false) {
                        isLoadMore = true;
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy means the list advanced toward later items.
            if (dy > 0) {
                //大于0表示，正在向上滚动
                isSlidingToLast = true;
            } else {
                //小于等于0 表示停止或向下滚动
                isSlidingToLast = false;
            }
        }
    };

    /**
     * Reached both from the user's pull-down and from autoRefresh in initView. The network call is
     * deferred through setOnRefresh.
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
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    /**
     * Runs on the looper of the thread that created the fragment. Only what 1 triggers
     * updateListData.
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
     * Messages with what 1 from setLoadMore start addListData; any other value does nothing.
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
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
        // The view is built once here, with a null parent, and initView follows immediately, so
        // the auto refresh begins before onCreateView is called.
        activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.app_legacy_news_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the endpoint under "url", matching the argument key that initView reads.
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hands back the single view built in onCreate rather than inflating a new one.
        return view;
    }

    public void initView() {
        // getArguments() must hold a "url" entry by now; without arguments it returns null and
        // this call throws.
        API_URL = getArguments().getString("url");
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // When the RecyclerView is detached from its window, the child views go back to the
        // recycled pool.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Shows the header and invokes onRefreshListener, so the first page loads without a
        // gesture.
        app_common_refreshLayout.autoRefresh();
    }

    //绑定刷新List
    private void bindView(String result) {
        // An unparseable body leaves the old list and adapter in place and just stops the header
        // spinner.
        final AppLegacyNewsEntity data = JSONHelper.getObject(result, AppLegacyNewsEntity.class);
        if (data == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = data.getNodes();
        // A fresh adapter over the new nodes means every refresh discards the pages added by
        // earlier load-mores.
        appCommonRecyclerAdapter = new LegacyPicNewsRecyclerAdapter(activity, list);

        // setAdapter and notify are marshalled to the main thread, because this method is entered
        // from the HTTP callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    //追加加载更多的数据
    private void bindLoadMoreView(String result) {
        final AppLegacyNewsEntity data = JSONHelper.getObject(result, AppLegacyNewsEntity.class);
        // Both early exits stop the footer spinner; the toast appears only when the body parsed
        // but carried no node list.
        if (data == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (data.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // Rows are appended to list, which bindView handed to the adapter, and the notify runs in
        // the same main-thread block, so a load-more needs an earlier successful refresh.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppLegacyNewsEntity.NodesBean nodesBeans : data.getNodes()) {
                    list.add(nodesBeans);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 刷新
     */
    public void setOnRefresh() {
        //延迟0.1s刷新数据
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs after the delay on handlerLoadMore's looper and queues a message with
                // what 1 for handleMessage.
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    /**
     * 加载更多
     */
    public void setLoadMore() {
        //延迟0.1s刷新数据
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
     * 更新数据时，更新当前集合
     */
    private void updateListData() {

        // Paging restarts with each refresh, so the following load-more requests page 1.
        PAGE = 0;
        Map<String, String> params = new HashMap<>();
        params.put("page", PAGE + "");

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, null, new Callback() {

            // A failed refresh logs the error and stops the header spinner; nothing on screen
            // changes.
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The catch keeps a read or bind exception from skipping finishRefresh below.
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

    /**
     * 加载更多时
     **/
    private void addListData() {
        // PAGE advances first so that the request asks for the page after the last one shown;
        // onFailure reverses the step.
        PAGE++;
        Map<String, String> params = new HashMap<>();
        params.put("page", PAGE + "");

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoing the increment keeps PAGE at the last page that actually loaded, so the
                // next pull-up retries the same page.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any exception while reading or appending is printed, and finishLoadMore below
                // still ends the footer spinner.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
