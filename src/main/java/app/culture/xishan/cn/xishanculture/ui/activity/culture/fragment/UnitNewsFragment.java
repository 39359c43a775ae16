/*
 * Shows a pull-to-refresh, paged list of unit news fetched as JSON from the URL passed in the
 * fragment arguments under "url". A refresh or load-more gesture from SmartRefreshLayout goes
 * through a listener, then a delayed Handler message, then a network request. The reply is handed
 * to bindView or bindLoadMoreView, which parse it and update the adapter on the UI thread. The
 * refresh path replaces the shared list and resets PAGE to 0, while the load-more path raises PAGE
 * before each request and appends to that same list. A refresh must therefore have bound data
 * before load more can append.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment;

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
import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.unit.CultureUnitNewsRecyclerAdapter;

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

public class UnitNewsFragment extends Fragment {
    private String CLASS_NAME = UnitNewsFragment.class.getName();
    private Activity activity;
    private View view;
    /**
     * Last page requested by load more, where 0 means only the first page is shown. bindView
     * resets it to 0, addListData increments it before each request and decrements it again on a
     * network failure.
     */
    private int PAGE = 0;
    private String API_URL = "";
    private CultureUnitNewsRecyclerAdapter appCommonRecyclerAdapter;
    private RecyclerView app_common_list;
    private SmartRefreshLayout app_common_refreshLayout;
    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    /**
     * Backing list handed to the adapter in bindView. Load more appends to this same instance, so
     * the adapter shows the new items after notifyDataSetChanged.
     */
    private List<AppCultureUnitNewsEntity.NodesBean> list;
    private boolean isLoadMore = false;

    /**
     * Tracks scroll direction. Once scrolling stops with the last item fully visible after a
     * downward scroll, it logs and sets isLoadMore.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // True when the latest onScrolled had a positive dy, meaning the content moved toward the
        // end of the list.
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Both conditions must hold: the list is idle and the last adapter position is
            // completely on screen. With 10 items, position 9 must be fully visible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && linearManager.findLastCompletelyVisibleItemPosition() == linearManager.getItemCount() - 1) {
                if (isSlidingToLast) {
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
                //大于0表示正在向下滚动
                isSlidingToLast = true;

            } else {
                isSlidingToLast = false;
            }

        }
    };

    /**
     * The pull-down gesture, including the one started by autoRefresh in initView, begins the
     * first-page load.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            XLog.e("refresh");
            UnitNewsFragment.this.setOnRefresh();
        }
    };

    /**
     * Pulling up on the footer starts loading the next page.
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            UnitNewsFragment.this.setLoadMore();
        }
    };

    /**
     * Bound to the looper of the thread that creates the fragment. A message with what 1 starts
     * the first-page request, while 2 and -1 have no effect.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateListData();
                    break;
                case 2:
                    break;
                case -1:
                    break;
            }
        }
    };


    /**
     * A message with what 1 starts the next-page request; every other code is ignored.
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:
                    addListData();
                    break;
                case 2:
                    break;
                case -1:
                    break;
                default:
                    break;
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
        activity = getActivity();
        // The layout is inflated once here without a parent, so initView can look up its children
        // before onCreateView runs. onCreateView then returns this same view.
        view = activity.getLayoutInflater().inflate(R.layout.app_info_news_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "url" key that initView reads from the arguments.
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Returns the view built in onCreate instead of inflating into container.
        return view;
    }

    public void initView() {
        // Requires arguments carrying "url"; without arguments, getArguments returns null and this
        // line throws.
        API_URL = this.getArguments().getString("url");
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Lets the RecyclerView recycle item views when it is detached from the window.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);

        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        // Triggers onRefreshListener, which issues the first request once the fragment is set up.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * 第一次初始数据绑定数据
     *
     * @param jsonData
     */
    private void bindView(String jsonData) {
        // A null result means the reply could not be turned into the entity. In that case the
        // header spinner is stopped and the current list stays as it is.
        AppCultureUnitNewsEntity object = JSONHelper.getObject(jsonData, AppCultureUnitNewsEntity.class);

        //这里是数据为空
        if (object == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }

        list = object.getNodes();
        // 列表已重置为第一页，加载更多从第一页之后继续
        PAGE = 0;
        // A new adapter is built on each refresh, so it wraps the new list instance that load more
        // will extend.
        appCommonRecyclerAdapter = new CultureUnitNewsRecyclerAdapter(activity, list);
        // runOnUiThread runs the block at once on the UI thread or posts it there, so setAdapter
        // touches the view only from that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * 加载更多使用
     *
     * @param jsonData
     */
    private void bindLoadMoreView(String jsonData) {
        AppCultureUnitNewsEntity object = JSONHelper.getObject(jsonData, AppCultureUnitNewsEntity.class);
        //这里是数据为空
        if (object == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        // A reply that parses but carries no nodes shows an error toast instead of appending.
        if (object.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        // Appends and notifies on the UI thread, where the adapter reads the list.
        final List<AppCultureUnitNewsEntity.NodesBean> nodes = object.getNodes();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppCultureUnitNewsEntity.NodesBean bean : nodes) {
                    list.add(bean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    public void setOnRefresh() {
        // The request starts about 100 ms later: the posted block sends what 1 to handlerRefresh,
        // which calls updateListData.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    public void setLoadMore() {
        // Uses the same 100 ms delay, routed through handlerLoadMore with what 1 to reach
        // addListData.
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
        Map<String, String> map = new HashMap<>();
        map.put("page", PAGE + "");
        // On success bindView replaces the list. finishRefresh runs after the try block, so the
        // header stops even if reading or parsing throws.
        new OkHttp3Utlis().getOkHttp(API_URL, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws
                    IOException {
                try {
                    String jsonData = response.body().string();
                    XLog.e(jsonData);
                    bindView(jsonData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();
            }
        });
    }


    private void addListData() {
        // PAGE is incremented before the request, so the map carries the next page. After a
        // refresh PAGE is 0, and this sends "page"=1.
        PAGE++;
        Map<String, String> map = new HashMap<>();
        map.put("page", PAGE + "");
        new OkHttp3Utlis().getOkHttp(API_URL, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoing the increment lets the next pull-up request the same page again. For
                // example, a failed page 1 leaves PAGE at 0.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws
                    IOException {
                try {
                    String jsonData = response.body().string();
                    XLog.e(jsonData);
                    bindLoadMoreView(jsonData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops the footer spinner whether binding succeeded, returned early or threw.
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
