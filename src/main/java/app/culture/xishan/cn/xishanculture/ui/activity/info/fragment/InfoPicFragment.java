/*
 * Same refresh and load-more flow as the news list, but for picture entries bound through
 * InfoPicRecyclerAdapter, inflated from app_info_news_layout. The URL comes from the "url"
 * argument. The first page is requested automatically once initView runs from onCreate. Gestures
 * go from a listener to a delayed handler message, then an HTTP request, then a JSON bind. A
 * refresh replaces the list and adapter, and a load-more appends to the same list while PAGE
 * tracks the page last requested.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.fragment;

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
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoPicEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.info.InfoPicRecyclerAdapter;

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

public class InfoPicFragment extends Fragment {
    private Activity activity;
    private View view;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private InfoPicRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Owned jointly by bindView, which replaces it, and bindLoadMoreView, which appends to it; the
     * adapter built in bindView wraps this same list.
     */
    private List<AppInfoPicEntity.NodesBean> list;

    /**
     * Load-more page counter; 0 means only the first page is shown.
     */
    private int PAGE = 0;

    private String API_URL = "";
    private int pageindex = 1;

    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        // Built once with no parent so initView can run here, before onCreateView returns this
        // same view.
        view = activity.getLayoutInflater().inflate(R.layout.app_info_news_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "url", the key initView reads from the arguments.
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return view;
    }

    public void initView() {

        // Requires an arguments bundle containing "url"; a missing bundle makes this line throw.
        API_URL = getArguments().getString("url");

        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setRecycleChildrenOnDetach(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(manager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        // Triggers onRefreshListener at once, so the first page is fetched as soon as the fragment
        // is created.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * On a null parse result only the refresh header is finished; the existing list and adapter
     * stay untouched.
     */
    private void bindView(String json) {
        AppInfoPicEntity entity = null;

        entity = JSONHelper.getObject(json, AppInfoPicEntity.class);

        if (entity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = entity.getNodes();
        // Reset here on the calling thread, before the UI post, so a load-more started after this
        // bind requests page 1.
        PAGE = 0;

        // A new adapter per refresh, so pages appended earlier are discarded along with the old
        // list.
        appCommonRecyclerAdapter = new InfoPicRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Distinguishes an unparseable body (footer finished silently) from a body with no nodes
     * (toast plus footer finished).
     */
    private void bindLoadMoreView(String json) {
        AppInfoPicEntity entity = null;
        entity = JSONHelper.getObject(json, AppInfoPicEntity.class);

        if (entity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        if (entity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        // Final so the anonymous runnable below can read it.
        final List<AppInfoPicEntity.NodesBean> nodes = entity.getNodes();
        // The list grows on the UI thread, together with the change notification.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppInfoPicEntity.NodesBean rowsBean : nodes) {
                    list.add(rowsBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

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


    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的itemposition
                int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
                int itemCount = manager.getItemCount();

                // 判断是否滚动到底部
                if (lastItemPosition == (itemCount - 1) && isSlidingToLast) {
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
            // 大于0表示，正在向下滚动
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                // 小于等于0 表示停止或向上滚动
                isSlidingToLast = false;
            }
        }
    };

    /**
     * Reacts only to what == 1, which setOnRefresh sends.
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
     * After a 100 ms delay posts what == 1 to handlerRefresh, which then calls updateListData.
     */
    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg1 = new Message();
                msg1.what = 1;
                handlerRefresh.sendMessage(msg1);

            }
        }, 100);
    }

    /**
     * Same 100 ms delay and message scheme as setOnRefresh, routed to handlerLoadMore and
     * addListData.
     */
    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg1 = new Message();
                msg1.what = 1;
                handlerLoadMore.sendMessage(msg1);

            }
        }, 100);
    }

    /**
     * The map is built but null is passed as the parameters, so a refresh always fetches the
     * default page.
     */
    private void updateListData() {
        Map map = new HashMap();
        map.put("page", PAGE + "");
        // Success and failure both finish the refresh header; exceptions while reading or binding
        // are printed and then the header is finished.
        new OkHttp3Utlis().getOkHttp(API_URL, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    XLog.e(json);
                    bindView(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();
            }
        });

    }

    private void addListData() {
        // Pre-incremented: from 0 the request carries page "1", and each further load-more asks
        // for one page more.
        PAGE++;
        Map map = new HashMap();
        map.put("page", PAGE + "");
        new OkHttp3Utlis().getOkHttp(API_URL, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the pre-increment on failure, so with PAGE at 3 a failed request leaves 2
                // and the retry asks for 3 again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    XLog.e(json);
                    bindLoadMoreView(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always reached after the try block, so the footer is finished even if
                // bindLoadMoreView already did so.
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
