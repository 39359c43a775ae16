/*
 * Shows a pull-to-refresh list of video resource entries fetched from the URL passed in the
 * fragment arguments, and appends further pages when the user pulls up. A refresh or load-more
 * gesture posts a delayed runnable, which sends message 1 to a Handler. The Handler then starts an
 * OkHttp GET whose response is parsed in bindView or bindLoadMoreView. Those methods hand adapter
 * changes to the UI thread with runOnUiThread. The list, the adapter and the PAGE counter are
 * shared by these paths. Choosing a row through PlayViewCallBack shows the player layout, and its
 * close button hides it again.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppResourceVideoEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.resource.ResourceYXNewsRecyclerAdapter;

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

public class ResourceYXFragment extends Fragment {
    /**
     * Inflated once in onCreate and returned unchanged by every onCreateView call.
     */
    private View view;
    private Activity activity;
    private ResourceYXNewsRecyclerAdapter appCommonRecyclerAdapter;//适配器
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private LinearLayout app_common_back_layout;
    private FrameLayout app_common_video_play_layout;//播放器
    private ImageView app_common_video_play_close_layout;
    private int MEDIA_ERROR_PATH = -10000;
    private String path = "";
    /**
     * Page counter sent with load-more requests. Refresh resets it to 0, each load-more raises it
     * before the request, and a failed request lowers it again so a retry asks for the same page:
     * after a refresh PAGE is 0, the first load-more sends page=1, and if that fails PAGE returns
     * to 0.
     */
    private int PAGE = 0;
    private String API_URL = "";//网络请求地址
    /**
     * Replaced with the parsed nodes on every refresh; load-more adds to this same list object,
     * which the adapter was built with, so notifyDataSetChanged shows the appended rows.
     */
    private List<AppResourceVideoEntity.NodesBean> list;
    /**
     * Handed to the adapter; play(position) indexes into the current list, so the position must be
     * within the list that was bound last.
     */
    private PlayViewCallBack playViewCallBack = new PlayViewCallBack() {
        @Override
        public void play(int position) {
            // Stores the chosen item's field_video value before the player layout is made visible.
            path = list.get(position).getField_video();
            initVideo();
        }

        @Override
        public void close() {

        }
    };
    private int pageindex = 1;//上拉加载页数
    private boolean hasLoadMoreView = true;//是否启用加载更多
    private boolean isLoadMore = false;//是否正在加载更多
    private android.support.v7.widget.RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Marks a load-more only when scrolling has stopped, the last item is fully visible
            // and the last movement was toward the end of the list.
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
            //dy大于0时为向下滑动，dy小于0时为向上滑动
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                // A dy of 0 also counts as not sliding toward the end.
                isSlidingToLast = false;
            }
        }
    };

    /**
     * 刷新监听器
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            XLog.e("refresh");
            setOnRefresh();//刷新数据
        }
    };

    /**
     * 加载更多监听器
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();//加载更多数据
        }
    };

    /**
     * Created when the fragment is constructed, so it handles messages on that thread's looper;
     * only what == 1 starts a refresh.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };
    /**
     * Same pattern as handlerRefresh, but what == 1 starts a page append.
     */
    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };
    private int LastPosition = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Inflating here rather than in onCreateView means getActivity() must already be non-null
        // in onCreate; initView must run after the view exists because it looks up all child views
        // from it.
        this.view = activity.getLayoutInflater().inflate(R.layout.app_resource_list_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the request URL, although initView reads it from getArguments rather than from
        // the saved state.
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    public void initView() {
        // getArguments() must be non-null here or this throws; a missing "url" key leaves API_URL
        // null.
        API_URL = this.getArguments().getString("url");
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_common_back_layout = (LinearLayout) view.findViewById(R.id.app_common_back_layout);
        app_common_video_play_layout = (FrameLayout) view.findViewById(R.id.app_common_video_play_layout);
        app_common_video_play_close_layout = (ImageView) view.findViewById(R.id.app_common_video_play_close_layout);
        // The back bar and the player start hidden; the player appears only after play() is
        // called.
        app_common_back_layout.setVisibility(View.GONE);
        app_common_video_play_layout.setVisibility(View.GONE);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // Lets the RecyclerView reuse child views when it is detached from the window.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直方向列表
        app_common_list.setLayoutManager(linearLayoutManager);

        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        // Fires onRefreshListener right away, so the first page loads without a user gesture.
        app_common_refreshLayout.autoRefresh();

        app_common_video_play_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app_common_video_play_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void bindView(String str) {
        AppResourceVideoEntity appCommonEntity = JSONHelper.getObject(str, AppResourceVideoEntity.class);
        // A null parse result only stops the refresh spinner and leaves the existing list and
        // adapter untouched.
        if (appCommonEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = appCommonEntity.getNodes();
        // A new adapter is built on each refresh, so rows added by earlier load-more calls are
        // dropped along with the old list.
        appCommonRecyclerAdapter = new ResourceYXNewsRecyclerAdapter(activity, list, playViewCallBack);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 追加加载更多的数据
     */
    private void bindLoadMoreView(String str) {
        AppResourceVideoEntity appCommonEntity = JSONHelper.getObject(str, AppResourceVideoEntity.class);
        if (appCommonEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // A response that parses but has no nodes shows a toast and keeps the current rows.
        if (appCommonEntity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<AppResourceVideoEntity.NodesBean> nodes = appCommonEntity.getNodes();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appending on the UI thread keeps the adapter's list from changing while the
                // RecyclerView draws from it.
                for (AppResourceVideoEntity.NodesBean item : nodes) {
                    list.add(item);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 显示播放器布局
     */
    private void initVideo() {
        app_common_video_play_layout.setVisibility(View.VISIBLE);
    }

    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a 100 ms delay, message 1 goes through handlerRefresh, whose handleMessage
                // calls updateListData.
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
                // Same delay and message pattern as setOnRefresh, routed to addListData.
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);
    }

    /**
     * 下拉刷新加载
     */
    private void updateListData() {
        // A refresh always restarts at page 0, and this request is sent without parameters.
        PAGE = 0;
        Map<String, String> logonmap = new HashMap<>();
        logonmap.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Stops the refresh spinner on a network failure; the list keeps its previous
                // contents.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String str = response.body().string();
                    XLog.e(str);
                    bindView(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the spinner stops even when reading the body or
                // binding throws.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 上拉加载更多
     */
    private void addListData() {
        // Raised before the request, so the page sent is one past the last page loaded.
        PAGE++;
        Map<String, String> logonmap = new HashMap<>();
        logonmap.put("page", "" + PAGE);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // Unlike the refresh request, this request passes the page map as parameters.
        okHttp3Utlis.getOkHttp(API_URL, logonmap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment so the next load-more asks for the same page again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String str = response.body().string();
                    XLog.e(str);
                    bindLoadMoreView(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the footer stops even when reading the body or
                // binding throws.
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /****
     * 播放接口回调
     */
    public static interface PlayViewCallBack {
        void play(int position);

        void close();
    }
}
