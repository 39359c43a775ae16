/*
 * Shows the signed-in user's venue reservations in two tabs, upcoming and past, inside a
 * pull-to-refresh, load-more list. A pull or an autoRefresh call goes through a Handler with a 100
 * ms delay, then POSTs the stored uid to the reservation endpoint; load-more also sends a page
 * number. The JSON reply is parsed into AppUserPlaceEntity. A refresh replaces both lists and
 * builds a new adapter for the tab chosen by SELECT_INDEX. A load-more appends to both lists and
 * notifies the current adapter. Changing tabs sets SELECT_INDEX and then starts a refresh, so the
 * list is always rebuilt from a fresh response.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppUserPlaceEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.user.AppUserAdapterCallBack;
import app.culture.xishan.cn.xishanculture.ui.adapter.user.UserPlaceComeRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.adapter.user.UserPlacePastRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 场馆预约
 *
 * */
public class UserPlaceFragmentActivity extends CustomFragmentActivity{
/*
* 头部标题控件
* */
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
     /*
* 分栏布局控件
* */
    @BindView(R.id.app_info_column_layout)
    LinearLayout app_info_column_layout;
    /*
* 主页内容部分容器布局
* */
    @BindView(R.id.app_home_content_layout)
    FrameLayout app_home_content_layout;
    /*
* 分栏按钮
* */
    @BindView(R.id.app_info_column_1)
    FrameLayout app_info_column_1;
    /**
     * Second tab button; initView tags it "1" so a click selects the past-reservation tab.
     */
    @BindView(R.id.app_info_column_2)
    FrameLayout app_info_column_2;
/*
* 分栏按钮tag标识控件1,2
* */
    @BindView(R.id.app_info_column_items_view_tag)
    View app_info_column_items_view_tag_1;
    /**
     * Indicator under the second tab, shown only while SELECT_INDEX is 1.
     */
    @BindView(R.id.app_info_column_items_view_tag_2)
    View app_info_column_items_view_tag_2;
/*
* 按钮标题文字控件
* */
    @BindView(R.id.app_info_column_items_tv_title)
    TextView app_info_column_items_tv_title;

    @BindView(R.id.app_info_column_items_tv_title_2)
    TextView app_info_column_items_tv_title_2;
/*
* 主内容部分SmartRefreshLayout
* */
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    /**
     * Scrolling list inside the refresh layout; it gets a vertical LinearLayoutManager in initView
     * and a new adapter on every successful refresh.
     */
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;
/*
* 加载数据控件(loading)
* */
    @BindView(R.id.app_common_loading_layout)
    LinearLayout app_common_loading_layout;
/*
* 内容显示数据列表
* */
    private RecyclerView.Adapter appCommonRecyclerAdapter;
    //列表内控件点击事件回调接口
    private AppUserAdapterCallBack appUserAdapterCallBack=new AppUserAdapterCallBack() {
        // Called by the upcoming-list adapter when an item action succeeds: it shows the server
        // message and calls autoRefresh so the list reloads. The type argument is not used here.
        @Override
        public void success(int type,final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UserPlaceFragmentActivity.this, message, Toast.LENGTH_SHORT).show();
                    app_common_refreshLayout.autoRefresh();
                }
            });
        }

        // A failed item action only shows the message and leaves the list as it is, with no
        // reload.
        @Override
        public void faile(int type,final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UserPlaceFragmentActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, otherwise every @BindView field
        // stays null.
        setContentView(R.layout.app_user_place_layout);
        ButterKnife.bind(this);
        // initView uses the bound views, so it has to run after bind.
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("场馆预约");
        // The loading layout doubles as the empty-state notice; it stays hidden until a response
        // shows that the selected list is empty.
        app_common_loading_layout.setVisibility(View.GONE);//状态提示信息
        app_common_list.setVisibility(View.VISIBLE);//显示列表控件

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(mLayoutManager);

        // autoRefresh fires onRefreshListener, which issues the first request for the default tab
        // (SELECT_INDEX 0).
        app_common_refreshLayout.autoRefresh();
        app_info_column_1.setOnClickListener(columnClickListener);
        app_info_column_2.setOnClickListener(columnClickListener);
        // These string tags are parsed into the tab index by columnClickListener: "0" is upcoming
        // and "1" is past.
        app_info_column_1.setTag("0");
        app_info_column_2.setTag("1");
        // Styles the first tab as selected, which matches the initial SELECT_INDEX of 0.
        bindColumn();
    }

    /**下拉刷新监听*/
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };
    /**上拉加载监听*/
    private OnLoadMoreListener onLoadMoreListener=new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };
    /**分栏按钮单击事件监听器*/
    private View.OnClickListener columnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the two tab buttons use this listener, and their tags are set to "0" and "1" in
            // initView.
            int tid=Integer.parseInt(view.getTag().toString());
            setColumn(tid);
        }
    };

    /**
     * Handles a refresh response by replacing both lists and building the adapter that matches the
     * current tab.
     */
    private void bindView(String JSON) {
        AppUserPlaceEntity entity= JSONHelper.getObject(JSON,AppUserPlaceEntity.class);
        // An unparseable reply leaves the current lists and adapter in place and only stops the
        // refresh spinner.
        if (entity == null){
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishRefresh();
            return;
        }
        // A "fail" status shows the server's message on the UI thread and keeps the old data.
        if(entity.getStatus().equals("fail")){
            final String failMessage = entity.getMessage();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UserPlaceFragmentActivity.this,failMessage,Toast.LENGTH_SHORT).show();
                }
            });
            app_common_refreshLayout.finishRefresh();
            return;
        }
        // Both lists are replaced whichever tab is shown, so the other tab's data is current as
        // well.
        upcomingList=entity.getResult().getUpcoming();
        pastList=entity.getResult().getBypast();
        // The adapter is chosen by SELECT_INDEX when the response arrives. Only the upcoming
        // adapter receives appUserAdapterCallBack, so only that tab reports item actions.
        if(SELECT_INDEX==0){
            appCommonRecyclerAdapter=new UserPlaceComeRecyclerAdapter(UserPlaceFragmentActivity.this, upcomingList, appUserAdapterCallBack);
        }else{
            appCommonRecyclerAdapter=new UserPlacePastRecyclerAdapter(UserPlaceFragmentActivity.this, pastList);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(SELECT_INDEX==0){
                    // With an empty selected list, the notice is shown in place of the list, for
                    // example after a refresh that returns no upcoming reservations.
                    if(upcomingList.size()==0) {
                        app_common_loading_layout.setVisibility(View.VISIBLE);
                        app_common_list.setVisibility(View.GONE);
                    }else{
                        app_common_loading_layout.setVisibility(View.GONE);
                        app_common_list.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(pastList.size()==0) {
                        app_common_loading_layout.setVisibility(View.VISIBLE);
                        app_common_list.setVisibility(View.GONE);
                    }else{
                        app_common_loading_layout.setVisibility(View.GONE);
                        app_common_list.setVisibility(View.VISIBLE);
                    }
                }
                // The new adapter is attached on every refresh, which drops the old scroll
                // position and rows.
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles a load-more response by appending the next page of both lists.
     */
    private void bindLoadMoreView(String JSON) {
        AppUserPlaceEntity entity= JSONHelper.getObject(JSON,AppUserPlaceEntity.class);
        if (entity == null){
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // A reply with no result block is treated like an unparseable one: a toast appears and the
        // loading footer stops.
        if (entity.getResult() == null){
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        final AppUserPlaceEntity.ResultBean more = entity.getResult();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both lists grow together, so after refresh (page 0) and two load-mores, each tab
                // holds pages 0 to 2. Only the current adapter is notified.
                upcomingList.addAll(more.getUpcoming());
                pastList.addAll(more.getBypast());
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**绑定分栏样式**/
    private void bindColumn(){
        // Initial selected-tab style: dark text and a visible indicator on tab one, grey text and
        // a hidden indicator on tab two.
        app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
        app_info_column_items_tv_title_2.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
        app_info_column_items_view_tag_1.setVisibility(View.VISIBLE);
        app_info_column_items_view_tag_2.setVisibility(View.GONE);
    }

    /**设置分栏样式**/
    private void setColumn(int tid){
        // Only 0 and 1 change the style and SELECT_INDEX; any other value skips straight to the
        // refresh below.
        switch (tid){
            case 0:
                app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
                app_info_column_items_tv_title_2.setTextColor(getResources().getColor(R.color.app_858585_txt_color));

                app_info_column_items_view_tag_1.setVisibility(View.VISIBLE);
                app_info_column_items_view_tag_2.setVisibility(View.GONE);

                app_common_loading_layout.setVisibility(View.GONE);//状态提示信息
                app_common_list.setVisibility(View.VISIBLE);//显示列表控件
                // SELECT_INDEX must be set before autoRefresh, because bindView reads it to pick
                // the adapter.
                SELECT_INDEX=0;
                break;
            case 1:
                app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
                app_info_column_items_tv_title_2.setTextColor(getResources().getColor(R.color.app_333333_txt_color));

                app_info_column_items_view_tag_1.setVisibility(View.GONE);
                app_info_column_items_view_tag_2.setVisibility(View.VISIBLE);

                app_common_loading_layout.setVisibility(View.GONE);//状态提示信息
                app_common_list.setVisibility(View.VISIBLE);//显示列表控件
                SELECT_INDEX=1;
                break;
        }
        // Reloads from page 0 for the newly chosen tab.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * Stays null until the first successful refresh; bindLoadMoreView appends to it.
     */
    private List<AppUserPlaceEntity.ResultBean.UpcomingBean> upcomingList;
    private List<AppUserPlaceEntity.ResultBean.BypastBean> pastList;
    /**
     * Page counter: refresh resets it to 0, and each load-more increments it before sending, so
     * the first load-more requests page 1.
     */
    private int PAGE=0;
    private int SELECT_INDEX=0;//0已预约 1已过期

    /**下拉刷新消息处理**/
    private Handler handlerRefresh=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1 start a refresh; setOnRefresh sends exactly that.
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    /**上拉加载消息处理**/
    private Handler handlerLoadMore=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    /**下拉刷新实现**/
    public void setOnRefresh(){
        // The no-argument Handler is bound to the looper of the thread that built the activity.
        // After 100 ms the runnable sends the message, and handleMessage calls updateListData on
        // that same thread.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }
    /**上拉加载实现**/
    public void setLoadMore(){
        // Same 100 ms delayed path as the refresh, ending in addListData.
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
     * Refresh request: sends only uid, with no page parameter, and hands the reply to bindView.
     */
    private void updateListData() {
        // Resetting here makes the next load-more ask for page 1 again, whatever was loaded
        // before.
        PAGE = 0;
        // The uid comes from shared preferences stored under the key "uid".
        String uid = SystemUtils.getSharedPreferences(this,"uid");
        String url = "http://203.0.113.10/api/my-reservation";
        Map<String, String > map = new HashMap<>();
        map.put("uid",uid);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttp(url,map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On a network failure the lists stay unchanged and only the refresh spinner
                // stops.
                app_common_refreshLayout.finishRefresh();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any exception while reading or binding the body is logged and swallowed, so the
                // finishRefresh call below still runs.
                try {
                    String resTxt = response.body().string();
                    XLog.e(resTxt);
                    bindView(resTxt);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // This also runs when bindView has already stopped the spinner for a null or
                // "fail" reply.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }
    private void addListData() {
        // Incremented before the request, so this call sends the next page number.
        PAGE++;
        String uid = SystemUtils.getSharedPreferences(this,"uid");
        String url = "http://203.0.113.10/api/my-reservation";
        Map<String,String> map=new HashMap<>();
        map.put("page",PAGE+"");
        map.put("uid",uid);
        OkHttp3Utlis okHttp3Utlis=new OkHttp3Utlis();
        okHttp3Utlis.postOkhttp(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls the counter back so a retry asks for the same page: PAGE goes 1 to 2, the
                // call fails, it returns to 1, and the next load-more requests 2 again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String resTxt = response.body().string();
                    XLog.e(resTxt);
                    bindLoadMoreView(resTxt);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // The loading footer stops after the reply is handled, including when parsing
                // threw.
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
