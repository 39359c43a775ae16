/*
 * Shows a two-column grid of picture items fetched as JSON from the "url" fragment argument, with
 * pull-to-refresh and load-more on a SmartRefreshLayout. Each gesture turns into a 100 ms delayed
 * Handler message that starts an OkHttp3Utlis request, and the callback parses the body into
 * AppResourceVPEntity via JSONHelper. A refresh swaps in a new list and
 * ResourceVPNewsRecyclerAdapter and resets PAGE to 0. A load-more sends PAGE+1 as "page" and
 * appends to that list, so it relies on a completed refresh. Exceptions while reading or binding a
 * response are caught, so the spinner is always finished.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.resource.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppResourceVPEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.resource.ResourceVPNewsRecyclerAdapter;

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
 * 咨询图片Item页
 */
public class ResourceVPFragment extends Fragment {


    /**
     * Host activity taken in onCreate; it is used as the Context for the grid, the divider
     * drawable and the adapter, and for runOnUiThread.
     */
    private Activity activity;
    /**
     * Root view built once in onCreate and returned unchanged by each onCreateView call.
     */
    private View view;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    /**
     * The adapter's backing list: a refresh replaces it, and load-more appends to it on the UI
     * thread.
     */
    private List<AppResourceVPEntity.NodesBean> list;
    /**
     * Page counter for load-more. Example: after a refresh PAGE is 0; two successful load-mores
     * request page=1 then page=2, while a failure restores the value it had before.
     */
    private int PAGE = 0;
    /**
     * Endpoint taken from the "url" argument in initView and used for every request.
     */
    private String API_URL = "";
    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    /**
     * Set to true by the scroll listener when the grid comes to rest on its last item after
     * scrolling down.
     */
    private boolean isLoadMore = false;
    private ResourceVPNewsRecyclerAdapter appCommonRecyclerAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tracks the scroll direction and checks, at rest, whether the final item is completely
     * visible. Example: 10 items, position 9 fully shown after a downward drag, sets isLoadMore.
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
                        // Requires both reaching the final position and a positive last delta, so
                        // arriving at the end while scrolling up is ignored.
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
     * Called on pull-down and by autoRefresh during initView; it delegates to setOnRefresh.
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
     * Dispatches message 1 to updateListData. It is bound to the looper of the thread that
     * constructs the fragment.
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
     * Creating the view here lets initView start the first autoRefresh as soon as the fragment is
     * created; the layout is inflated without a parent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        view = activity.getLayoutInflater().inflate(R.layout.app_resource_pic_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that initView reads from the arguments.
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }


    /**
     * Needs arguments carrying "url". Sets the header and footer, a two-span grid with a divider,
     * and then calls autoRefresh to start the first request.
     */
    public void initView() {
        Bundle args = getArguments();
        API_URL = args.getString("url");
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        // Two items per row; the VERTICAL divider decoration draws the custom drawable below each
        // item.
        GridLayoutManager grid = new GridLayoutManager(activity, 2);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                activity,
                DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(mDividerItemDecoration);
        app_common_list.setLayoutManager(grid);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        app_common_refreshLayout.autoRefresh();

    }

    /**
     * Binds a refresh response. A null parse result only finishes the spinner and keeps the old
     * list and adapter.
     */
    private void bindView(String response) {
        AppResourceVPEntity appResourceVPEntity = JSONHelper.getObject(response, AppResourceVPEntity.class);
        if (appResourceVPEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = appResourceVPEntity.getNodes();
        // Resets the counter so the next load-more requests page 1.
        PAGE = 0;
        // A new adapter is created for each refresh, so appends made by load-more show only
        // through the latest one.
        appCommonRecyclerAdapter = new ResourceVPNewsRecyclerAdapter(activity, list);
        // Adapter changes are posted to the main thread because this runs in the HTTP callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Appends load-more results. A null entity, or null nodes (with a toast), only finishes the
     * footer, and the incremented PAGE is kept.
     */
    private void bindLoadMoreView(String response) {
        AppResourceVPEntity appResourceVPEntity = JSONHelper.getObject(response, AppResourceVPEntity.class);
        if (appResourceVPEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (appResourceVPEntity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<AppResourceVPEntity.NodesBean> nodes = appResourceVPEntity.getNodes();
        // Appending and notifying together on the UI thread keeps the RecyclerView from seeing the
        // list change mid-layout.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppResourceVPEntity.NodesBean nodesSmileEntity : nodes) {
                    list.add(nodesSmileEntity);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * After 100 ms, sends message 1 to handlerRefresh, which calls updateListData.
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
     * The load-more counterpart: after 100 ms, sends message 1 to handlerLoadMore, which calls
     * addListData.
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
        // The page map is unused because null is passed as params, so a refresh always hits
        // API_URL with no page; PAGE is reset to 0 once the refreshed list is bound.
        final Map<String, String> map = new HashMap<>();
        map.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The try block means finishRefresh below still runs if reading the body or
                // parsing throws.
                try {
                    String data = response.body().string();
                    XLog.e(data);
                    bindView(data);//初始化
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 添加新的
     */
    private void addListData() {
        // Moves to the next page before requesting; the failure branch reverses this.
        PAGE++;
        final Map<String, String> map = new HashMap<>();
        map.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undo the increment so the next attempt requests the same page.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Catching here guarantees finishLoadMore runs even when the body or binding
                // throws.
                try {
                    String data = response.body().string();
                    XLog.e(data);
                    bindLoadMoreView(data);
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
