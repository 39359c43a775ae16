/*
 * Shows a paged, pull-to-refresh grid of picture news loaded from a URL passed in the fragment
 * arguments. A pull or the automatic refresh goes through a Handler that waits 100 ms and calls
 * updateListData, which fetches the first page and has bindView rebuild the adapter. A pull-up
 * goes through a second Handler to addListData, which asks for the next PAGE and has
 * bindLoadMoreView append the nodes. The list, the adapter and the PAGE counter are shared by both
 * paths, so a load-more only works after a refresh has bound data.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoBranchPicNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment.UnitBaiDuMapFragment;
import app.culture.xishan.cn.xishanculture.ui.adapter.info.InfoBranchPicNewsRecyclerAdapter;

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

public class InfoBranchPicNewsFragment extends Fragment {
    private String CLASS_NAME = UnitBaiDuMapFragment.class.getName();
    private Activity activity;
    private View view;
    //下拉刷新
    private RecyclerView app_common_list;
    private SmartRefreshLayout app_common_refreshLayout;

    /**
     * Holds the nodes of the most recent refresh. It is also the list handed to the adapter, so
     * bindLoadMoreView appends here and null means no refresh has succeeded yet.
     */
    private List<AppInfoBranchPicNewsEntity.NodesBean> list;
    /**
     * Index of the last page loaded: bindView resets it to 0 and addListData bumps it before each
     * request.
     */
    private int PAGE = 0;//分页参数
    /**
     * Endpoint for every request, taken from the "url" argument in initView.
     */
    private String API_URL = "";
    private int pageindex = 1;//页数
    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;//是否加载更多

    private InfoBranchPicNewsRecyclerAdapter appCommonRecyclerAdapter;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Activity中的智能引用
        activity = InfoBranchPicNewsFragment.this.getActivity();
        // The layout is inflated once here rather than in onCreateView, so initView can wire it up
        // before any view callback and onCreateView just returns it.
        view = activity.getLayoutInflater().inflate(R.layout.app_info_pic_layout, null);
        initView();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the endpoint under the same "url" key that initView reads from the arguments.
        outState.putString("url", API_URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the view built in onCreate and ignores the given inflater and container.
        return view;
    }

    /***
     * 获取传过来的数据
     */
    public void initView() {
        //获取接口地址
        API_URL = getArguments().getString("url");
        //下拉刷新
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        // getArguments() must carry "url" before onCreate runs, since API_URL is read from it on
        // the line above.
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        //设置下拉刷新
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        //设置管理器
        final GridLayoutManager manager = new GridLayoutManager(activity, 2);
        // A two-column GridLayoutManager is used, and it extends LinearLayoutManager, so the cast
        // in the scroll listener below still holds.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(dividerItemDecoration);
        app_common_list.setLayoutManager(manager);
        //设置监听
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        //自动刷新
        app_common_refreshLayout.autoRefresh();
    }

    /***
     * 绑定初始化刷新数据数据
     */
    private void bindView(String json) {
        //对数据进行处理并显示页面
        AppInfoBranchPicNewsEntity entity = JSONHelper.getObject(json, AppInfoBranchPicNewsEntity.class);
        // An unparseable reply ends the refresh spinner and leaves the old list and adapter in
        // place.
        if (entity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = entity.getNodes();
        // A successful refresh restarts paging, so the next load-more asks for page 1.
        PAGE = 0;
        appCommonRecyclerAdapter = new InfoBranchPicNewsRecyclerAdapter(activity, list);
        // A new adapter is set on the main thread whichever thread the HTTP callback runs on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /***
     * 更多数据
     */
    private void bindLoadMoreView(String json) {
        //对数据进行处理并显示页面
        AppInfoBranchPicNewsEntity entity = JSONHelper.getObject(json, AppInfoBranchPicNewsEntity.class);
        // Here and in the null-nodes case below the spinner is closed, but PAGE stays advanced.
        if (entity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // A reply that parses but carries no nodes is shown to the user as a request error.
        if (entity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<AppInfoBranchPicNewsEntity.NodesBean> nodes = entity.getNodes();
        // Appending and notifying both happen on the main thread, so the adapter never sees the
        // list change off that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppInfoBranchPicNewsEntity.NodesBean node : nodes) {
                    list.add(node);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 滚动监听器
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        //用来标记是否正在向最后一个滑动
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When idle, this checks whether the last item is fully shown after a downward scroll.
            // With 20 items, position 19 being fully visible and the last dy being positive sets
            // isLoadMore to true.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //获取最后一个完全显示的ItemPosition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.getItemCount();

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
            // Only the sign of the latest dy is kept, so a final small upward move cancels the
            // bottom check.
            if (dy > 0) {//向下滚动
                isSlidingToLast = true;
            } else {//向上滚动
                isSlidingToLast = false;
            }
        }
    };

    //下拉刷新监听
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };

    //上拉加载更多
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };

    /**
     * Both handlers are built with no Looper argument, so they bind to the thread that constructs
     * the fragment. handleMessage only acts on what == 1.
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
     * 下拉方法
     */
    public void setOnRefresh() {
        // The runnable runs after 100 ms and sends what = 1 to the same handler, which then calls
        // updateListData.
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
     * 加载更多
     */
    public void setLoadMore() {
        // Same two-step delay as setOnRefresh, ending in addListData.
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
     * Requests API_URL with a null parameter map and hands the body to bindView. The spinner is
     * closed on failure and after any response, even one that threw while binding.
     */
    private void updateListData() {
        //接口请求参数
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("page", PAGE + "");
        //请求网络
        new OkHttp3Utlis().getOkHttp(API_URL, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    String string = response.body().string();
                    XLog.e(string);
                    bindView(string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();
            }
        });

    }

    private void addListData() {
        // PAGE is raised before the request so that page is sent as the "page" parameter. Starting
        // from 0 the first load-more asks for page 1.
        PAGE++;
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("page", PAGE + "");
        //请求网络
        new OkHttp3Utlis().getOkHttp(API_URL, stringMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolling back on a network failure means the next pull-up asks for the same page
                // again: from 0 the request for 1 fails, PAGE returns to 0, and the retry asks for
                // 1.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    String string = response.body().string();
                    XLog.e(string);
                    bindLoadMoreView(string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when reading or binding the body threw, so the footer never stays
                // spinning.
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
