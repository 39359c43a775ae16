/*
 * Shows a two-column, paged list of items fetched from the URL passed in the fragment arguments,
 * with pull-to-refresh, load-more, and a filter panel of type chips loaded from a second endpoint.
 * initView wires the views and listeners, starts an automatic refresh and requests the filter
 * types. Refresh and load-more gestures go through a 100 ms delay and a Handler to updateListData
 * or addListData. Both send the shared PAGE counter and the selected type id APP_SELECT_ID, and
 * their OkHttp callbacks parse the JSON and hand the nodes to the UI thread. Picking a chip only
 * changes APP_SELECT_ID and the column label; the list reloads when the panel is closed or
 * confirmed.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.resource.fragment;

import android.annotation.SuppressLint;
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
import app.culture.xishan.cn.xishanculture.common.entity.AppResourceWWEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppSelectEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.resource.ResourceWWNewsRecyclerAdapter;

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

public class ResourceWWFragment extends Fragment{
    private Activity activity;
    private View view;
    private RecyclerView app_common_list;
    private SmartRefreshLayout app_common_refreshLayout;
    private ResourceWWNewsRecyclerAdapter appCommonRecyclerAdapter;
    private FlexboxLayout app_ac_more_select_layout ;
    private LinearLayout app_culture_info_select_layout;
    private FrameLayout app_home_content_layout;
    private View app_culture_info_select_hide_layout;
    private LinearLayout app_culture_info_layout_select;
    private LinearLayout app_info_column_select_layout;
    private Button app_ac_more_select_btn;
    /**
     * Zero-based page index sent as the "page" parameter; every refresh resets it to 0 and every
     * load-more increments it.
     */
    private int PAGE = 0;
    /**
     * List endpoint, read from the "url" argument in initView and written back into the saved
     * state under the same key.
     */
    private String API_URL = "";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The layout is inflated once, here and without a parent, so onCreateView hands back this
        // same instance. initView must run after this line because it looks up every child inside
        // this view.
        view = activity.getLayoutInflater().inflate(R.layout.app_resource_ww_list_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the endpoint under the same "url" key that initView reads from the arguments.
        outState.putString("url",API_URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflater and container are ignored; the view was already built in onCreate.
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void initView(){
        // Needs an arguments bundle holding "url"; that value becomes API_URL for every list
        // request.
        API_URL = getArguments().getString("url");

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

        // A grid with two spans, so each item takes one of two cells per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity,2);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity,R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(itemDecoration);
        app_common_list.setLayoutManager(linearLayoutManager);

        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // autoRefresh fires onRefreshListener, so the first page arrives through the same path as
        // a manual pull-down.
        app_common_refreshLayout.autoRefresh();

        app_culture_info_layout_select.setOnClickListener(showSelectOnClickListener);
        app_culture_info_select_hide_layout.setOnClickListener(hideSelectOnClickListener);
        app_ac_more_select_btn.setOnClickListener(selectBtnOnClickListener);

        // The filter types load alongside the first list request; until a chip is tapped,
        // APP_SELECT_ID stays empty and the list is unfiltered.
        updateSelectData();
    }

    /**
     * Backing list shared with the adapter: bindView replaces it with each refreshed page, and
     * bindLoadMoreView appends to it.
     */
    private List<AppResourceWWEntity.NodesBean> list;
    /**
     * Runs on the OkHttp callback thread: it parses the page and builds a new adapter over the
     * parsed nodes, then swaps that adapter in on the UI thread. If parsing yields null, it stops
     * the refresh spinner and keeps the previous list.
     */
    private void bindView(String data){
        final AppResourceWWEntity appKeCiEntity = JSONHelper.getObject(data, AppResourceWWEntity.class);
        if(appKeCiEntity==null){
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list =appKeCiEntity.getNodes();
        appCommonRecyclerAdapter = new ResourceWWNewsRecyclerAdapter(activity,list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();

            }
        });

    }

    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    /**
     * Appends a later page to the list built by bindView, so a successful refresh must come first
     * for list and adapter to exist. A null node list shows an error toast and stops the load-more
     * spinner without touching the data.
     */
    private void bindLoadMoreView(String data){
        final AppResourceWWEntity appKeCiEntity = JSONHelper.getObject(data, AppResourceWWEntity.class);
        if(appKeCiEntity==null){
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if(appKeCiEntity.getNodes()==null){
            SystemUtils.showToast(activity,"数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<AppResourceWWEntity.NodesBean> nodes = appKeCiEntity.getNodes();
        // The list is mutated inside the UI-thread runnable, so the adapter only sees it change on
        // the main thread, right before notifyDataSetChanged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(AppResourceWWEntity.NodesBean nodesBean:nodes){
                    list.add(nodesBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private boolean isLoadMore = false;
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 判断是否滚动到底部，并且是向下滚动
            if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1&&isSlidingToLast) {
                //加载更多功能的代码
                XLog.e("加载更多DefaultView 加载更多");
                if(!isLoadMore){
                    isLoadMore = true;
                }

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (dy > 0) {
                //大于0表示，正在向下滚动
                isSlidingToLast = true;
            } else {
                //小于等于0 表示停止或向上滚动
                isSlidingToLast = false;
            }
        }

    };



    /**
     * Pull-down gesture; hands off to setOnRefresh, which reloads from page 0.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            XLog.e("refresh");
            setOnRefresh();

        }
    };

    /**
     * Pull-up gesture; hands off to setLoadMore, which requests the next page.
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();

        }
    };

    /**
     * 下拉刷新
     */
    public void setOnRefresh() {
        // After 100 ms it posts a message with what = 1, and handlerRefresh then calls
        // updateListData on the thread that owns the Handler.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    /**
     * 上拉加载更多
     */
    public void setLoadMore() {
        // Same 100 ms delay and message hand-off as setOnRefresh, ending in addListData.
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);
    }

    /*************************************************************************
     下拉刷新与加载更多
     *************************************************************************/
    @SuppressLint("HandlerLeak")
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what = 1 triggers a reload; other messages are ignored.
            if (msg.what == 1) {
                updateListData();
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what = 1 leads to the next page being fetched.
            if (msg.what == 1) {
                addListData();
            }
        }
    };


    //--------------------------------------------------- 筛选的全部数据 ---------------------------start---

    private List<AppSelectEntity.NodesBean> appSelect = null;
    private String APP_SELECT_ID = "";
    /**
     * Puts a synthetic entry named "全部" with tid "-1" in front of the server types, so chip 0
     * always means no filter. On the UI thread it adds one chip per entry, sets the column label
     * to that entry and highlights chip 0.
     */
    private void bindSelect(String data){
        AppSelectEntity appSelectEntity = JSONHelper.getObject(data,AppSelectEntity.class);
        if(appSelectEntity==null||appSelectEntity.getNodes()==null){
            return;
        }
        AppSelectEntity.NodesBean selectNB = new AppSelectEntity.NodesBean();
        selectNB.setName("全部");
        selectNB.setTid("-1");
        appSelect = new ArrayList<>();
        appSelect.add(selectNB);
        appSelect.addAll(appSelectEntity.getNodes());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each chip's position here becomes its tag, which the click listener later uses
                // to look up the same entry in appSelect.
                for(int i=0;i<appSelect.size();i++){
                    app_ac_more_select_layout.addView(createSelectView(i,appSelect.size()));
                }
                app_info_column_select_layout.removeAllViews();
                app_info_column_select_layout.addView(createColumnView("全部",-1));
                setCheckSelectType(0);
            }
        });
    }
    private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the index string set in createSelectView. For example, tapping the third
            // chip gives 2, which selects appSelect.get(2).
            int index = Integer.parseInt(v.getTag().toString());
            setCheckSelectType(index);
            app_info_column_select_layout.removeAllViews();
            app_info_column_select_layout.addView(createColumnView(appSelect.get(index).getName(),index));
            // The "-1" tid marks the synthetic all entry; it becomes an empty id, so list requests
            // leave out the type parameter.
            if(appSelect.get(index).getTid().equals("-1")){
                APP_SELECT_ID = "";
            }else{
                APP_SELECT_ID = appSelect.get(index).getTid();
            }
        }
    };

    /**
     * Walks every chip and compares its root tag with index. The matching chip gets the checked
     * background and accent text colour, and every other chip is reset to the plain style.
     */
    private void setCheckSelectType(int index){
        for (int i = 0;i<app_ac_more_select_layout.getChildCount();i++) {
            View childView = app_ac_more_select_layout.getChildAt(i);
            // The root tag is the Integer set in createSelectView; toString and parseInt give back
            // the same index.
            int tagIndex = Integer.parseInt(childView.getTag().toString());
            LinearLayout itemsLayout = (LinearLayout) childView.findViewById(R.id.app_culture_select_items_layout);
            TextView itemsTv = (TextView) childView.findViewById(R.id.app_culture_select_items_tv);
            if(index==tagIndex){
                itemsLayout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                itemsTv.setTextColor(activity.getResources().getColor(R.color.app_common_color));
            }else{
                itemsLayout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                itemsTv.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            }
        }

    }

    /**
     * The inner layout carries a string tag and the click listener, while the inflated root
     * carries an Integer tag that setCheckSelectType reads.
     */
    private View createSelectView(int index,int size){
        View view = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items,null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.app_culture_select_items_layout);
        TextView tv = (TextView) view.findViewById(R.id.app_culture_select_items_tv);
        tv.setText(appSelect.get(index).getName());
        layout.setTag(""+index);
        layout.setOnClickListener(selectOnClickListener);
        view.setTag(index);

        return view;
    }

    /**
     * Builds the label showing the current filter name: centred 15sp text with 10dp side margins
     * converted to pixels by SystemUtils.dip2px.
     */
    private View createColumnView(String name,int index){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(SystemUtils.dip2px(activity, 10), 0, SystemUtils.dip2px(activity, 10), 0);

        TextView tv = new TextView(activity);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        tv.setTextColor(activity.getResources().getColor(R.color.app_999999_txt_color));
        tv.setText(name);
        tv.setTag(""+index);
        tv.setLayoutParams(params);
        return tv;

    }

    /**
     * Fetches the filter types once. A failure is only logged, which leaves the panel without
     * chips and APP_SELECT_ID empty.
     */
    private void updateSelectData(){
        new OkHttp3Utlis().getOkHttp("http://203.0.113.10/api/taxnomy/work_show_types",null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread; bindSelect moves the view work
                // to the UI thread itself.
                String data = response.body().string();
                XLog.e(data);
                bindSelect(data);
            }
        });
    }

    private void updateListData(){
        // Every refresh starts over. For example, after three load-mores PAGE is 3, and the next
        // refresh sends page=0.
        PAGE = 0;
        Map<String ,String > params = new HashMap<>();
        params.put("page",""+PAGE);
        // An empty id stands for the all entry, so the type parameter is left out.
        if(APP_SELECT_ID.length()!=0){
            params.put("field_work_show_type_tid",APP_SELECT_ID);
        }
        new OkHttp3Utlis().getOkHttp(API_URL,params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // The spinner is stopped on failure too, so a network error does not leave the
                // header spinning.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any exception from reading or binding is caught here, so finishRefresh below
                // still runs.
                try {
                    String data = response.body().string();
                    XLog.e(data);

                    bindView(data);
                }catch (Exception e){
                    e.printStackTrace();
                }


                app_common_refreshLayout.finishRefresh();
            }
        });
    }


    private void addListData(){
        // Increments before the request so that the next page is sent. For example, after a
        // refresh at page 0, the first load-more sends page=1.
        PAGE++;
        Map<String ,String > params = new HashMap<>();
        params.put("page",""+PAGE);
        if(APP_SELECT_ID.length()!=0){
            params.put("field_work_show_type_tid",APP_SELECT_ID);
        }
        new OkHttp3Utlis().getOkHttp(API_URL,params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls the counter back after a network failure, so the next load-more asks for
                // the same page again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Exceptions are caught so that finishLoadMore below still runs.
                try {
                    String data = response.body().string();
                    XLog.e(data);

                    bindLoadMoreView(data);
                }catch (Exception e){
                    e.printStackTrace();
                }

                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    //--------------------------------------------------- 筛选的全部数据 ---------------------------end---



    private View.OnClickListener hideSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing the panel hides it and reloads from page 0 with whatever APP_SELECT_ID the
            // last chip tap set.
            app_culture_info_select_layout.setVisibility(View.GONE);
            app_common_refreshLayout.autoRefresh();
        }
    };

    private View.OnClickListener showSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opening the panel does not reload; the list changes only when the panel is closed or
            // confirmed.
            app_culture_info_select_layout.setVisibility(View.VISIBLE);

        }
    };

    private View.OnClickListener selectBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirm button reloads and hides the panel, the same as tapping the hide area.
            app_common_refreshLayout.autoRefresh();
            app_culture_info_select_layout.setVisibility(View.GONE);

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
