/*
 * Shows a vertical, pull-to-refresh list of news nodes fetched as JSON from the URL passed in the
 * fragment arguments under "url". A refresh or load-more gesture on the SmartRefreshLayout becomes
 * a 100 ms delayed Handler message, then an OkHttp3Utlis request whose callback parses the body
 * with JSONHelper and binds it. A refresh replaces the shared list and adapter and resets PAGE to
 * 0. A load-more increments PAGE, sends it as "page" and appends to that same list, so load-more
 * depends on a refresh having bound a list and adapter first.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.resource.fragment;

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
import app.culture.xishan.cn.xishanculture.common.entity.AppResourceNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.PlaceView;
import app.culture.xishan.cn.xishanculture.ui.adapter.resource.ResourceNewsRecyclerAdapter;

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
import okhttp3.Response;

/**
 * 咨询消息页
 */
public class ResourceNewsFragment extends Fragment {


    /**
     * Host activity captured in onCreate; it serves as the Context for views and the adapter and
     * as the target of runOnUiThread from the HTTP callbacks.
     */
    private Activity activity;
    /**
     * Root view inflated once in onCreate and returned by every onCreateView call, so the same
     * instance is handed back each time.
     */
    private View view;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    /**
     * Backing data shared with the adapter: a refresh replaces it and a load-more appends to it,
     * and both changes run on the UI thread.
     */
    private List<AppResourceNewsEntity.NodesBean> list;
    /**
     * Last page number requested by load-more. Example: a refresh binds and sets 0, the first
     * load-more sends page=1, and a failed request rolls it back to 0 so the retry asks for page 1
     * again.
     */
    private int PAGE = 0;
    /**
     * Endpoint read from the "url" argument in initView; refresh and load-more both request it.
     */
    private String API_URL = "";
    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    /**
     * Set to true by the scroll listener when the list stops at its last item after a downward
     * scroll.
     */
    private boolean isLoadMore = false;
    private ResourceNewsRecyclerAdapter appCommonRecyclerAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records the scroll direction in onScrolled, and when scrolling stops, checks whether the
     * last item is fully shown. Example: with 20 items, going idle with position 19 fully visible
     * after a downward drag sets isLoadMore.
     */
    private RecyclerView.OnScrollListener onScrollListener =
            new RecyclerView.OnScrollListener() {
                boolean isSlidingToLast = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 获取最后一个完全显示的item position
                        int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                        int totalItemCount = manager.getItemCount();
                        // isSlidingToLast holds the sign of the last onScrolled delta, so reaching
                        // the end while moving up does not count.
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
                        // 大于0表示，正在向下滚动
                        isSlidingToLast = true;
                    } else {
                        // 小于等于0 表示停止或向上滚动
                        isSlidingToLast = false;
                    }
                }
            };

    /**
     * Fired by a pull-down and by autoRefresh in initView; it hands off to setOnRefresh.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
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
     * Runs updateListData when the delayed message from setOnRefresh arrives. The no-argument
     * Handler uses the looper of the thread that constructs the fragment.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    /**
     * Inflates the view and runs initView here, not in onCreateView, so the first autoRefresh
     * starts as soon as the fragment is created. Inflating with a null parent yields a detached
     * root.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        view = activity.getLayoutInflater().inflate(R.layout.app_resource_list_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the endpoint under the same key that initView reads from the arguments.
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }


    /**
     * Requires arguments that hold "url". Wires the refresh header and footer and a vertical
     * LinearLayoutManager, then ends with autoRefresh so the first fetch starts at once.
     */
    public void initView() {
        Bundle args = getArguments();
        API_URL = args.getString("url");
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager linear = new LinearLayoutManager(activity);
        linear.setRecycleChildrenOnDetach(true);
        linear.setOrientation(LinearLayoutManager.VERTICAL);

        app_common_list.setLayoutManager(linear);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * Binds a refresh response. If parsing yields no entity, it only stops the refresh spinner and
     * leaves the previous list and adapter in place.
     */
    private void bindView(String response) {
        AppResourceNewsEntity appResourceNewsEntity = JSONHelper.getObject(response, AppResourceNewsEntity.class);
        if (appResourceNewsEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        // If the response has no nodes, an empty list is used so a later load-more can append.
        list = appResourceNewsEntity.getNodes();
        if (list == null) {
            list = new ArrayList<>();
        }
        // Resets paging so the next load-more asks for page 1.
        PAGE = 0;
        // Each refresh builds a new adapter over the new list; later appends to list reach the
        // screen through this adapter.
        appCommonRecyclerAdapter = new ResourceNewsRecyclerAdapter(activity, list);
        // setAdapter and notify must run on the main thread, while this method runs on whatever
        // thread delivers the HTTP callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Appends a load-more response. A null entity, or null nodes (which also shows a toast), only
     * stops the footer spinner, and PAGE keeps its incremented value.
     */
    private void bindLoadMoreView(String response) {
        AppResourceNewsEntity appResourceNewsEntity = JSONHelper.getObject(response, AppResourceNewsEntity.class);
        if (appResourceNewsEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (appResourceNewsEntity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<AppResourceNewsEntity.NodesBean> nodes = appResourceNewsEntity.getNodes();
        // The append happens on the UI thread because list is the adapter's backing data, and the
        // RecyclerView reads it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppResourceNewsEntity.NodesBean nodesSmileEntity : nodes) {
                    list.add(nodesSmileEntity);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Posts a runnable that sends message 1 to handlerRefresh 100 ms later, which leads to
     * updateListData.
     */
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
     * Same 100 ms delayed hop as setOnRefresh, but it targets handlerLoadMore and so addListData.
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

    /**
     * 刷新
     */
    private void updateListData() {
        final Map<String, String> map = new HashMap<>();
        map.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // Requests API_URL without a page parameter. On success the body is bound, the spinner is
        // stopped, and the raw JSON is cached in shared preferences under this class's name.
        okHttp3Utlis.getOkHttp(API_URL, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can only be read once, so this single string feeds both bindView and
                // the cache.
                String data = response.body().string();
                XLog.e(data);
                bindView(data);//初始化
                // Runs after bindView returns on either path, so a response always stops the
                // refresh spinner.
                app_common_refreshLayout.finishRefresh();
                SystemUtils.setSharedPreferences(activity, ResourceNewsFragment.class.getName(), data);
            }
        });
    }

    /**
     * 添加新的
     */
    private void addListData() {
        // Increments before the request so the page sent is the next unread one; onFailure undoes
        // it.
        PAGE++;
        final Map<String, String> map = new HashMap<>();
        map.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls the page back so the next load-more requests the same page again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                XLog.e(data);
                bindLoadMoreView(data);
                // Stops the footer spinner whatever bindLoadMoreView did.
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
