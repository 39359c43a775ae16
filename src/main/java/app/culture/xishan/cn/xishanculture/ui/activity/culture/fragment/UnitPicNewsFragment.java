/*
 * Shows unit picture news as a two-column pull-to-refresh grid, loaded page by page from the URL
 * in the fragment's "url" argument. SmartRefreshLayout gestures reach setOnRefresh or setLoadMore,
 * which after a short Handler delay call updateListData or addListData. Their OkHttp callbacks
 * hand the JSON to bindView or bindLoadMoreView. bindView installs a fresh adapter over a new list
 * and resets PAGE, and bindLoadMoreView appends to that list on the UI thread. Load more therefore
 * relies on an earlier successful refresh having set both the list and the adapter.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment;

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
import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitPicNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.unit.CultureUnitPicNewsRecyclerAdapter;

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

/**
 * 文化单位图片新闻列表
 */
public class UnitPicNewsFragment extends Fragment {
    private String CLASS_NAME = UnitBaiDuMapFragment.class.getName();
    private Activity activity;
    private View view;
    /**
     * Last page requested by load more, reset to 0 by each refresh whose reply parses. It is
     * raised before a load-more request and lowered again if that request fails at the network
     * level.
     */
    private int PAGE = 0;
    private String API_URL = "";
    private CultureUnitPicNewsRecyclerAdapter appCommonRecyclerAdapter;
    private RecyclerView app_common_list;
    private SmartRefreshLayout app_common_refreshLayout;
    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    /**
     * Shared between the adapter and load more: bindView assigns it, bindLoadMoreView adds to it,
     * and the adapter reads it after notifyDataSetChanged.
     */
    private List<AppCultureUnitPicNewsEntity.NodesBean> list;
    private boolean isLoadMore = false;

    /**
     * Records whether the last scroll moved downward. When scrolling settles with the final item
     * fully shown, it logs and raises isLoadMore.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The cast also holds for the GridLayoutManager set in initView, since
            // GridLayoutManager extends LinearLayoutManager.
            LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With 2 columns and 7 items, position 6 is the last one and must be fully visible
            // while the list is idle.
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
     * Invoked on a pull-down and by autoRefresh, it schedules the first-page load.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            XLog.e("refresh");
            UnitPicNewsFragment.this.setOnRefresh();
        }
    };

    /**
     * Invoked when the footer is pulled up, it schedules the next-page load.
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            UnitPicNewsFragment.this.setLoadMore();
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment. Only what 1 does anything,
     * starting updateListData.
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
     * Dispatches what 1 to addListData; other codes pass through without effect.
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
        // Inflated with no parent during onCreate, so initView, called right after, can find the
        // refresh layout and the list.
        view = activity.getLayoutInflater().inflate(R.layout.app_info_pic_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors the "url" argument read in initView.
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Hands back the view prepared in onCreate; container is not used for inflation.
        return view;
    }

    public void initView() {
        // Throws if the fragment was created without arguments.
        API_URL = this.getArguments().getString("url");
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        // Two cells per row: items 0 and 1 share the first row, 2 and 3 the second, and so on.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 2);
        // The VERTICAL divider orientation draws a line under each item, using the drawable set on
        // the next line.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(itemDecoration);

        app_common_list.setLayoutManager(linearLayoutManager);

        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        // Starts the header animation and calls onRefreshListener, loading the first page without
        // user input.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * 第一次初始数据绑定数据
     *
     * @param jsonData
     */
    private void bindView(String jsonData) {
        // Null means no entity could be read from the reply. The spinner stops and the grid keeps
        // its items.
        AppCultureUnitPicNewsEntity object = JSONHelper.getObject(jsonData, AppCultureUnitPicNewsEntity.class);

        //这里是数据为空
        if (object == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }

        list = object.getNodes();
        // 列表已重置为第一页，加载更多从第一页之后继续
        PAGE = 0;
        // The adapter is recreated around the newly received list, so later appends go to the list
        // it displays.
        appCommonRecyclerAdapter = new CultureUnitPicNewsRecyclerAdapter(activity, list);
        // Setting the adapter must happen on the UI thread, and runOnUiThread runs the block there
        // whichever thread bindView was called from.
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
        // Parses the same way as bindView; a null entity only stops the footer.
        AppCultureUnitPicNewsEntity object = JSONHelper.getObject(jsonData, AppCultureUnitPicNewsEntity.class);
        //这里是数据为空
        if (object == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        // Nodes missing from a parsed reply are reported with a toast rather than appended.
        if (object.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        // Appends to the shared list on the UI thread, together with the notify.
        final List<AppCultureUnitPicNewsEntity.NodesBean> nodes = object.getNodes();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty nodes list adds nothing but still triggers a redraw.
                for (AppCultureUnitPicNewsEntity.NodesBean bean : nodes) {
                    list.add(bean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    public void setOnRefresh() {
        // Waits 100 ms, then sends what 1 back through handlerRefresh, so the request starts from
        // handleMessage.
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
        // Waits 100 ms, then sends what 1 through handlerLoadMore, reaching addListData.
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
        // The callback parses the body with bindView and then stops the refresh header, even if
        // reading the body or parsing threw.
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
        // PAGE is advanced first so the query names the next page. From PAGE 2, this sends
        // "page"=3.
        PAGE++;
        Map<String, String> map = new HashMap<>();
        map.put("page", PAGE + "");
        new OkHttp3Utlis().getOkHttp(API_URL, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls PAGE back so a retry asks for the same page. A failed page 3 returns PAGE
                // to 2.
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
                // Called after the try block, so the footer stops on success, early return or
                // exception.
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
