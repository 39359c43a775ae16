/*
 * Shows a two-column grid of items fetched page by page from the URL passed in the fragment
 * arguments under "url", with pull-to-refresh reloading from page 0 and load-more appending the
 * next page to the same list. A category row is fetched once from a fixed endpoint; picking a chip
 * stores its tid in APP_SELECT_ID, and each later list request sends it as field_chorus_type_tid.
 * Refresh and load-more gestures are routed through two Handlers after a 100 ms delay before the
 * network call runs. The shared list, adapter, PAGE and APP_SELECT_ID tie the refresh path, the
 * load-more path and the filter panel together.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.online.fragment;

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
import app.culture.xishan.cn.xishanculture.common.entity.AppSelectEntity;
import app.culture.xishan.cn.xishanculture.common.entity.OnlineTeacherPicEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.info.OnlinePicRecyclerAdapter;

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

public class OnlineCenterFragment extends Fragment {
    private View view;
    private Activity activity;
    private RecyclerView app_common_list;
    private SmartRefreshLayout app_common_refreshLayout;
    private OnlinePicRecyclerAdapter appCommonRecyclerAdapter;
    private List<OnlineTeacherPicEntity.NodesBean> list;
    /**
     * Zero-based page index of the last page requested: a refresh resets it to 0, and a load-more
     * raises it before sending and lowers it again on network failure. Example: refresh sends
     * page=0, two load-mores send page=1 and page=2; if the second fails PAGE returns to 1, so the
     * next attempt asks for page 2 again.
     */
    private int PAGE = 0;

    private FlexboxLayout app_ac_more_select_layout;
    private LinearLayout app_culture_info_select_layout;
    private FrameLayout app_home_content_layout;
    private View app_culture_info_select_hide_layout;
    private LinearLayout app_culture_info_layout_select, app_info_column_select_layout;
    private Button app_ac_more_select_btn;
    /**
     * Set from the fragment arguments in initView and written to the saved state under "url";
     * initView reads only the arguments, not the saved state.
     */
    private String API_URL = "";

    /**
     * Closing the filter panel also refreshes, so the list reloads with whatever category was
     * picked while the panel was open.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The view tree is inflated once here with no parent and handed back unchanged by
        // onCreateView, so all view lookups in initView can run before the fragment is attached to
        // a container.
        view = activity.getLayoutInflater().inflate(R.layout.app_resource_ww_list_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", API_URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return view;
    }

    public void initView() {
        // The fragment must be created with an arguments Bundle; a missing Bundle throws here, and
        // a missing key leaves API_URL null for every request.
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
        // GridLayoutManager extends LinearLayoutManager, which is what the scroll listener casts
        // the layout manager to.
        GridLayoutManager gridLayout = new GridLayoutManager(activity, 2);
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(divider);
        app_common_list.setLayoutManager(gridLayout);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Starts the first load: the header's refresh callback goes through setOnRefresh and the
        // refresh Handler to updateListData.
        app_common_refreshLayout.autoRefresh();

        app_culture_info_layout_select.setOnClickListener(showSelectOnClickListener);
        app_culture_info_select_hide_layout.setOnClickListener(hideSelectOnClickListener);
        app_ac_more_select_btn.setOnClickListener(selectBtnOnClickListener);

        // The category request runs alongside the first list load, so that first page is requested
        // with no category filter.
        updateSelectData();

    }

    /**
     * Replaces the whole data set: the parsed nodes become the shared list and a new adapter wraps
     * that same list object, which is what bindLoadMoreView later appends to. On unparsable input
     * only the refresh spinner is stopped and the old list stays on screen.
     */
    private void bindView(String newResult) {
        OnlineTeacherPicEntity onlineTeacherPicEntity = JSONHelper.getObject(newResult, OnlineTeacherPicEntity.class);
        if (onlineTeacherPicEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = onlineTeacherPicEntity.getNodes();
        appCommonRecyclerAdapter = new OnlinePicRecyclerAdapter(activity, list);
        // Called from the HTTP callback, so the adapter is attached through runOnUiThread before
        // notifying it.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Appends a page to the list set by the last bindView; it relies on that earlier refresh
     * having created both list and adapter. A body without nodes shows a toast and ends the
     * load-more spinner without changing the list.
     */
    private void bindLoadMoreView(String newResult) {
        OnlineTeacherPicEntity onlineTeacherPicEntity = JSONHelper.getObject(newResult, OnlineTeacherPicEntity.class);
        if (onlineTeacherPicEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (onlineTeacherPicEntity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final List<OnlineTeacherPicEntity.NodesBean> nodes = onlineTeacherPicEntity.getNodes();
        // The append and the notify both run on the UI thread, so the adapter never sees the list
        // change off that thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (OnlineTeacherPicEntity.NodesBean nodesBean : nodes) {
                    list.add(nodesBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets isLoadMore when scrolling comes to rest with the last item fully visible after a
     * downward drag; isSlidingToLast remembers the direction of the most recent scroll step.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 当不滚动时
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //获取最后一个完全显示的itemposition
                //加载更多
                if (manager.findLastCompletelyVisibleItemPosition() == (manager.getItemCount() - 1) && isSlidingToLast) {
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
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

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


    private int pageindex = 1;


    private boolean hasLoadMoreView = true;// 判断是否还有加载更多视图
    private boolean isLoadMore = false;// 判断是否正在加载中...

    /**
     * Each Handler reacts only to what == 1 and runs its loader on the looper of the thread that
     * built the fragment.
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
     * Waits 100 ms, then sends a what == 1 message so that updateListData runs through
     * handlerRefresh.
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
     * Same 100 ms delay and message, routed to addListData through handlerLoadMore.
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

    private List<AppSelectEntity.NodesBean> appSelect = null;

    /**
     * Builds the category list with a synthetic "全部" entry at index 0 whose tid is "-1", followed
     * by the server nodes in order. Example: three server categories give four entries, chips
     * tagged 0 to 3, with chip 0 highlighted and the column label reset to "全部". A null body or
     * null nodes leaves the category row untouched.
     */
    private void bindSelect(String newResult) {
        AppSelectEntity list = JSONHelper.getObject(newResult, AppSelectEntity.class);
        if (list == null || list.getNodes() == null) return;
        AppSelectEntity.NodesBean nodesBean = new AppSelectEntity.NodesBean();
        nodesBean.setName("全部");
        nodesBean.setTid("-1");
        appSelect = new ArrayList<>();
        appSelect.add(nodesBean);
        appSelect.addAll(list.getNodes());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Chips are added to the existing flex layout; the column label is cleared first
                // so it holds exactly one view.
                for (int i = 0; i < appSelect.size(); i++) {
                    app_ac_more_select_layout.addView(createSelectView(i, appSelect.size()));
                }
                app_info_column_select_layout.removeAllViews();
                app_info_column_select_layout.addView(createColumnView("全部", -1));
                setCheckSelectType(0);
            }
        });
    }

    private String APP_SELECT_ID = "";
    /**
     * 分类选中事件
     */
    private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view is the chip's inner layout, whose tag is the position string set in
            // createSelectView.
            int INDEX = Integer.parseInt(v.getTag().toString());
            setCheckSelectType(INDEX);

            app_info_column_select_layout.removeAllViews();
            app_info_column_select_layout.addView(createColumnView(appSelect.get(INDEX).getName(), INDEX));
            // The "-1" entry maps to an empty APP_SELECT_ID, which makes the list loaders omit the
            // category parameter. Choosing a chip only records the choice; the list reloads when
            // the select button is pressed or the panel is closed.
            if (appSelect.get(INDEX).getTid().equals("-1")) {
                APP_SELECT_ID = "";
            } else {
                APP_SELECT_ID = appSelect.get(INDEX).getTid();
            }

        }
    };

    private View.OnClickListener selectBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Refreshes first and then hides the panel; the refresh reads APP_SELECT_ID, which the
            // chip listener has already set.
            app_common_refreshLayout.autoRefresh();
            app_culture_info_select_layout.setVisibility(View.GONE);
        }
    };

    /**
     * Highlights exactly the chip whose root tag equals i and resets every other chip to the plain
     * background and text colour. The root tag is an Integer, so toString then parseInt recovers
     * the index.
     */
    private void setCheckSelectType(int i) {
        for (int j = 0; j < app_ac_more_select_layout.getChildCount(); j++) {
            View view = app_ac_more_select_layout.getChildAt(j);
            int selectItem = Integer.parseInt(view.getTag().toString());
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.app_culture_select_items_layout);
            TextView textView = (TextView) view.findViewById(R.id.app_culture_select_items_tv);
            if (i == selectItem) {
                layout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                textView.setTextColor(activity.getResources().getColor(R.color.app_common_color));
            } else {
                layout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                textView.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            }
        }
    }

    /**
     * Each chip carries two tags with the same position: a String on the inner layout, read by the
     * click listener, and an Integer on the root, read by setCheckSelectType.
     */
    private View createSelectView(int position, int sum) {
        View view = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.app_culture_select_items_layout);
        TextView textView = (TextView) view.findViewById(R.id.app_culture_select_items_tv);
        textView.setText(appSelect.get(position).getName());
        layout.setTag(position + "");
        layout.setOnClickListener(selectOnClickListener);
        view.setTag(position);
        return view;
    }

    /**
     * Makes the single grey label that shows the current category, centred with 10 dp side margins
     * and filling the row height.
     */
    private View createColumnView(String msg, int i) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(SystemUtils.dip2px(activity, 10f), 0, SystemUtils.dip2px(activity, 10f), 0);
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15f);
        textView.setTextColor(activity.getResources().getColor(R.color.app_999999_txt_color));
        textView.setText(msg);
        textView.setTag(i + "");
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private void updateSelectData() {
        // Fetches the categories once; a failure is only logged, which leaves the chip row empty
        // and the filter at "all".
        new OkHttp3Utlis().getOkHttp("http://203.0.113.10/api/taxnomy/work_show_types", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String newResult = response.body().string();
                XLog.e(newResult);
                bindSelect(newResult);
            }
        });
    }

    /**
     * 更新数据源
     */
    private void updateListData() {
        // 刷新时从第一页重新加载
        PAGE = 0;
        // Parameters are rebuilt per request: page always, the category only when one other than
        // "全部" is chosen.
        Map<String, String> param = new HashMap<>();
        param.put("page", PAGE + "");
        if (APP_SELECT_ID.length() != 0)
            param.put("field_chorus_type_tid", APP_SELECT_ID);
        new OkHttp3Utlis().getOkHttp(API_URL, param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String newResult = response.body().string();
                    XLog.e(newResult);
                    bindView(newResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both success and caught errors, so the refresh header never stays
                // spinning once a response arrives.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * 追加数据源
     */
    private void addListData() {
        // Raised before the request so the page sent is one past the last page loaded.
        PAGE++;
        Map<String, String> param = new HashMap<>();
        param.put("page", PAGE + "");
        if (APP_SELECT_ID.length() != 0)
            param.put("field_chorus_type_tid", APP_SELECT_ID);
        new OkHttp3Utlis().getOkHttp(API_URL, param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Only a network failure rolls the page back; a response that fails to parse or
                // carries no nodes keeps the raised PAGE.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String newResult = response.body().string();
                    XLog.e(newResult);
                    bindLoadMoreView(newResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ends the load-more footer after every response, whether or not rows were
                // appended.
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
