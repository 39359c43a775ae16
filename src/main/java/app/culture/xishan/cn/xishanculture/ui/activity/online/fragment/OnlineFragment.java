/*
 * Shows a two-column grid of items fetched as JSON from the URL passed in the fragment's "url"
 * argument, with pull-to-refresh and load-more. Both gestures take the same path: the listener
 * posts a 100 ms delayed message to its Handler, and the Handler then starts an OkHttp request
 * whose callback parses the body and updates the list. A refresh fetches the URL with no
 * parameters and replaces the list and adapter. A load-more sends the next page number and appends
 * to the same list, so it depends on a refresh having already set `list` and the adapter. The
 * `PAGE` counter is shared by both paths.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.online.fragment;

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
import app.culture.xishan.cn.xishanculture.common.entity.OnlineTeacherPicEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.info.OnlinePicRecyclerAdapter;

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

public class OnlineFragment extends Fragment {
    private Activity activity;
    private View view;
    private String CLASS_NAME = OnlineFragment.class.getName();
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    /**
     * Rows behind the grid: bindView replaces this list on each successful refresh and
     * bindLoadMoreView appends to it in place, and the adapter holds this same list.
     */
    private List<OnlineTeacherPicEntity.NodesBean> list;
    private OnlinePicRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Page counter for load-more; it starts at 0 and addListData increments it before each
     * request, so the first load-more asks for page 1. A successful refresh resets it to 0.
     */
    private int PAGE = 0;
    /**
     * Filled from the "url" argument in initView; refresh and every load-more page use this one
     * URL.
     */
    private String API_URL = "";
    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    /**
     * Set to true by the scroll listener when the list comes to rest on its last item after a
     * downward scroll; nothing shown here clears it.
     */
    private boolean isLoadMore = false;

    /**
     * Load-more detection by scrolling: onScrolled remembers the direction of the latest scroll,
     * and onScrollStateChanged acts only once scrolling has stopped.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // GridLayoutManager extends LinearLayoutManager, so this cast works for the grid
            // manager that initView installs.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //加载更多功能的代码
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                    //加载更多
                    if (isSlidingToLast) {
                        XLog.e("加载更多DefaultView 加载更多");
                        if (!isLoadMore) {
                            isLoadMore = true;
                        }
                    }
                }
            }
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A dy of 0 or less counts as not moving down, so an upward fling that ends on the
            // last row does not set isLoadMore.
            if (dy > 0) {
                //大于0表示正在向下滚动
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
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
        LayoutInflater inflater = activity.getLayoutInflater();
        // The view is inflated once here with no parent, and onCreateView returns this same
        // instance; initView runs before onCreateView, so its lookups search this detached tree.
        this.view = inflater.inflate(R.layout.app_info_news_layout, null);
        initView();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the URL under the same key as the argument, but initView reads only from
        // getArguments(), never from this bundle.
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    public void initView() {
        // Precondition: the arguments must be set and must carry "url" before onCreate runs,
        // because initView is called from there.
        API_URL = getArguments().getString("url");
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        // The grid has two columns; the vertical divider decoration draws the line between rows.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 2);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(dividerItemDecoration);
        app_common_list.setLayoutManager(linearLayoutManager);

        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // autoRefresh fires onRefreshListener, so the first page loads without the user pulling
        // down.
        app_common_refreshLayout.autoRefresh();

    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {


        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            XLog.e("refresh");
            OnlineFragment.this.setOnRefresh();
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {


        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            //加载数据
            OnlineFragment.this.setLoadMore();
        }
    };

    private void bindView(String result) {
        // A body that does not parse gives null; the spinner is stopped here and the existing list
        // stays on screen.
        OnlineTeacherPicEntity resultData = JSONHelper.getObject(result, OnlineTeacherPicEntity.class);
        if (resultData == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = resultData.getNodes();
        // Resets paging, so after a refresh the next load-more increments PAGE from 0 and asks for
        // page 1.
        PAGE = 0;
        // Each refresh builds a new adapter over the new list, and the adapter is swapped in on
        // the UI thread.
        appCommonRecyclerAdapter = new OnlinePicRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindLoadMoreView(String result) {
        OnlineTeacherPicEntity resultData = JSONHelper.getObject(result, OnlineTeacherPicEntity.class);
        if (resultData == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // A response that parses but has no nodes shows a toast, leaves PAGE advanced and keeps
        // the current rows.
        if (resultData.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<OnlineTeacherPicEntity.NodesBean> nodes = resultData.getNodes();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appends in place to the list created by bindView, so notifyDataSetChanged on the
                // existing adapter is enough to show the new rows.
                for (OnlineTeacherPicEntity.NodesBean nodesBean : nodes) {
                    list.add(nodesBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    public void setOnRefresh() {
        // The refresh fetch starts 100 ms after the gesture, by way of a what=1 message that
        // handlerRefresh turns into updateListData.
        handlerRefresh.postDelayed(new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }

    public void setLoadMore() {
        // Same delayed hand-off as setOnRefresh, but through handlerLoadMore to addListData.
        handlerLoadMore.postDelayed(new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);
    }

    private void updateListData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", PAGE + "");


        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        XLog.d(API_URL);
        // Parameters are passed as null, so the refresh request carries no page value; the map
        // built above is not sent.
        okHttp3Utlis.getOkHttp(API_URL, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                XLog.e("jiba:" + e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    String result = response.body().string();


                    XLog.e(result);
                    bindView(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a successful bind and also after a caught exception, so the refresh
                // spinner stops in both cases.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the fragment; it acts only on what == 1.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                OnlineFragment.this.updateListData();
            }
        }
    };

    private void addListData() {
        // PAGE is incremented before the request is sent. Example: after a refresh PAGE is 0, so
        // the first load-more sends page=1 and the second sends page=2.
        PAGE++;
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", PAGE + "");

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment when the request fails. Example: PAGE goes from 2 to 3, the
                // call fails, PAGE drops back to 2, and the next attempt asks for page 3 again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    XLog.e(result);
                    bindLoadMoreView(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops the load-more footer whether binding succeeded, returned early or threw.
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Same looper binding and what == 1 filter as handlerRefresh, but routes to addListData.
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                OnlineFragment.this.addListData();
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
