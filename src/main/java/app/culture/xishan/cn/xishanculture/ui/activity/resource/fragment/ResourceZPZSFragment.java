/*
 * Shows a two-column, paged grid of picture entries loaded from the URL passed in the fragment
 * arguments, with pull-to-refresh, pull-up load-more and a filter panel of type chips loaded from
 * a fixed endpoint. Refresh and load-more gestures each go through a 100 ms delayed post to their
 * own Handler, which then sends an HTTP request. The response is parsed into
 * OnlineTeacherPicEntity and either replaces the list and adapter (refresh, page 0) or is appended
 * to the shared list (load-more, next page). PAGE and APP_SELECT_ID are shared by both request
 * paths, so the chosen filter applies to every later page until it changes. Tapping a chip only
 * records the filter; the list reloads when the panel is closed by its button or its hide area.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.resource.fragment;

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

public class ResourceZPZSFragment extends Fragment {
    private View view;
    private Activity activity;
    /**
     * Zero-based page index sent as the "page" query value; refresh resets it to 0, each load-more
     * raises it by one, and a failed load-more lowers it again.
     */
    private int PAGE = 0;
    /**
     * Base list URL taken from the "url" argument in initView; every list request, refresh or
     * load-more, goes to it.
     */
    private String API_URL = "";
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private FlexboxLayout app_ac_more_select_layout;
    private LinearLayout app_culture_info_select_layout;
    private FrameLayout app_home_content_layout;
    private View app_culture_info_select_hide_layout;
    private LinearLayout app_culture_info_layout_select;
    private LinearLayout app_info_column_select_layout;
    private Button app_ac_more_select_btn;
    /**
     * Tapping outside the filter panel closes it and starts a refresh, so a chip picked before
     * closing takes effect at once.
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
    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {


        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的ItemPosition

                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();

                int totalItemCount = manager.getItemCount();


                // 判断是否滚动到底部，并且是向下滚动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {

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

            //dx>0则表示右滑，<0表示左滑,dy>0则表示下滑,<0表示上滑
            if (dy > 0) {
                isSlidingToLast = true;

            } else {
                isSlidingToLast = false;
            }
        }
    };
    /**
     * A new instance is built on each successful refresh; load-more only appends to the list this
     * adapter wraps and notifies it, so it relies on a refresh having bound one first.
     */
    private OnlinePicRecyclerAdapter appCommonRecyclerAdapter;
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            XLog.e("refresh");
            setOnRefresh();

        }
    };
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {

            setLoadMore();

        }
    };
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment; only what == 1 starts a reload.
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
     * Same pattern as handlerRefresh, but a what == 1 message requests the next page instead of
     * page 0.
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                addListData();
            }

        }
    };
    /**
     * Filter choices as shown, with index 0 the local "全部" entry with tid "-1" and the server's
     * nodes after it in order; chip tags are indexes into this list.
     */
    private List<AppSelectEntity.NodesBean> appSelect = null;
    /**
     * Empty means no filter, so field_work_show_type_tid is left out of list requests; otherwise
     * it holds the tid of the chosen chip.
     */
    private String APP_SELECT_ID = "";
    private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The clicked view is the inner item layout, whose tag is the index string set in
            // createSelectView; e.g. the third chip has tag "2" and maps to appSelect.get(2).
            int mTag = Integer.parseInt(v.getTag().toString());
            setCheckSelectType(mTag);

            // The column strip shows only the current choice, so it is cleared before the new
            // label is added.
            app_info_column_select_layout.removeAllViews();
            app_info_column_select_layout.addView(createColumnView(appSelect.get(mTag).getName(), mTag));
            // The "全部" entry's tid "-1" becomes an empty id, so no filter parameter is sent for
            // it.
            if (appSelect.get(mTag).getTid().equals("-1")) {
                APP_SELECT_ID = "";
            } else {
                APP_SELECT_ID = appSelect.get(mTag).getTid();
            }

        }
    };
    private View.OnClickListener selectBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirm button reloads the list with the chip chosen so far and hides the panel.
            app_common_refreshLayout.autoRefresh();
            app_culture_info_select_layout.setVisibility(View.GONE);
        }
    };
    /**
     * Backing list shared with the adapter; refresh replaces it with the response's nodes and
     * load-more appends to it in place.
     */
    private List<OnlineTeacherPicEntity.NodesBean> list;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Inflated once here with no parent, and onCreateView returns this same view, so initView
        // can look up children before the view is attached.
        view = activity.getLayoutInflater().inflate(R.layout.app_resource_ww_list_layout, null);

        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the list URL under the same "url" key the arguments use; initView itself reads
        // only the arguments.
        outState.putString("url", API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return view;

    }

    public void initView() {
        // The fragment has to be created with an arguments bundle holding "url", since every list
        // request uses this value.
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

        //setting header
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        // Two columns, with the app_common_list_divider drawable drawn by a vertical divider
        // decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(dividerItemDecoration);
        app_common_list.setLayoutManager(layoutManager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Starts the first load through the refresh listener, which asks for page 0 with no
        // filter, since APP_SELECT_ID is still empty.
        app_common_refreshLayout.autoRefresh();
        app_culture_info_layout_select.setOnClickListener(showSelectOnClickListener);
        app_culture_info_select_hide_layout.setOnClickListener(hideSelectOnClickListener);
        app_ac_more_select_btn.setOnClickListener(selectBtnOnClickListener);
        // Filter types are fetched by a separate request, independent of the first page load.
        updateSelectData();
    }

    private void bindView(String jsonData) {
        OnlineTeacherPicEntity appCommonListEntity = JSONHelper.getObject(jsonData, OnlineTeacherPicEntity.class);
        // A null parse result ends the refresh and leaves the current list and adapter in place.
        if (appCommonListEntity == null) {

            app_common_refreshLayout.finishRefresh();
            return;
        }
        // A fresh adapter is built around the new nodes, so a refresh drops all earlier pages;
        // only attaching and notifying are posted to the UI thread.
        this.list = appCommonListEntity.getNodes();
        appCommonRecyclerAdapter = new OnlinePicRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindLoadMoreView(String json) {

        OnlineTeacherPicEntity appCommonListEntity = JSONHelper.getObject(json, OnlineTeacherPicEntity.class);
        if (appCommonListEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // A parsed response without nodes shows a toast and ends the load without touching the
        // list.
        if (appCommonListEntity.getNodes() == null) {

            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        final List<OnlineTeacherPicEntity.NodesBean> nodes = appCommonListEntity.getNodes();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appending and notifying happen together on the UI thread, after rows from
                // earlier pages; e.g. 10 existing rows plus 10 new nodes give 20 items.
                for (OnlineTeacherPicEntity.NodesBean node : nodes) {
                    list.add(node);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setOnRefresh() {
        // Defers the reload by 100 ms, then hands it to handlerRefresh as a what == 1 message, so
        // updateListData runs on that handler's looper and not inside the listener call.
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
        // Same 100 ms deferral as setOnRefresh, routed to handlerLoadMore so addListData runs
        // there.
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);
    }

    private void bindSelect(String jsonData) {
        AppSelectEntity appSelectEntity = JSONHelper.getObject(jsonData, AppSelectEntity.class);
        // If the types can't be parsed or have no nodes, no chips are built and appSelect keeps
        // its earlier value.
        if (appSelectEntity == null || appSelectEntity.getNodes() == null) {
            return;
        }
        // A local "全部" entry with tid "-1" goes at index 0 so that chip 0 means no filter; e.g.
        // three server types give four chips indexed 0 to 3.
        AppSelectEntity.NodesBean mAppSelect = new AppSelectEntity.NodesBean();
        mAppSelect.setName("全部");
        mAppSelect.setTid("-1");
        appSelect = new ArrayList<>();
        appSelect.add(mAppSelect);
        appSelect.addAll(appSelectEntity.getNodes());

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appSelect.size(); i++) {
                    app_ac_more_select_layout.addView(createSelectView(i, appSelect.size()));
                }
                // The first column label carries tag -1, and highlighting index 0 marks "全部" as
                // chosen, matching the empty APP_SELECT_ID.
                app_info_column_select_layout.removeAllViews();
                app_info_column_select_layout.addView(createColumnView("全部", -1));
                setCheckSelectType(0);
            }
        });
    }

    private void setCheckSelectType(int type) {
        for (int i = 0; i < app_ac_more_select_layout.getChildCount(); i++) {
            View view = app_ac_more_select_layout.getChildAt(i);
            // Reads the outer item view's tag, the Integer set in createSelectView, and compares
            // it with the chosen index to pick the checked or plain background and text color.
            int mTag = Integer.parseInt(view.getTag().toString());


            LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.app_culture_select_items_layout);
            TextView mTextView = (TextView) view.findViewById(R.id.app_culture_select_items_tv);
            if (type == mTag) {

                mLayout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                mTextView.setTextColor(activity.getResources().getColor(R.color.app_common_color));

            } else {


                mLayout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                mTextView.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            }
        }
    }

    private View createSelectView(int index, int count) {


        View view = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);

        LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.app_culture_select_items_layout);
        TextView mTextView = (TextView) view.findViewById(R.id.app_culture_select_items_tv);
        mTextView.setText(appSelect.get(index).getName());
        // The inner layout gets the index as a String for the click listener to parse, and the
        // outer view gets it as an Integer for setCheckSelectType; both are parsed through
        // toString.
        mLayout.setTag(index + "");
        mLayout.setOnClickListener(selectOnClickListener);
        view.setTag(index);


        return view;
    }

    private View createColumnView(String text, int tag) {
        // Builds the column-strip label: full height, wrapped width, 10 dp side margins converted
        // to pixels, centered 15 sp grey text, tagged with the index as a String.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        lp.setMargins(SystemUtils.dip2px(activity, 10), 0, SystemUtils.dip2px(activity, 10), 0);

        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(15);
        view.setTextColor(activity.getResources().getColor(R.color.app_999999_txt_color));
        view.setText(text);
        view.setTag(tag + "");
        view.setLayoutParams(lp);

        return view;
    }

    private void updateSelectData() {

        // Fixed endpoint for the filter types; a failure is only logged, which leaves the panel
        // without chips.
        String url = "http://203.0.113.10/api/taxnomy/work_show_types";
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(url, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String json = response.body().string();
                XLog.e(json);
                bindSelect(json);

            }
        });
    }

    private void updateListData() {
        // Refresh always restarts at page 0, so the next load-more asks for page 1.
        PAGE = 0;
        String url = API_URL;
        Map<String, String> map = new HashMap<>();
        map.put("page", PAGE + "");

        // The filter goes on the request only when a specific type is chosen; with "全部" only the
        // page is sent.
        if (APP_SELECT_ID.length() != 0) {
            map.put("field_work_show_type_tid", APP_SELECT_ID);
        }

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(url, map, new Callback() {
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

                // Placed after the try so the refresh spinner also stops when reading or binding
                // throws.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    private void addListData() {
        // Raised before the request so the query carries the next page; e.g. right after a refresh
        // PAGE goes from 0 to 1 and "page" is sent as "1".
        PAGE++;

        String url = API_URL;
        Map<String, String> map = new HashMap<>();
        map.put("page", PAGE + "");
        if (APP_SELECT_ID.length() != 0) {
            map.put("field_work_show_type_tid", APP_SELECT_ID);
        }

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment on a network failure, so the next pull asks for the same
                // page again.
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

                // Placed after the try so the load-more footer stops even when reading or binding
                // throws.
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
