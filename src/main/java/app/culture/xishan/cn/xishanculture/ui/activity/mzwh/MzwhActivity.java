/*
 * Shows a two-column grid of entries with pull-to-refresh, pull-up load-more and a panel of filter
 * tags. onCreate binds the views with ButterKnife, and initView wires the refresh layout, calls
 * autoRefresh for the first page and fetches the tag list in parallel. bindSelect builds one tag
 * view per entry, with a synthetic first entry that means no filter. Tapping a tag highlights it
 * and sets APP_SELECT_ID, and closing the panel by the button or the outside area triggers a
 * refresh. updateListData and addListData both send APP_SELECT_ID, when non-empty, as
 * field_ethnic_group_tid, and they share PAGE, list and the adapter with the bind methods.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.mzwh;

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
import app.culture.xishan.cn.xishanculture.common.entity.AppSelectEntity;
import app.culture.xishan.cn.xishanculture.common.entity.MzwhEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.mzwh.MzwhRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MzwhActivity extends CustomFragmentActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, after setContentView. None of these views may be
     * used before that call.
     */
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_culture_info_layout_select)
    LinearLayout app_culture_info_layout_select;
    @BindView(R.id.app_culture_info_select_layout)
    LinearLayout app_culture_info_select_layout;
    @BindView(R.id.app_culture_info_select_hide_layout)
    View app_culture_info_select_hide_layout;
    @BindView(R.id.app_ac_more_select_layout)
    FlexboxLayout app_ac_more_select_layout;
    @BindView(R.id.app_ac_more_select_btn)
    Button app_ac_more_select_btn;
    @BindView(R.id.app_home_content_layout)
    FrameLayout app_home_content_layout;

    private MzwhRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Nodes from the last refresh. The adapter wraps this same list, so load-more appends here.
     */
    private List<MzwhEntity.NodesBean> list;
    private String CLASS_NAME = MzwhActivity.class.getName();
    /**
     * Zero-based page counter. It is reset to 0 by each refresh, raised before each load-more, and
     * lowered again if that request fails.
     */
    private int PAGE = 0;
    /**
     * Tapping the area outside the panel both closes it and reloads, so a tag choice takes effect
     * even without the confirm button.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mzwh_layout);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        app_common_head_tv_title.setText("民族文化");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        // Two columns. GridLayoutManager extends LinearLayoutManager, so the cast in
        // onScrollListener also holds for this manager.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        //使用自定义的Drawable
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(decoration);
        layoutManager.setRecycleChildrenOnDetach(true);

        app_common_list.setLayoutManager(layoutManager);
        // The refresh listener is already set above, so this starts the first page request; the
        // load-more listener and footer are attached right after.
        app_common_refreshLayout.autoRefresh();
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        app_culture_info_layout_select.setOnClickListener(showSelectOnClickListener);
        app_culture_info_select_hide_layout.setOnClickListener(hideSelectOnClickListener);
        app_ac_more_select_btn.setOnClickListener(selectBtnOnClickListener);
        // Fetches the tag list independently of the first page request; neither waits for the
        // other.
        updateSelectData();
    }

    /**
     * 创建分类标签
     */
    private View createSelectView(int i) {
        View tagView = getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);
        LinearLayout linearLayout = (LinearLayout) tagView.findViewById(R.id.app_culture_select_items_layout);
        TextView textView = (TextView) tagView.findViewById(R.id.app_culture_select_items_tv);
        return tagView;
    }

    /**
     * Parses a refresh response, replaces list and builds a new adapter over it, then sets the
     * adapter on the RecyclerView through runOnUiThread so the view is changed on the main thread.
     * A null parse result stops the refresh and keeps whatever was shown.
     */
    private void bindView(String response) {
        MzwhEntity newsEntity = JSONHelper.getObject(response, MzwhEntity.class);
        if (newsEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        list = newsEntity.getNodes();
        appCommonRecyclerAdapter = new MzwhRecyclerAdapter(this, list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Appends a load-more response to list, which relies on bindView having set list and
     * appCommonRecyclerAdapter. newsEntity is final so the UI Runnable can read its nodes later. A
     * null parse only stops the footer; a parse without nodes also shows a toast.
     */
    private void bindLoadMoreView(String response) {
        final MzwhEntity newsEntity = JSONHelper.getObject(response, MzwhEntity.class);
        if (newsEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (newsEntity.getNodes() == null){
            SystemUtils.showToast(this,"数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MzwhEntity.NodesBean appNewsBean : newsEntity.getNodes()) {
                    list.add(appNewsBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 分页判断
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        /**
         * 是否向下滑动
         */
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 是否滚动到最后一个item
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
            // 大于0表示向下滚动
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    /**
     * 页面刷新及上拉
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
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };

    public void setOnRefresh() {
        // Waits 100 ms, then sends what = 1 to handlerRefresh, whose handleMessage runs
        // updateListData.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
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
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);
    }

    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;
    /**
     * Created without a Looper argument, so it uses the Looper of the thread that constructs the
     * activity. Only what == 1 does anything.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateListData();
                    break;
            }
        }
    };
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addListData();
                    break;
            }
        }
    };
    /**
     * Tag entries in display order. Index 0 is the synthetic "全部" entry, so a tag view's index
     * maps straight to an item here. Stays null until bindSelect succeeds.
     */
    private List<AppSelectEntity.NodesBean> appSelect = null;

    /**
     * Builds the tag list from the tag response. A failed parse or missing nodes returns without
     * touching appSelect or the panel.
     */
    private void bindSelect(String response) {
        AppSelectEntity appSelectEntity = JSONHelper.getObject(response, AppSelectEntity.class);
        if (appSelectEntity == null || appSelectEntity.getNodes() == null) {
            return;
        }
        AppSelectEntity.NodesBean nodesBean = new AppSelectEntity.NodesBean();
        nodesBean.setName("全部");
        // The tid "-1" marks the entry that selectOnClickListener turns into an empty
        // APP_SELECT_ID, meaning no filter.
        nodesBean.setTid("-1");
        appSelect = new ArrayList<>();
        appSelect.add(nodesBean);
        // getNodes() is non-null here. A response without nodes returns early above, because
        // exceptions are not caught in updateSelectData's callback.
        appSelect.addAll(appSelectEntity.getNodes());
        // Tag views are added on the main thread. Each view takes its index from i, which
        // setCheckSelectType and selectOnClickListener read back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appSelect.size(); i++) {
                    app_ac_more_select_layout.addView(createSelectView(i, appSelect.size()));
                }
            }
        });
        // Highlights index 0, matching the initial empty value of APP_SELECT_ID.
        setCheckSelectType(0);
    }

    /**
     * 设置选中栏目
     *
     * @param type
     */
    private void setCheckSelectType(int type) {
        for (int i = 0; i < app_ac_more_select_layout.getChildCount(); i++) {
            View gview = app_ac_more_select_layout.getChildAt(i);
            // Each child's tag is the Integer index set in createSelectView, and toString followed
            // by parseInt recovers it: tag 2 gives "2", then 2. A child without a numeric tag
            // would throw here.
            int index = Integer.parseInt(gview.getTag().toString());
            LinearLayout gvlayout = (LinearLayout) gview
                    .findViewById(R.id.app_culture_select_items_layout);
            TextView gvTv = (TextView) gview.findViewById(R.id.app_culture_select_items_tv);
            if (type == index) {
                gvlayout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                gvTv.setTextColor(getResources().getColor(R.color.app_common_color));
            } else {
                gvlayout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                gvTv.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            }
        }
    }

    private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // v is the inner layout, whose tag is the string "" + i from createSelectView. A click
            // only updates the highlight and APP_SELECT_ID. No request is made until the panel is
            // closed by the button or the outside area, both of which call autoRefresh. For
            // example, tapping index 0 finds tid "-1" and clears APP_SELECT_ID.
            int position = Integer.parseInt(v.getTag().toString());
            setCheckSelectType(position);
            if (appSelect.get(position).getTid().equals("-1")) {
                APP_SELECT_ID = "";
            } else {
                APP_SELECT_ID = appSelect.get(position).getTid();
            }

        }
    };

    /**
     * Gives each tag view two tags: the inner layout gets the string index for clicks, and the
     * outer view gets the Integer index for setCheckSelectType. The name is read from appSelect,
     * so appSelect must hold index i.
     */
    private View createSelectView(int i, int listSize) {
        View tagView = getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);
        LinearLayout linearLayout = (LinearLayout) tagView.findViewById(R.id.app_culture_select_items_layout);
        TextView textView = (TextView) tagView.findViewById(R.id.app_culture_select_items_tv);
        textView.setText(appSelect.get(i).getName());
        linearLayout.setTag("" + i);
        linearLayout.setOnClickListener(selectOnClickListener);
        tagView.setTag(i);
        return tagView;
    }

    /**
     * Requests the tag list once, from initView. A failure is only logged, which leaves the panel
     * without tags.
     */
    private void updateSelectData() {
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.10/mzwh/api/taxnomy/tax_minzu", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                XLog.e(res);
                bindSelect(res);
            }
        });
    }

    /**
     * Same effect as tapping outside the panel: reload with the current APP_SELECT_ID, then hide
     * the panel.
     */
    private View.OnClickListener selectBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_refreshLayout.autoRefresh();
            app_culture_info_select_layout.setVisibility(View.GONE);
        }
    };

    /**
     * Filter value for list requests. Empty means no filter, and field_ethnic_group_tid is then
     * left out. Both refresh and load-more read its current value.
     */
    private String APP_SELECT_ID = "";

    private void updateListData() {
        PAGE = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + PAGE);
        // With tid "5" selected, the params are page "0" and field_ethnic_group_tid "5". With the
        // "全部" entry selected, only page is sent.
        if (APP_SELECT_ID.length() != 0) {
            params.put("field_ethnic_group_tid", APP_SELECT_ID);
        }
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.10/mzwh/api/app_mzwh", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Exceptions while reading or binding are caught and printed, so finishRefresh
                // below stops the spinner on every delivered response.
                try {
                    String res = response.body().string();
                    XLog.e(res);
                    bindView(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    private void addListData() {
        // Raised before the request, so the first load-more after a refresh asks for page 1.
        PAGE++;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + PAGE);
        if (APP_SELECT_ID.length() != 0) {
            params.put("field_ethnic_group_tid", APP_SELECT_ID);
        }
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://203.0.113.10/mzwh/api/app_mzwh", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls the counter back so a retry asks for the same page. With PAGE at 0,
                // load-more sends 1, a failure returns it to 0, and the retry sends 1 again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String res = response.body().string();
                    XLog.e(res);
                    bindLoadMoreView(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether binding succeeded or threw, so the footer always stops on a
                // delivered response.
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
