/*
 * Shows a two-column grid of picture news items fetched from the URL passed in the fragment
 * arguments, with pull-to-refresh and load-more paging through SmartRefreshLayout. The view is
 * inflated and wired once in onCreate, and autoRefresh fires the first load. Both gestures follow
 * the same path: listener, then a delayed post on a Handler, then message what 1, then an HTTP
 * request whose JSON is parsed into SingInfoPicEntity and bound on the UI thread. Refresh replaces
 * list and adapter and resets PAGE to 0, while load-more raises PAGE, asks for that page and
 * appends the returned nodes to list.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.sing.fragment;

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
import app.culture.xishan.cn.xishanculture.common.entity.SingInfoPicEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.info.SingPicNewsRecyclerAdapter;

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

public class SingNewsFragment extends Fragment {
    private String CLASS_NAME = SingNewsFragment.class.getName();
    /**
     * Index of the last page merged into list: 0 after a refresh, raised by addListData before
     * each load-more request and lowered again if that request fails.
     */
    private int PAGE = 0;
    /**
     * Set from the "url" argument in initView; every refresh and load-more request goes to this
     * address.
     */
    private String API_URL = "";
    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;
    private View view;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private Activity activity;
    private SingPicNewsRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Replaced wholesale by bindView on refresh and appended to by bindLoadMoreView, so a
     * load-more before any successful refresh has no list to add to.
     */
    private List<SingInfoPicEntity.NodesBean> list;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public SingNewsFragment() {
        super();
    }

    /**
     * The layout is inflated here rather than in onCreateView, which just hands back this same
     * view; initView must run after the inflation because it looks up children of view.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        view = activity.getLayoutInflater().inflate(R.layout.app_info_news_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    public void initView() {
        // Requires the fragment to have been created with arguments, since a null getArguments()
        // would throw here.
        API_URL = getArguments().getString("url");
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        // Two items per row; the VERTICAL divider decoration draws its drawable below each item.
        GridLayoutManager mgr = new GridLayoutManager(activity, 2);
        DividerItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(decoration);
        app_common_list.setLayoutManager(mgr);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Starts the header animation and fires onRefreshListener, so the first page loads without
        // the user pulling.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * Handles a refresh response: on a null parse it only closes the header, otherwise it replaces
     * list with the new nodes and builds a fresh adapter, whose attachment is posted to the UI
     * thread because setAdapter touches views.
     */
    private void bindView(String json) {
        SingInfoPicEntity entity = JSONHelper.getObject(json, SingInfoPicEntity.class);
        if (entity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        // the list now holds the first page again, so paging restarts from it
        PAGE = 0;
        list = entity.getNodes();
        appCommonRecyclerAdapter = new SingPicNewsRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles a load-more response, with two early exits that close the footer: a null parse, and
     * a parsed object without nodes, which also shows a toast.
     */
    private void bindLoadMoreView(String json) {
        SingInfoPicEntity entity = JSONHelper.getObject(json, SingInfoPicEntity.class);
        if (entity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (entity.getNodes() == null) {
            SystemUtils.showToast(activity, "\u6570\u636e\u8bf7\u6c42\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // The list is changed and the notify call is made together, on the UI thread.
        final List<SingInfoPicEntity.NodesBean> nodes = entity.getNodes();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (SingInfoPicEntity.NodesBean bean : nodes) {
                    list.add(bean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            //当不滚动时
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //获取最后一个完全显示的ItemPosition
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.getItemCount();

                // 判断是否滚动到底部，并且是向下滚动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                    //加载更多功能的代码
                    XLog.e("\u52a0\u8f7d\u66f4\u591aDefaultView \u52a0\u8f7d\u66f4\u591a");
                    if (!isLoadMore) {
                        isLoadMore = true;
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //dx用来判断横向滑动方向，dy用来判断纵向滑动方向
            if (dy > 0) {
                //大于0表示,正在向下滚动
                isSlidingToLast = true;
            } else {
                //小于等于0 表示停止或向上滚动
                isSlidingToLast = false;
            }
        }
    };


    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };

    public void setOnRefresh() {
        // Posts a Runnable that after 100 ms sends message what 1 to this same handler, whose
        // handleMessage then calls updateListData; setLoadMore below does the same for
        // addListData.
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

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates the
     * fragment; only what 1 is acted on and other codes are dropped.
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
     * Fired by the footer when the user pulls up at the end of the list; it only schedules
     * addListData through handlerLoadMore.
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };


    private void updateListData() {
        Map map = new HashMap();
        map.put("page", "" + PAGE);
        // The first page is requested with no query parameters at all, so PAGE is not sent on
        // refresh.
        new OkHttp3Utlis().getOkHttp(API_URL, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                XLog.e(e.toString());
                // The header must be closed on failure too, or its spinner would keep running.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String msg = response.body().string();
                    XLog.e(msg);
                    bindView(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after bindView whether or not it threw, so the header closes once any
                // response arrives.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    private void addListData() {
        // Incremented before the call so the request asks for the next page; for example, right
        // after a refresh PAGE is 0 and this request sends page 1.
        PAGE++;
        Map map = new HashMap();
        map.put("page", "" + PAGE);
        // Unlike the refresh request, this one sends the page number in the parameter map.
        new OkHttp3Utlis().getOkHttp(API_URL, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment so a retry asks for the same page again: page 1 fails, PAGE
                // returns to 0, and the next load-more again sends 1.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String msg = response.body().string();
                    XLog.e(msg);
                    bindLoadMoreView(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes the footer after every response, including ones bindLoadMoreView rejected
                // or that threw while reading the body.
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
