/*
 * Shows a paged list fetched from the URL in the fragment arguments, as a vertical list inside a
 * pull-to-refresh layout. A pull down (including the automatic one at start) and a pull up each
 * wait 100 ms on a Handler before the HTTP call starts. The refresh call sends no parameters. Once
 * its body parses, bindView replaces the list and adapter and sets PAGE back to 0. Load more sends
 * the next page number and appends the returned nodes through bindLoadMoreView. PAGE and list are
 * shared by both paths, and each path ends by closing its own header or footer animation.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import app.culture.xishan.cn.xishanculture.ui.adapter.legacy.LegacyNewsRecyclerAdapter;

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

public class LegacyNewsFragment extends Fragment {

    private String CLASS_NAME = LegacyNewsFragment.class.getName();

    private View view;
    private Activity activity;
    //页码
    private int PAGE = 0;
    /**
     * Endpoint for every request. It stays an empty string until initView reads the "url"
     * argument.
     */
    private String API_URL = "";
    private int pageindex = 1;
    //是否有更多
    private boolean hasLoadMoreView = true;
    /**
     * Set to true by the scroll listener at the bottom of a downward scroll. Nothing in this class
     * resets it.
     */
    private boolean isLoadMore = false;

    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;

    private LegacyNewsRecyclerAdapter appCommonRecyclerAdapter;

    /**
     * Backing list shared with the adapter. bindView replaces it, and bindLoadMoreView appends to
     * it in place.
     */
    private List<AppLegacyNewsEntity.NodesBean> list;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The view is inflated once in onCreate with no parent, and onCreateView returns this same
        // instance.
        view = activity.getLayoutInflater().inflate(R.layout.app_legacy_news_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "url" key that initView reads from the arguments.
        outState.putString("url", API_URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return view;
    }

    public void initView() {
        // Precondition: arguments must be set before onCreate, or getArguments() is null here.
        API_URL = getArguments().getString("url");
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        //MaterialHeader头部
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        //下拉刷新监听
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        //RecyclerView管理器布局
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Lets the layout manager recycle its child views when the RecyclerView is detached from
        // the window.
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(manager);

        //上拉加载监听
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        //自定义底部，构造器自带参数是设置样式
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        // autoRefresh fires onRefreshListener, so the first request starts as soon as the view is
        // built.
        app_common_refreshLayout.autoRefresh();
    }


    //绑定数据
    private void bindView(String jsonStr) {
        AppLegacyNewsEntity newsEntity = JSONHelper.getObject(jsonStr, AppLegacyNewsEntity.class);
        // A null entity only closes the header. The rows already shown and PAGE are kept.
        if (newsEntity == null) {
            //结束刷新
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = newsEntity.getNodes();
        // PAGE is reset only after a parsed response, so the next load more asks for page 1.
        PAGE = 0;
        //适配器
        appCommonRecyclerAdapter = new LegacyNewsRecyclerAdapter(activity, list);
        // Attaching the adapter is posted to the main thread, since RecyclerView may only be
        // changed there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindLoadMoreView(String jsonStr) {
        AppLegacyNewsEntity newsEntity = JSONHelper.getObject(jsonStr, AppLegacyNewsEntity.class);
        // Neither early return changes list or PAGE. A parsed entity without nodes also shows a
        // toast before the footer closes.
        if (newsEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (newsEntity.getNodes() == null) {
            SystemUtils.showToast(activity,"数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<AppLegacyNewsEntity.NodesBean> nodes = newsEntity.getNodes();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppLegacyNewsEntity.NodesBean node : nodes) {
                    // Appends into the same list object the adapter was built on in bindView, so
                    // one notifyDataSetChanged afterwards covers every added row.
                    list.add(node);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 创建滚动事件
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        private boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A plain LinearLayoutManager is set in initView, so this cast matches.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //停止滚动、最后一项完全可见且列表向下滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && manager.findLastCompletelyVisibleItemPosition() == (manager.getItemCount() - 1)
                    && isSlidingToLast) {
                // Example: with 10 rows, this is reached when scrolling stops with position 9
                // fully visible and the last dy was positive.
                XLog.e("加载更多DefaultView 加载更多");
                if (!isLoadMore) {
                    isLoadMore = true;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //当返回值大于0时，则说明手指是向上滑动，也就是表示 列表项向下滚动
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    /**
     * 下拉刷新
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Runs for a user pull and for the autoRefresh call in initView.
            XLog.e("refresh");
            setOnRefresh();
        }
    };

    /**
     * 上拉加载
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    public void setOnRefresh() {
        /**
         * 延迟100ms
         */
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The message is sent 100 ms after the pull; handlerRefresh acts only on what = 1.
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }

    public void setLoadMore() {
        /**
         * 延迟100ms
         */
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
     * 更新appCommontList对象
     */
    private Handler handlerRefresh = new Handler()

    {
        // Bound to the Looper of the thread that constructs the fragment. A what of 1 starts
        // updateListData; a what of 0 is ignored.
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    updateListData();
                    break;
            }
        }

        ;
    };
    /**
     * 添加appCommontList对象
     */
    private Handler handlerLoadMore = new Handler() {
        // A what of 1 starts addListData; a what of 0 does nothing.
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    addListData();
                    break;
            }
        }

        ;
    };

    /**
     * 请求列表数据
     */
    private void updateListData()
    {
        Map<String, String> params = new HashMap<>();
        params.put("page", PAGE + "");
        // The refresh request passes null for its parameters, so no page number goes out with it.
        new OkHttp3Utlis().getOkHttp(API_URL, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On a network failure, only the header is closed; PAGE and the rows on screen
                // stay.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String str = response.body().string();
                    XLog.e(str);
                    bindView(str);
                } catch (Exception e) {
                    // An exception is only logged, and the current rows stay on screen.
                    // finishRefresh below still runs.
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * 加载下一页数据
     */
    private void addListData() {
        // Example: after a refresh PAGE is 0, so this requests page=1. A failed call takes PAGE
        // back to 0, so the same page is asked for again next time.
        PAGE = PAGE + 1;
        Map<String, String> params = new HashMap<>();
        params.put("page", PAGE + "");
        new OkHttp3Utlis().getOkHttp(API_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String str = response.body().string();
                    XLog.e(str);
                    bindLoadMoreView(str);
                } catch (Exception e) {
                    // An exception is only logged. PAGE keeps its advanced value, and the footer
                    // is closed below.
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
