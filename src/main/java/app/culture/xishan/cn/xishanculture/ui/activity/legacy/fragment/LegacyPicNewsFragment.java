/*
 * Shows a vertical list of entries loaded from the endpoint given in the "url" argument, with
 * pull-to-refresh and pull-up load-more. The view is inflated and wired in onCreate, and
 * onCreateView just returns it; the autoRefresh call in initView starts the first fetch. Each
 * gesture runs from a listener to a 100 ms delayed post, then to a Handler message, then to an
 * HTTP request whose callback parses the body and updates the adapter on the UI thread. A refresh
 * replaces list and the adapter, and load-more appends to that same list, so load-more relies on a
 * refresh having bound data first.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppLegacyPicEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.legacy.LegacyPicRecyclerAdapter;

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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LegacyPicNewsFragment extends Fragment {

    private Activity activity;
    private View view;
    private RecyclerView app_common_list;
    private LegacyPicRecyclerAdapter appCommonRecyclerAdapter;
    private SmartRefreshLayout app_common_refreshLayout;
    /**
     * Holds the nodes from the last refresh. The adapter is built over this same list, so
     * load-more appends here and then notifies the adapter.
     */
    private List<AppLegacyPicEntity.NodesBean> list;
    private String CLASS_NAME = LegacyPicNewsFragment.class.getName();
    /**
     * Zero-based page counter sent as the "page" value on load-more. Each refresh resets it to 0,
     * and each load-more raises it before its request.
     */
    private int PAGE = 0;
    /**
     * Endpoint taken from the "url" argument. Every request in this fragment goes to it, and
     * onSaveInstanceState writes it back under the same key.
     */
    private String API_URL = "";
    private int pageindex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity =getActivity();
        // Inflated here with a null parent, not in onCreateView, so initView can find the child
        // views and start loading before onCreateView runs. onCreateView then hands back this one
        // view.
        view = activity.getLayoutInflater().inflate(R.layout.app_legacy_news_layout, null);
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url",API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    public void initView() {
        // getArguments() must be non-null and carry "url", or this line throws before any view is
        // set up.
        API_URL = getArguments().getString("url");
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        // The refresh listener is set before the autoRefresh call below, so the automatic refresh
        // reaches setOnRefresh and starts the first fetch.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager linearLayout = new LinearLayoutManager(activity);
        linearLayout.setRecycleChildrenOnDetach(true);
        linearLayout.setOrientation(OrientationHelper.VERTICAL);
        app_common_list.setLayoutManager(linearLayout);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // autoRefresh shows the header and fires onRefreshListener, so opening the fragment loads
        // the first page without a user gesture.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * Parses the refresh response and, on success, replaces list and builds a new adapter over it.
     * The swap goes through runOnUiThread so the RecyclerView is changed on the main thread,
     * whichever thread delivers the response. A null parse result only stops the refresh spinner
     * and keeps the old data.
     */
    private void bindView(String response) {
        AppLegacyPicEntity appNewsEntity = JSONHelper.getObject(response, AppLegacyPicEntity.class);
        if (appNewsEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = appNewsEntity.getNodes();
        appCommonRecyclerAdapter = new LegacyPicRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Parses a load-more response, appends its nodes to list (the list the current adapter was
     * built on) and notifies the adapter. This relies on bindView having set list and
     * appCommonRecyclerAdapter. A failed parse only stops the footer; a parse without nodes also
     * shows a toast.
     */
    private void bindLoadMoreView(String response) {
        AppLegacyPicEntity appNewsEntity = JSONHelper.getObject(response, AppLegacyPicEntity.class);
        if (appNewsEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (appNewsEntity.getNodes() == null){
            SystemUtils.showToast(activity,"数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<AppLegacyPicEntity.NodesBean> nodes = appNewsEntity.getNodes();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppLegacyPicEntity.NodesBean appNewsBean : nodes) {
                    list.add(appNewsBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 分页判断
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        /**
         * 是否向下滑动
         */
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 是否滚动到最后一个item
            if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1 && isSlidingToLast) {
                XLog.e("加载更多DefaultView 加载更多");
                if (!isLoadMore) {
                    isLoadMore = true;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 大于0表示向下滚动
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    /**
     * 页面刷新及上拉
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(final RefreshLayout refreshlayout) {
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

    public void setOnRefresh() {
        // Defers the work by 100 ms on handlerRefresh, then sends what = 1 to the same handler,
        // whose handleMessage calls updateListData.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }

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

    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;
    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the fragment. Only what == 1 triggers work; other values are ignored.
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
    /**
     * The params map is built but null is passed in its place, so a refresh requests the bare URL.
     * PAGE is reset to 0 here, so a load-more after a refresh continues from the first page.
     */
    private void updateListData() {
        PAGE = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any exception while reading the body or binding is caught and printed, so
                // finishRefresh below still runs and the header spinner stops.
                try {
                    String res = response.body().string();
                    XLog.e(res);
                    bindView(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    private void addListData() {
        // Raised before the request, so the first load-more after a refresh asks for page 1.
        PAGE++;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls the counter back so a retry requests the same page. After a refresh PAGE
                // is 0; load-more sends 1, a failure returns it to 0, and the next attempt sends 1
                // again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String res = response.body().string();
                    XLog.e(res);
                    bindLoadMoreView(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block whether binding succeeded or threw, so the footer stops
                // on every delivered response.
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
