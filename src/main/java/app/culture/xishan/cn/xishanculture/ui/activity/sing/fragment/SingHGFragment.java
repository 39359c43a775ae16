/*
 * Shows a paged, two-column list of chorus picture items fetched from a URL passed in the fragment
 * arguments, with pull-to-refresh, load-more and a type filter. The refresh and load-more
 * listeners each post a delayed message to their own handler, which calls updateListData or
 * addListData. Those methods send an OkHttp request with the page number and an optional type id,
 * and their callbacks parse the JSON in bindView or bindLoadMoreView and update the adapter on the
 * UI thread. The filter options come from a separate request in updateSelectData; the chosen type
 * id waits in APP_SELECT_ID until the next refresh reads it, and PAGE is reset on refresh, raised
 * on load-more and lowered again when a load-more request fails.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppSelectEntity;
import app.culture.xishan.cn.xishanculture.common.entity.SingInfoPicEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.info.SingPicNewsRecyclerAdapter;

import com.elvishew.xlog.XLog;
import com.google.android.flexbox.FlexboxLayout;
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
import okhttp3.Callback;
import okhttp3.Response;

public class SingHGFragment extends Fragment {

    private View view;
    private Activity activity;
    /**
     * Zero-based page index sent as the "page" parameter; refresh resets it to 0 and each
     * load-more raises it by one.
     */
    private int PAGE = 0;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private SingPicNewsRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Backing list shared with the adapter; bindView replaces it, and bindLoadMoreView appends to
     * it, expecting a refresh to have created it and the adapter first.
     */
    private List<SingInfoPicEntity.NodesBean> list;
    /**
     * Endpoint for list pages, read from the "url" argument in initView.
     */
    private String API_URL = "";
    private FlexboxLayout app_ac_more_select_layout;
    private LinearLayout app_culture_info_select_layout;
    private FrameLayout app_home_content_layout;
    private View app_culture_info_select_hide_layout;
    private Button app_ac_more_select_btn;
    private LinearLayout app_culture_info_layout_select;
    private LinearLayout app_info_column_select_layout;
    /**
     * Closing the filter panel also starts a refresh, so the list reloads with whatever type was
     * picked while the panel was open.
     */
    private View.OnClickListener hideSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            app_culture_info_select_layout.setVisibility(View.GONE);
            app_common_refreshLayout.autoRefresh();
        }
    };

    private View.OnClickListener showSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            app_culture_info_select_layout.setVisibility(View.VISIBLE);
        }
    };

    private int pageindex = 1;
    /**
     * Records whether the last scroll moved downward (dy > 0). When scrolling stops with the last
     * item fully visible, it sets isLoadMore; paging itself is driven by the refresh layout's
     * load-more listener.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener(){
        boolean isSlidingToLast = false;
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //获取最后一个完全显示的itemposition
                int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
                int itemCount = manager.getItemCount();

                // 判断是否滑动到了最后一个item，并且是向上滑动
                if (lastItemPosition == (itemCount - 1) && isSlidingToLast) {
                    //加载更多
                    XLog.e("加载更多"+"DefaultView 加载更多");
                    if (!isLoadMore) {
                        isLoadMore = true;
                    }
                }
            }
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dx  dy表示水平和竖直方向的滑动距离。大于0表示向右滑动，小于0表示向左滑动，等于0表示没有移动
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    /**
     * Both listeners go through setOnRefresh or setLoadMore, which defer the network call by 100
     * ms through a handler instead of making it directly.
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
     * Bound to the looper of the thread that creates the fragment, so each request starts on that
     * thread; only what == 1 triggers a reload.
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
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The layout is inflated and wired here, once per fragment instance, and onCreateView hands
     * back the same view; initView needs the arguments to carry a "url" string.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        view = activity.getLayoutInflater().inflate(R.layout.app_resource_ww_list_layout, null);
        initView();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", API_URL);
    }

    /**
     * Returns the view inflated in onCreate rather than inflating a new one for the container.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    public void initView() {
        Bundle bundle = getArguments();
        // getArguments must be non-null here, or this line throws; a missing "url" key leaves
        // API_URL null.
        API_URL = bundle.getString("url");
        app_common_refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = (RecyclerView) view.findViewById(R.id.app_common_list);
        app_ac_more_select_layout = (FlexboxLayout) view.findViewById(R.id.app_ac_more_select_layout);
        app_culture_info_select_layout = (LinearLayout) view.findViewById(R.id.app_culture_info_select_layout);
        app_home_content_layout = (FrameLayout) view.findViewById(R.id.app_home_content_layout);
        app_culture_info_select_hide_layout = view.findViewById(R.id.app_culture_info_select_hide_layout);
        app_culture_info_layout_select = (LinearLayout) view.findViewById(R.id.app_culture_info_layout_select);
        app_info_column_select_layout = (LinearLayout) view.findViewById(R.id.app_info_column_select_layout);
        app_ac_more_select_btn = (Button) view.findViewById(R.id.app_ac_more_select_btn);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        // Two items per row.
        GridLayoutManager linearLayout = new GridLayoutManager(activity,2);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity,DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity,R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(itemDecoration);
        app_common_list.setLayoutManager(linearLayout);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Starts the first page load as soon as the views are wired; updateSelectData then
        // requests the filter options separately.
        app_common_refreshLayout.autoRefresh();
        app_culture_info_layout_select.setOnClickListener(showSelectOnClickListener);
        app_culture_info_select_hide_layout.setOnClickListener(hideSelectOnClickListener);
        app_ac_more_select_btn.setOnClickListener(selectBtnOnClickListener);
        updateSelectData();

    }

    /**
     * Runs on the OkHttp callback thread. It builds a new list and adapter from the parsed nodes
     * and hands only the view work to runOnUiThread; if parsing yields null it just ends the
     * refresh.
     */
    private void bindView(String data) {
        SingInfoPicEntity entity = JSONHelper.getObject(data, SingInfoPicEntity.class);
        if (entity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = entity.getNodes();
        for (SingInfoPicEntity.NodesBean node : entity.getNodes()) {
            // Every node is marked with ishg = 1 before the adapter sees it.
            node.ishg = 1;
        }
        // A fresh adapter is created on each refresh, so the previous list and adapter are dropped
        // together.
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
     * Appends the next page to the existing list; unlike bindView, it also checks getNodes for
     * null and shows a toast in that case.
     */
    private void bindLoadMoreView(String data) {
        SingInfoPicEntity entity = JSONHelper.getObject(data, SingInfoPicEntity.class);
        if (entity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (entity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        for (SingInfoPicEntity.NodesBean bean : entity.getNodes()) {
            bean.ishg = 1;
        }
        final List<SingInfoPicEntity.NodesBean> nodes = entity.getNodes();
        // The append and notifyDataSetChanged both run on the UI thread, where the RecyclerView
        // reads the same list.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list.addAll(nodes);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Waits 100 ms, then sends what = 1 to handlerRefresh, which calls updateListData; setLoadMore
     * does the same through handlerLoadMore and addListData.
     */
    public void setOnRefresh() {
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
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);

            }
        }, 100);
    }

    /**
     * Filter options; index 0 is the added 全部 entry with tid "-1", and the server's types follow
     * from index 1 onward.
     */
    private List<AppSelectEntity.NodesBean> appSelect = null;
    /**
     * Empty means no type filter; otherwise the value is sent as field_chorus_type_tid.
     */
    private String APP_SELECT_ID = "";
    //初始化数据下拉框
    private void bindSelect(String data) {
        AppSelectEntity entity = JSONHelper.getObject(data, AppSelectEntity.class);
        if (entity == null || entity.getNodes() == null) {
            return;
        }
        // Example: if the server returns two types, appSelect holds three entries with indexes 0,
        // 1 and 2, and these indexes become the chip tags.
        AppSelectEntity.NodesBean bean0 = new AppSelectEntity.NodesBean();
        bean0.setName("全部");
        bean0.setTid("-1");
        appSelect = new ArrayList<>();
        appSelect.add(bean0);
        appSelect.addAll(entity.getNodes());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appSelect.size(); i++) {
                    // Views are never removed, so a second bindSelect would repeat them.
                    app_ac_more_select_layout.addView(createSelectView(i, appSelect.size()));
                }
                app_info_column_select_layout.removeAllViews();
                // The label strip starts with 全部 and tag -1, and setCheckSelectType(0) highlights
                // the first chip.
                app_info_column_select_layout.addView(createColumnView("全部", -1));
                setCheckSelectType(0);
            }
        });

    }

    //设置选择状态的
    private void setCheckSelectType(int s) {
        // Each chip's root view carries its index as an Integer tag; parsing its toString restores
        // the index, and only the chip whose index equals s gets the checked background and
        // colour.
        for (int i = 0; i < app_ac_more_select_layout.getChildCount(); i++) {
            View v = app_ac_more_select_layout.getChildAt(i);
            int position = Integer.parseInt(v.getTag().toString());
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.app_culture_select_items_layout);
            TextView textView = (TextView) v.findViewById(R.id.app_culture_select_items_tv);
            if (s == position) {
                linearLayout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                textView.setTextColor(activity.getResources().getColor(R.color.app_common_color));
            } else {
                linearLayout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                textView.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            }
        }
    }

    //动态创建
    private View createSelectView(int index, int number) {

        View view1 = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);
        LinearLayout linearLayout = (LinearLayout) view1.findViewById(R.id.app_culture_select_items_layout);
        TextView textView = (TextView) view1.findViewById(R.id.app_culture_select_items_tv);
        textView.setText(appSelect.get(index).getName());
        // Two tags hold the same index: the inner layout gets a String for the click listener, and
        // the root gets an Integer for setCheckSelectType.
        linearLayout.setTag(index + "");
        linearLayout.setOnClickListener(selectOnClickListener);
        view1.setTag(index);
        return view1;
    }

    private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Example: tapping the third chip gives tag 2, highlights it, shows its name in the
            // label strip and stores its tid, while choosing 全部 clears the id; the list reloads
            // only when a refresh runs.
            int tag = Integer.parseInt(view.getTag().toString());
            setCheckSelectType(tag);
            app_info_column_select_layout.removeAllViews();
            app_info_column_select_layout.addView(createColumnView(appSelect.get(tag).getName(), tag));
            if (appSelect.get(tag).getTid().equals("-1")) {
                APP_SELECT_ID = "";
            } else {
                APP_SELECT_ID = appSelect.get(tag).getTid();
            }

        }
    };

    /**
     * Builds a centred TextView with 15 sp text and 10 dp side margins converted by dip2px, and
     * stores the index as a String tag.
     */
    private View createColumnView(String name, int index) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(SystemUtils.dip2px(activity, 10), 0, SystemUtils.dip2px(activity, 10), 0);
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15);
        textView.setTextColor(activity.getResources().getColor(R.color.app_999999_txt_color));
        textView.setText(name);
        textView.setTag(index + "");
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Confirms the filter: autoRefresh leads to updateListData, which reads APP_SELECT_ID.
     */
    private View.OnClickListener selectBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            app_common_refreshLayout.autoRefresh();
            app_culture_info_select_layout.setVisibility(View.GONE);

        }
    };

    /**
     * Fetches the type list; on failure it only logs, and no chips are added.
     */
    private void updateSelectData() {
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.10/api/taxnomy/chorus_types", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                XLog.e(data);
                // Called on OkHttp's background thread; bindSelect moves its view changes onto the
                // UI thread.
                bindSelect(data);
            }
        });
    }

    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;

    //进行数据刷新
    private void updateListData() {
        // a refresh replaces the list, so it starts again from the first page
        PAGE = 0;
        Map<String, String> map = new HashMap<>();
        map.put("page", PAGE + "");
        // Example: with 全部 chosen, only page=0 is sent; with a type chosen, page=0 and
        // field_chorus_type_tid are both sent.
        if (APP_SELECT_ID.length() != 0) {
            map.put("field_chorus_type_tid", APP_SELECT_ID);
        }
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Stops the spinner on failure; on success the same call follows bindView.
                app_common_refreshLayout.finishRefresh();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Exceptions while reading or binding are caught so that finishRefresh below still
                // runs.
                try {
                    String data = response.body().string();
                    XLog.e(data);
                    bindView(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();

            }
        });
    }

    private void addListData() {

        // Raised before the request, so the request asks for the next page; for example, after a
        // refresh PAGE goes from 0 to 1.
        PAGE++;
        Map<String, String> map = new HashMap<>();
        map.put("page", PAGE + "");
        if (APP_SELECT_ID.length() != 0) {
            map.put("field_chorus_type_tid", APP_SELECT_ID);
        }
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment so that the next load-more asks for the same page again.
                PAGE--;

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Exceptions while reading or binding are caught so that finishLoadMore below
                // still runs.
                try {
                    String data = response.body().string();
                    XLog.e(data);
                    bindLoadMoreView(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after bindLoadMoreView, which may already have called finishLoadMore on one
                // of its early-return paths.
                app_common_refreshLayout.finishLoadMore();

            }
        });
    }

    public void onDestroy() {
        super.onDestroy();


    }

    public void onPause() {
        super.onPause();

    }

}
