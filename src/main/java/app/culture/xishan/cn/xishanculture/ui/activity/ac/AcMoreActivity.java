/*
 * Shows events from a remote API in a two-column grid, loaded one page at a time, with a filter
 * panel that narrows them by event status and event type. Pull-to-refresh and load-more from the
 * SmartRefreshLayout each post a message to their own Handler. That Handler runs updateListData,
 * which loads page 0 and replaces the adapter, or addListData, which loads the next page and
 * appends it to the shared list. The two filter rows are filled by taxonomy requests started in
 * initView. Tapping a chip stores its tid, and the next list request reads it. Changes made to
 * views from inside HTTP callbacks are wrapped in runOnUiThread.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ac;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcMoreEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppSelectEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.ac.AcMoreRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.ButterKnife;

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
import okhttp3.Response;

public class AcMoreActivity extends CustomFragmentActivity {
    private String CLASS_NAME = AcMoreActivity.class.getName();
    /**
     * Package-private so that AcMoreActivity_ViewBinding, in the same package, can assign them.
     * They are null until ButterKnife.bind runs in onCreate.
     */
    TextView app_common_head_tv_title;
    SmartRefreshLayout app_common_refreshLayout;
    RecyclerView app_common_list;
    LinearLayout app_culture_info_select_layout;
    FrameLayout app_home_content_layout;
    LinearLayout app_culture_info_layout_select;
    FlexboxLayout app_ac_more_select_layout;
    FlexboxLayout app_ac_more_select_type_layout;
    View app_culture_info_select_hide_layout;
    Button app_ac_more_select_btn;
    /**
     * Built again by bindView on each successful refresh; bindLoadMoreView only notifies it after
     * appending to list.
     */
    private AcMoreRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Backs the adapter. A refresh replaces it with the parsed nodes, and load-more appends to it
     * on the UI thread.
     */
    private List<AppAcMoreEntity.NodesBean> list;

    /**
     * Zero-based page number sent as "page". A refresh sets it to 0, and load-more adds 1 before
     * its request. For example, after a refresh two load-mores ask for pages 1 and 2.
     */
    private int PAGE = 0;

    /**
     * Closing the panel through app_culture_info_select_hide_layout also refreshes, so the chips
     * picked in the panel take effect just as with the confirm button.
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
    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;
    /**
     * The cast to LinearLayoutManager also holds for the GridLayoutManager set in initView,
     * because GridLayoutManager extends it.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        //用来标记是否正在向最后一个滑动，既是否向右滑动或向下滑动
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 停止滚动且最后一项完全可见并且是向下滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1 && isSlidingToLast) {
                XLog.e("加载更多DefaultView 加载更多");

                if (!isLoadMore) {
                    isLoadMore = true;
                }
            }
        }

        /**
         * @param recyclerView
         * @param dx 水平滚动距离
         * @param dy 垂直滚动距离
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // A positive dy means the content moved toward the end. Zero or negative dy clears the
            // flag.
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    /**
     * Called on a pull gesture and on every autoRefresh() in this class. It reaches updateListData
     * through setOnRefresh and handlerRefresh.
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
     * Built without a Looper argument, so it uses the looper of the thread that builds the
     * activity. Only what == 1 triggers a reload.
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
     * Null until bindSelect runs. Index 0 is the added "全部" entry with tid "-1", followed by the
     * server nodes, so chip tag i always refers to appSelect.get(i).
     */
    private List<AppSelectEntity.NodesBean> appSelect = null;
    private List<AppSelectEntity.NodesBean> appSelectType = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binding looks the views up
        // in the window's decor view. initView then needs the bound fields.
        setContentView(R.layout.app_culture_info_layout);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * An empty string means no filter: both list requests send the matching parameter only when
     * its length is non-zero.
     */
    private String APP_SELECT_ID = "";
    private String APP_SELECT_TYPE_ID = "";
    private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag was set as the string pos + "" on the chip's inner layout, so parsing it
            // gives back the index into appSelect.
            int pos = Integer.parseInt(view.getTag().toString());
            setCheckSelectStatus(pos);

            // Tid "-1" marks the added "全部" entry and is stored as "". Choosing a chip only
            // records the id; nothing reloads until the confirm button or the hide area is tapped.
            if (appSelect.get(pos).getTid().equals("-1")) {
                APP_SELECT_ID = "";
            } else {
                APP_SELECT_ID = appSelect.get(pos).getTid();
            }
        }
    };
    private View.OnClickListener selectTypeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same index lookup as the status row, but into appSelectType, whose chips were built
            // by createColumnView.
            int pos = Integer.parseInt(view.getTag().toString());
            setCheckSelectType(pos);

            if (appSelectType.get(pos).getTid().equals("-1")) {
                APP_SELECT_TYPE_ID = "";
            } else {
                APP_SELECT_TYPE_ID = appSelectType.get(pos).getTid();
            }
        }
    };
    private View.OnClickListener selectBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // autoRefresh goes through onRefreshListener to updateListData, which reads
            // APP_SELECT_ID and APP_SELECT_TYPE_ID at that point.
            app_common_refreshLayout.autoRefresh();
            app_culture_info_select_layout.setVisibility(View.GONE);
        }
    };

    /**
     * The refresh listener is set before autoRefresh further down, so the first page is requested
     * when the screen opens. Both filter taxonomies are fetched at the same time.
     */
    public void initView() {
        app_common_head_tv_title.setText("活动信息");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        // 创建一个网格布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // 创建一个分割线，并设置给RecyclerView
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(dividerItemDecoration);
        // 调用设置recyclerView的回收和重用机制，就可以在分离的时候回收View
        layoutManager.setRecycleChildrenOnDetach(true);
        app_common_list.setLayoutManager(layoutManager);

        // Starts the first load. This works because onRefreshListener was attached above.
        app_common_refreshLayout.autoRefresh();
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        app_culture_info_layout_select.setOnClickListener(showSelectOnClickListener);
        app_culture_info_select_hide_layout.setOnClickListener(hideSelectOnClickListener);

        app_ac_more_select_btn.setOnClickListener(selectBtnOnClickListener);
        updateSelectData();
        updateSelectTypeData();
    }

    /**
     * Inflates a bare chip with no text, tag or listener. The filter rows are built with the
     * two-argument overload further down.
     */
    private View createSelectView(int pos) {
        View view = getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.app_culture_select_items_layout);
        TextView textView = (TextView) view.findViewById(R.id.app_culture_select_items_tv);
        return view;
    }

    /**
     * Parses one page of events. If parsing yields null, it stops the spinner and returns.
     * Otherwise it swaps in a new list and adapter, and attaches the adapter on the UI thread.
     * updateListData calls finishRefresh again afterwards in either case.
     */
    private void bindView(final String result) {

        AppAcMoreEntity appAcEntity = JSONHelper.getObject(result, AppAcMoreEntity.class);
        if (appAcEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }

        list = appAcEntity.getNodes();
        appCommonRecyclerAdapter = new AcMoreRecyclerAdapter(this, list);


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A null entity or null nodes ends the load-more without touching list. The append runs on the
     * UI thread, so list changes on the same thread that the adapter reads it on. An empty page
     * adds nothing, and PAGE stays advanced.
     */
    private void bindLoadMoreView(final String result) {

        AppAcMoreEntity appAcEntity = JSONHelper.getObject(result, AppAcMoreEntity.class);
        if (appAcEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        if (appAcEntity.getNodes() == null) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();

            return;
        }

        final List<AppAcMoreEntity.NodesBean> nodes = appAcEntity.getNodes();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppAcMoreEntity.NodesBean entity : nodes) {
                    list.add(entity);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Waits 100 ms, then sends what = 1 to handlerRefresh, whose handleMessage calls
     * updateListData.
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
     * Same 100 ms delay, but the message goes to handlerLoadMore, which calls addListData.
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
     * Bad or empty data returns silently, leaving the status row empty. Otherwise it rebuilds
     * appSelect, adds one chip per entry on the UI thread, and calls setCheckSelectStatus(0) to
     * mark "全部".
     */
    private void bindSelect(String result) {
        AppSelectEntity tidEntity = JSONHelper.getObject(result, AppSelectEntity.class);
        if (tidEntity == null || tidEntity.getNodes() == null) {
            return;
        }

        AppSelectEntity.NodesBean nodesBean = new AppSelectEntity.NodesBean();
        nodesBean.setName("全部");
        nodesBean.setTid("-1");

        // A new list on each call keeps the indices 0..n-1 in step with the chip tags set in
        // createSelectView.
        appSelect = new ArrayList<>();
        appSelect.add(nodesBean);
        appSelect.addAll(tidEntity.getNodes());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < appSelect.size(); i++) {
                    app_ac_more_select_layout.addView(createSelectView(i, appSelect.size()));
                }
            }
        });

        setCheckSelectStatus(0);

    }

    /**
     * Matches bindSelect for the type row, except that bad data shows a toast and no chip is
     * marked afterwards.
     */
    private void bindSelectType(String result) {
        final AppSelectEntity tidEntity = JSONHelper.getObject(result, AppSelectEntity.class);
        if (tidEntity == null || tidEntity.getNodes() == null) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            return;
        }

        AppSelectEntity.NodesBean nodesBean = new AppSelectEntity.NodesBean();
        nodesBean.setName("全部");
        nodesBean.setTid("-1");
        appSelectType = new ArrayList<>();
        appSelectType.add(nodesBean);
        appSelectType.addAll(tidEntity.getNodes());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < appSelectType.size(); i++) {
                    app_ac_more_select_type_layout.addView(createColumnView(i, appSelectType.size()));
                }
            }
        });
    }

    /**
     * Walks every chip in the status row. Each chip's root tag is an Integer set in
     * createSelectView, read back through toString and parseInt. For pos 2 among 4 chips, chip 2
     * gets the checked background and the accent color, and chips 0, 1 and 3 get the plain style.
     */
    private void setCheckSelectStatus(int pos) {
        for (int i = 0; i < app_ac_more_select_layout.getChildCount(); i++) {

            View view = app_ac_more_select_layout.getChildAt(i);
            int position = Integer.parseInt(view.getTag().toString());
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.app_culture_select_items_layout);
            TextView textView = (TextView) view.findViewById(R.id.app_culture_select_items_tv);
            if (pos == position) {
                layout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                textView.setTextColor(getResources().getColor(R.color.app_common_color));
            } else {
                layout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                textView.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            }
        }
    }

    /**
     * This does the same highlighting as setCheckSelectStatus, but for the type row and the
     * appSelectType indices.
     */
    private void setCheckSelectType(int pos) {
        for (int i = 0; i < app_ac_more_select_type_layout.getChildCount(); i++) {

            View view = app_ac_more_select_type_layout.getChildAt(i);
            int position = Integer.parseInt(view.getTag().toString());
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.app_culture_select_items_layout);
            TextView textView = (TextView) view.findViewById(R.id.app_culture_select_items_tv);
            if (pos == position) {
                layout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                textView.setTextColor(getResources().getColor(R.color.app_common_color));
            } else {
                layout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                textView.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            }
        }
    }

    /**
     * Inflates with a null parent, so addView on the FlexboxLayout supplies the layout params. Two
     * tags are set: a String on the inner layout, read by selectOnClickListener, and an Integer on
     * the root, read by setCheckSelectStatus.
     */
    private View createSelectView(int pos, int count) {
        View view = getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.app_culture_select_items_layout);
        TextView textView = (TextView) view.findViewById(R.id.app_culture_select_items_tv);
        textView.setText(appSelect.get(pos).getName());

        layout.setTag(pos + "");
        layout.setOnClickListener(selectOnClickListener);
        view.setTag(pos);
        return view;
    }

    /**
     * Builds a type chip the same way as createSelectView, reading names from appSelectType and
     * wiring clicks to selectTypeOnClickListener.
     */
    private View createColumnView(int pos, int count) {
        View view = getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.app_culture_select_items_layout);
        TextView textView = (TextView) view.findViewById(R.id.app_culture_select_items_tv);
        textView.setText(appSelectType.get(pos).getName());
        layout.setTag(pos + "");
        layout.setOnClickListener(selectTypeOnClickListener);
        view.setTag(pos);
        return view;
    }


    /**
     * Fetches the status taxonomy. A failure is only logged, so the status row stays empty.
     * string() reads the whole response body at once.
     */
    private void updateSelectData() {

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.1/api/taxnomy/event_status", null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                bindSelect(result);
            }
        });
    }

    /**
     * Fetches the type taxonomy. As with the status request, a failure is only logged.
     */
    private void updateSelectTypeData() {

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.1/api/taxnomy/event_types", null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                bindSelectType(result);
            }
        });
    }


    /**
     * The refresh request resets PAGE to the first page and applies the two filters chosen in the
     * select panel. A filter is sent only when its id is non-empty, which means the "全部" entry
     * sends no filter at all.
     */
    private void updateListData() {
        PAGE = 0;
        Map<String, String> maps = new HashMap<>();
        maps.put("page", PAGE + "");
        if (APP_SELECT_TYPE_ID.length() != 0) {
            maps.put("field_event_type_tid", APP_SELECT_TYPE_ID);
        }
        if (APP_SELECT_ID.length() != 0) {
            maps.put("field_event_status_tid", APP_SELECT_ID);
        }
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.1/api/events", maps, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Stops the refresh spinner when the request itself fails, since bindView is never
                // reached.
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
                // Placed after the try block, so the spinner stops even when reading or binding
                // the response throws.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Advances PAGE before building the request and sends the same filter parameters as a refresh.
     */
    private void addListData() {
        PAGE += 1;
        Map<String, String> maps = new HashMap<>();
        maps.put("page", PAGE + "");

        if (APP_SELECT_TYPE_ID.length() != 0) {
            maps.put("field_event_type_tid", APP_SELECT_TYPE_ID);
        }
        if (APP_SELECT_ID.length() != 0) {
            maps.put("field_event_status_tid", APP_SELECT_ID);
        }

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.1/api/events", maps, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment, so the failed page is asked for again. For example, if
                // page 2 fails, PAGE returns to 1 and the next load-more asks for 2 again.
                PAGE -= 1;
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
                // Runs after the try block, so the load-more footer is released on both success
                // and exception.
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
