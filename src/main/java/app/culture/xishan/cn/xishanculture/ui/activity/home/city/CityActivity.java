/*
 * Shows a city list screen whose list is filled once the automatic pull-to-refresh has fired.
 * After the views are bound, initView starts a refresh at once. After a 100 ms delay, the refresh
 * handler runs bindView, which fills the list with one fixed city entry and closes the refresh
 * header. The header text is built from the province, city and area strings stored in shared
 * preferences. Refresh events travel from the listener to setOnRefresh, then through a delayed
 * message with what 1 to handlerRefresh, and from there to bindView.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.city;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCityEntity;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.city.CityRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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

public class CityActivity extends CustomFragmentActivity {

    /**********************************************标题view控件*******************************/
    /**
     * 下拉刷新view控件
     */
    SmartRefreshLayout app_common_refreshLayout;
    /**
     * 列表view控件
     **/
    RecyclerView app_common_list;
    /**
     * 搜索view控件
     */
    TextView app_home_head_bar_search_edt;
    /**值**/
    private int PAGE = 0;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int size = s.toString().length();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * 适配器
     **/
    private CityRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * 列表
     **/
    private List<AppCityEntity> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_city_layout);
        // ButterKnife.bind must run before initView: the three view fields stay null until
        // CityActivity_ViewBinding assigns them, and initView uses all three straight away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        /**设置刷新**/
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(CityActivity.this));//设置下拉刷新头
        // The listener is registered before autoRefresh below, so the automatic refresh reaches
        // setOnRefresh and then bindView.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);//设置监听

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Child views go back to the shared view pool when the RecyclerView detaches from its
        // window.
        layoutManager.setRecycleChildrenOnDetach(true);//回收item
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);

        // Starts the refresh animation, which leads to the delayed bindView call that fills the
        // list; the location text below is set without waiting for it.
        app_common_refreshLayout.autoRefresh();

        /** 显示系统定位信息 **/
        String area = SystemUtils.getSharedPreferences(this, "area");
        String city = SystemUtils.getSharedPreferences(this, "city");
        String province = SystemUtils.getSharedPreferences(this, "province");
        // Each non-empty part is appended in the order province, city, area, with no separator.
        // For example, province "P", an empty city and area "A" give "当前定位:PA"; with all three
        // empty, only the prefix remains.
        String text = "当前定位:";
        if (!TextUtils.isEmpty(province)) {
            text += province;
        }
        if (!TextUtils.isEmpty(city)) {
            text += city;
        }
        if (!TextUtils.isEmpty(area)) {
            text += area;
        }
        app_home_head_bar_search_edt.setText(text);
    }

    /**
     * 初始化view
     **/
    private void bindView() {
        //更新刷新控件
        app_common_refreshLayout.finishRefresh();
        //添加数据
        AppCityEntity item = new AppCityEntity();
        item.setCityName("沈阳市");
        // A new list and a new adapter are built on every refresh, so repeated pull-downs keep
        // showing exactly one row instead of adding copies.
        list = new ArrayList<>();
        list.add(item);
        //加载数据
        appCommonRecyclerAdapter = new CityRecyclerAdapter(this, list);
        //显示数据
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs this block at once when already on the main thread, which is
                // the case when called from handlerRefresh, and posts it there otherwise.
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /****************************************初始化监听****************************************************/
    /*************************加在更多监听***************************/
    private boolean hasLoadMoreView = true;
    /**
     * 上次加载数量
     **/
    private int pageindex = 1;
    /**
     * 是否在加在更多数据
     **/
    private boolean isLoadMore = false;
    /**
     * Sets isLoadMore when the list settles with its last item fully in view after a downward
     * scroll. isSlidingToLast keeps only the direction of the most recent scroll step, and this
     * class only ever moves isLoadMore from false to true.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 判断是否滚动到底部
            if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                // For example, with 20 items, index 19 fully visible and a last onScrolled dy of
                // 8, both checks pass; a last step with dy of 0 or less blocks the flag even at
                // the bottom.
                if (isSlidingToLast) {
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

            // A dy of 0 counts as not sliding down, so a step with no vertical movement clears the
            // direction flag.
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    /*************************刷新监听*************************/
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };
    /**
     * Created by the no-argument Handler constructor while the activity is constructed, so it uses
     * that thread's looper and bindView runs there. Messages other than what 1 are ignored.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                /** 更新界面 **/
                bindView();
            }
        }
    };

    public void setOnRefresh() {
        // Waits 100 ms, then sends a what-1 message to the same handler instead of calling
        // bindView directly, so bindView runs in a later message of that looper.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }
        }, 100);
    }

    /*************************加载更多监听***************************/
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    public void setLoadMore() {
        // Follows the same pattern as setOnRefresh: after a 100 ms delay, a what-1 message is sent
        // to handlerLoadMore.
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
     * 更新列表数据
     **/
    private void updateListData() {
        // Always requests page 0 and sends the header's current text as "keys", for example the
        // location string written in initView.
        PAGE = 0;
        Map<String, String> data = new HashMap<String, String>();
        data.put("page", PAGE + "");
        data.put("keys", app_home_head_bar_search_edt.getText().toString());
        new OkHttp3Utlis().getOkHttp("http://203.0.113.10/api/search", data, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Errors while reading the body are only printed. finishRefresh runs after the try
                // block, so the header closes whether or not the body could be read; the body is
                // logged and not bound to the list.
                try {
                    String json = response.body().string();
                    XLog.e(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();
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
