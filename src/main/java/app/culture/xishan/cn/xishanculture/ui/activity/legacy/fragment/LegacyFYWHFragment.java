/*
 * Shows a two-column, paged list of records loaded from the URL passed in the fragment arguments,
 * with a category filter panel whose options come from a separate request. A pull-to-refresh goes
 * through onRefreshListener and handlerRefresh to updateListData, which asks for page 0; bindView
 * then replaces the adapter. A load-more goes through handlerLoadMore to addListData, which asks
 * for the next page; bindLoadMoreView then appends the results. Tapping a filter option only sets
 * APP_SELECT_ID. The next refresh sends it with the request. PAGE, APP_SELECT_ID, list and
 * appSelect are shared by these paths.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment;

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
import app.culture.xishan.cn.xishanculture.common.entity.AppLegacyNewsEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppSelectEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.legacy.LegacyFYWHRecyclerAdapter;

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

/**
 * The view tree is built once in onCreate and returned unchanged from every onCreateView call, so
 * all the fields looked up in initView stay bound to that one tree.
 */
public class LegacyFYWHFragment extends Fragment {
    private Activity activity;
    private View view; //本地view
    private FlexboxLayout app_ac_more_select_layout;
    private FrameLayout app_home_content_layout;
    private LinearLayout app_culture_info_select_layout;
    private LinearLayout app_info_column_select_layout;
    private View app_culture_info_select_hide_layout;
    private Button app_ac_more_select_btn;
    private LinearLayout app_culture_info_layout_select;

    /**
     * Holds the rows the current adapter shows; a refresh swaps in a new list from the response,
     * and a load-more appends to this same list.
     */
    private List<AppLegacyNewsEntity.NodesBean> list;

    private SmartRefreshLayout app_common_refreshLayout;  //刷新控件
    private RecyclerView app_common_list;
    private LegacyFYWHRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Filled from the "url" argument in initView; onSaveInstanceState also stores it under "url",
     * but initView reads it only from getArguments.
     */
    private String API_URL = "";  //请求路径
    /**
     * Zero-based page number: a refresh resets it to 0, and each load-more adds 1 before sending.
     * For example, after a refresh two load-mores ask for pages 1 and 2; if page 2 fails, PAGE
     * drops back to 1, so the next load-more asks for page 2 again.
     */
    private int PAGE = 0;  //当前页

    /**
     * Closing the filter panel through the backdrop also reloads the list, so a newly chosen
     * APP_SELECT_ID takes effect.
     */
    private View.OnClickListener hideSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_culture_info_select_layout.setVisibility(View.GONE);
            app_common_refreshLayout.autoRefresh();
        }
    };

    private View.OnClickListener showSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_culture_info_select_layout.setVisibility(View.VISIBLE);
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
        // Inflated with no parent here in onCreate rather than in onCreateView, because initView
        // needs the view before onCreateView runs.
        view = activity.getLayoutInflater().inflate(R.layout.app_resource_ww_list_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate; the inflater and container are not used.
        return view;
    }

    public void initView() {
        // Requires the arguments Bundle to be set with a "url" entry before onCreate; without
        // arguments getArguments returns null and this line throws.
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
        // With two columns, the VERTICAL divider below is drawn between rows of the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);  //两列布局
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(dividerItemDecoration);//添加分隔线
        app_common_list.setLayoutManager(layoutManager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Triggers onRefreshListener at once, so the first page starts loading when the fragment
        // is created.
        app_common_refreshLayout.autoRefresh();

        app_culture_info_layout_select.setOnClickListener(showSelectOnClickListener);
        app_culture_info_select_hide_layout.setOnClickListener(hideSelectOnClickListener);
        app_ac_more_select_btn.setOnClickListener(selectBtnOnClickListener);
        // The filter options are requested alongside the first page; the two requests run
        // independently.
        updateSelectData();
    }

    /**
     * Runs on the OkHttp callback thread: parsing happens there, and only the adapter swap is
     * posted to the UI thread. If the JSON cannot be parsed, the refresh is ended and the old rows
     * stay on screen.
     */
    private void bindView(String jsonData) {
        AppLegacyNewsEntity appCommonListEntity = JSONHelper.getObject(jsonData, AppLegacyNewsEntity.class);
        if (appCommonListEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }

        list = appCommonListEntity.getNodes();
        // A new adapter is built on every refresh, so the page 0 result fully replaces whatever
        // was shown, including any pages loaded earlier.
        appCommonRecyclerAdapter = new LegacyFYWHRecyclerAdapter(activity, list);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /*加载更多的绑定*/
    private void bindLoadMoreView(String jsonData) {
        // An unparsable response ends the load-more and leaves the list unchanged; PAGE keeps its
        // increased value in this case.
        AppLegacyNewsEntity appCommonListEntity = JSONHelper.getObject(jsonData, AppLegacyNewsEntity.class);
        if (appCommonListEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // A parsed response with no nodes shows a toast and adds nothing.
        if (appCommonListEntity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<AppLegacyNewsEntity.NodesBean> newNodes = appCommonListEntity.getNodes();

        // Nodes are appended on the UI thread to the same list the adapter holds, so a full notify
        // is enough to show them; the adapter itself is not replaced.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppLegacyNewsEntity.NodesBean nodesBean : newNodes) {
                    list.add(nodesBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Puts a made-up first entry named "全部" with tid "-1" in front of the server types, so index 0
     * always means no filter. For example, 3 server types give appSelect a size of 4, with chips
     * tagged 0 to 3; tapping chip 2 picks the second server type.
     */
    private void bindSelect(String jsonData) {
        AppSelectEntity appSelectEntity = JSONHelper.getObject(jsonData, AppSelectEntity.class);
        if (appSelectEntity == null || appSelectEntity.getNodes() == null) {
            return;
        }
        AppSelectEntity.NodesBean defaultBean = new AppSelectEntity.NodesBean();
        defaultBean.setName("全部");
        defaultBean.setTid("-1");
        // appSelect is replaced here and read by the chip click listener, which indexes it by the
        // chip's tag.
        appSelect = new ArrayList<>();
        appSelect.add(defaultBean);
        appSelect.addAll(appSelectEntity.getNodes());

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appSelect.size(); i++) {
                    app_ac_more_select_layout.addView(createSelectView(i, appSelect.size()));
                }
                app_info_column_select_layout.removeAllViews();
                // The column strip starts with the "全部" label, tagged "-1".
                app_info_column_select_layout.addView(createColumnView("全部", -1));
                // Highlights chip 0, the "全部" entry, to match the empty APP_SELECT_ID.
                setCheckSelectType(0);
            }
        });
    }

    /**
     * Walks every chip in the flex layout and gives the checked background and colour only to the
     * chip whose root tag equals index; all the others get the default style.
     */
    private void setCheckSelectType(int index) {
        for (int i = 0; i < app_ac_more_select_layout.getChildCount(); i++) {
            View childView = app_ac_more_select_layout.getChildAt(i);
            // The root view's tag is the Integer set in createSelectView; parsing its string form
            // gives that index back.
            int selectIndex = Integer.parseInt(childView.getTag().toString());
            LinearLayout app_culture_select_items_layout = childView.findViewById(R.id.app_culture_select_items_layout);
            TextView app_culture_select_items_tv = childView.findViewById(R.id.app_culture_select_items_tv);
            if (index == selectIndex) {
                app_culture_select_items_layout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                app_culture_select_items_tv.setTextColor(activity.getResources().getColor(R.color.app_common_color));
            } else {
                app_culture_select_items_layout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                app_culture_select_items_tv.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment. A message with what == 1 starts a page 0 reload there.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    /**
     * Works like handlerRefresh, but a message with what == 1 starts the next-page request.
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;//是否向下滚动

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0)
                isSlidingToLast = true;
            else
                isSlidingToLast = false;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && isSlidingToLast) {
                //当前是最后一个，并且状态是空闲时，标记加载更多
                XLog.e("加载更多DefaultView 加载更多");

                if (!isLoadMore) {
                    isLoadMore = true;
                }
            }
        }
    };

    /**
     * Fired by the refresh layout on a pull and by autoRefresh; the actual request is deferred
     * through setOnRefresh.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(final RefreshLayout refreshlayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(final RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };

    /**
     * Waits 100 ms, then sends message 1 to handlerRefresh, so updateListData runs on that
     * handler's thread at least 100 ms after the pull.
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
     * Same two-step delay as setOnRefresh, ending in addListData on handlerLoadMore's thread.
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
     * Stays null until bindSelect fills it; chips exist only after that, so their clicks never see
     * null here.
     */
    private List<AppSelectEntity.NodesBean> appSelect = null;

    /**
     * Empty means no filter; any other value is sent as field_culture_type_tid on the next list
     * request.
     */
    private String APP_SELECT_ID = "";  //当次的选择id
    /**
     * Reads the String index tag set on the chip's inner layout. It updates the highlight, the
     * column label and APP_SELECT_ID, but does not reload; the reload comes from the confirm
     * button or the backdrop.
     */
    private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString()); //点击的当前的选项
            setCheckSelectType(index);  //设置选择后的样式

            app_info_column_select_layout.removeAllViews();
            app_info_column_select_layout.addView(createColumnView(appSelect.get(index).getName(), index));

            // The made-up "-1" entry is turned back into an empty id, so choosing "全部" drops the
            // filter parameter.
            if (appSelect.get(index).getTid().equals("-1")) {
                APP_SELECT_ID = "";
            } else {
                APP_SELECT_ID = appSelect.get(index).getTid();
            }
        }
    };

    /**
     * Confirm button: reloads with the current APP_SELECT_ID and closes the panel.
     */
    private View.OnClickListener selectBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_refreshLayout.autoRefresh();
            app_culture_info_select_layout.setVisibility(View.GONE);
        }
    };

    /**
     * Tags the chip twice: the inner layout gets a String index for selectOnClickListener, and the
     * root view gets an Integer index that setCheckSelectType reads.
     */
    private View createSelectView(int index, int size) {
        View appResourceSelectItemsView = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);
        LinearLayout app_culture_select_items_layout = appResourceSelectItemsView.findViewById(R.id.app_culture_select_items_layout);

        TextView app_culture_select_items_tv = appResourceSelectItemsView.findViewById(R.id.app_culture_select_items_tv);
        app_culture_select_items_tv.setText(appSelect.get(index).getName());
        app_culture_select_items_layout.setTag(index + "");
        app_culture_select_items_layout.setOnClickListener(selectOnClickListener);

        appResourceSelectItemsView.setTag(index);
        return appResourceSelectItemsView;
    }

    /**
     * Builds the label shown in the column strip, with 10 dp left and right margins converted
     * through SystemUtils.dip2px. The tag holds the option index as a String, or "-1" for "全部".
     */
    private View createColumnView(String value, int index) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(SystemUtils.dip2px(activity, 10), 0, SystemUtils.dip2px(activity, 10), 0);
        TextView app_info_column_view = new TextView(activity);
        app_info_column_view.setGravity(Gravity.CENTER);
        app_info_column_view.setTextSize(15);
        app_info_column_view.setTextColor(activity.getResources().getColor(R.color.app_999999_txt_color));
        app_info_column_view.setText(value);
        app_info_column_view.setTag(index + "");
        app_info_column_view.setLayoutParams(layoutParams);
        return app_info_column_view;
    }

    /**
     * A single GET with no parameters; on failure the error is only logged, so the filter panel
     * keeps no options.
     */
    private void updateSelectData() {
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.10/api/taxnomy/fyzx_culture_types", null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread; bindSelect posts its view changes to
                // the UI thread itself.
                String jsonData = response.body().string();
                XLog.e(jsonData);
                bindSelect(jsonData);
            }
        });
    }

    /*刷新时更新数据
     */
    private void updateListData() {
        // A refresh always starts again from page 0, whatever pages were loaded before.
        PAGE = 0;
        Map<String, String> map = new HashMap<>();
        map.put("page", PAGE + "");
        // The filter parameter is left out when no category is chosen.
        if (APP_SELECT_ID.length() != 0) {
            map.put("field_culture_type_tid", APP_SELECT_ID);
        }
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Ends the refresh spinner on network failure; the list shown before is kept.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parse or bind errors are caught, so finishRefresh below still runs and the
                // spinner stops.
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

    /*加载更多时传递数据
     */
    private void addListData() {
        // Moved forward before the request, so the request asks for the page after the last one
        // loaded; onFailure undoes this step.
        PAGE += 1;

        Map<String, String> map = new HashMap<>();
        map.put("page", PAGE + "");
        if (APP_SELECT_ID.length() != 0) {
            map.put("field_culture_type_tid", APP_SELECT_ID);
        }
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls the page back so the failed page is asked for again on the next load-more.
                PAGE -= 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String jsonData = response.body().string();
                    XLog.e(jsonData);
                    bindLoadMoreView(jsonData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every response, even when bindLoadMoreView has already ended the
                // load-more on bad data.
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
