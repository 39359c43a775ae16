/*
 * Shows the current user's event sign-ups in two tabs: tab 0 lists upcoming events and tab 1 lists
 * past ones. A pull-to-refresh or load-more gesture goes through a 100 ms delayed message on a
 * main-thread Handler, then a paged POST carrying the stored uid. The OkHttp callback passes the
 * JSON to bindView, which replaces the lists and rebuilds the adapter, or to bindLoadMoreView,
 * which appends to the lists. PAGE, SELECT_INDEX, both lists and the adapter are shared across
 * these steps. A successful adapter action and a matching broadcast each re-run the full refresh.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import app.culture.xishan.cn.xishanculture.common.entity.AppUserAcEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.user.AppUserAdapterCallBack;
import app.culture.xishan.cn.xishanculture.ui.adapter.user.UserActivityComeRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.adapter.user.UserActivityPastRecyclerAdapter;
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
import okhttp3.Response;

public class UserAcFragmentActivity extends CustomFragmentActivity {

  @BindView(R.id.app_common_head_tv_title) TextView app_common_head_tv_title;
  @BindView(R.id.app_info_column_layout) LinearLayout app_info_column_layout;
  @BindView(R.id.app_home_content_layout) FrameLayout app_home_content_layout;//整体流程展示区域

  //****首页栏目相关*********************
  @BindView(R.id.app_info_column_1) FrameLayout app_info_column_1;
  @BindView(R.id.app_info_column_2) FrameLayout app_info_column_2;

  @BindView(R.id.app_info_column_items_tv_title) TextView app_info_column_items_tv_title;
  @BindView(R.id.app_info_column_items_tv_title_2) TextView app_info_column_items_tv_title_2;

  @BindView(R.id.app_info_column_items_view_tag) View app_info_column_items_view_tag_1;
  @BindView(R.id.app_info_column_items_view_tag_2) View app_info_column_items_view_tag_2;

  @BindView(R.id.app_common_refreshLayout) SmartRefreshLayout app_common_refreshLayout;
  @BindView(R.id.app_common_list) RecyclerView app_common_list;
  @BindView(R.id.app_common_loading_layout) LinearLayout app_common_loading_layout;

  /**
   * bindView rebuilds this for the selected tab on every full refresh. Load-more only calls
   * notifyDataSetChanged on it after appending to the lists.
   */
  private RecyclerView.Adapter appCommonRecyclerAdapter;

  /**
   * Both lists are replaced from each refresh response and appended to on each load-more,
   * whichever tab is selected.
   */
  private List<AppUserAcEntity.ResultBean.UpcomingBean> upcomingList;
  private List<AppUserAcEntity.ResultBean.BypastBean> pastList;

  /**
   * qrcodeIF creates and registers this receiver, and onDestroy unregisters it.
   */
  private QRcodeReceiver qRcodeReceiver;

  //************个人活动报名列表**************
  private int PAGE = 0;
  /**
   * 0 selects the upcoming tab and 1 the past tab. setColumn sets it, and bindView reads it to
   * pick the adapter and the list that decides whether the empty view shows. PAGE above is the
   * last page requested: refresh resets it to 0 and load-more advances it.
   */
  private int SELECT_INDEX = 0;

  /**
   * Only the upcoming-tab adapter gets this callback. Both methods post to the UI thread, so they
   * can be called from any thread. success also triggers a full page-0 refresh, and faile only
   * shows the message.
   */
  private AppUserAdapterCallBack appUserAdapterCallBack = new AppUserAdapterCallBack() {
    @Override public void success(int i, String message) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          Toast.makeText(UserAcFragmentActivity.this, message, Toast.LENGTH_SHORT).show();
          app_common_refreshLayout.autoRefresh();
        }
      });
    }

    @Override public void faile(int i, String message) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          Toast.makeText(UserAcFragmentActivity.this, message, Toast.LENGTH_SHORT).show();
        }
      });
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_user_ac_layout);
    // Views must be bound before initView, because initView touches every bound field.
    ButterKnife.bind(UserAcFragmentActivity.this);
    initView();
  }

  /**
   * 加载视图
   */
  private void initView() {

    // Registers the broadcast receiver, so a refresh request can arrive as soon as the screen is
    // set up.
    qrcodeIF();

    app_common_head_tv_title.setText("活动报名");

    // This layout serves as the empty/failure view, so it starts hidden and bindView shows it when
    // there is nothing to list.
    app_common_loading_layout.setVisibility(View.GONE);

    app_common_refreshLayout.setRefreshHeader(new MaterialHeader(UserAcFragmentActivity.this));
    //下拉刷新
    app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
    app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);

    LinearLayoutManager layoutManager = new LinearLayoutManager(UserAcFragmentActivity.this);

    // Lets the layout manager recycle its child views when the RecyclerView is detached.
    layoutManager.setRecycleChildrenOnDetach(true);

    //垂直布局
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    app_common_list.setLayoutManager(layoutManager);

    app_common_list.setVisibility(View.VISIBLE);

    //首次加载刷新
    app_common_refreshLayout.autoRefresh();

    //************首页栏目*****************
    app_info_column_1.setOnClickListener(columnClickListener);
    app_info_column_2.setOnClickListener(columnClickListener);

    //栏目选择初始化
    app_info_column_1.setTag("0");
    app_info_column_2.setTag("1");

    // Paints tab 0 as selected to match SELECT_INDEX = 0. It does not go through setColumn, which
    // would queue a second autoRefresh.
    bindColumn();
  }

  /**
   * Runs on the OkHttp callback thread. An unparsable body shows a toast and the empty view, a
   * "fail" status shows only the empty view, and any other status reads the result. For example,
   * with SELECT_INDEX 1 and an empty bypast list, the empty view is shown and the list is hidden.
   */
  private void bindView(String result) {

    AppUserAcEntity myEntity = JSONHelper.getObject(result, AppUserAcEntity.class);
    if (null == myEntity) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          SystemUtils.showToast(UserAcFragmentActivity.this, "数据请求异常，请稍后再试");
          app_common_loading_layout.setVisibility(View.VISIBLE);
          app_common_list.setVisibility(View.GONE);
        }
      });
      app_common_refreshLayout.finishRefresh();
      return;
    }

    // Only the exact status "fail" counts as failure. Every other status value falls through to
    // reading the result.
    if (myEntity.getStatus().equals("fail")) {//失败
      runOnUiThread(new Runnable() {
        @Override public void run() {
          app_common_loading_layout.setVisibility(View.VISIBLE);
          app_common_list.setVisibility(View.GONE);
        }
      });
      app_common_refreshLayout.finishRefresh();
      return;
    }

    // Both lists are stored even though only one tab is shown, so load-more can append to either.
    upcomingList = myEntity.getResult().getUpcoming();
    pastList = myEntity.getResult().getBypast();

    // The adapter is built here, but it is attached and notified only inside the UI-thread
    // runnable below.
    if (SELECT_INDEX == 0) {
      appCommonRecyclerAdapter =
          new UserActivityComeRecyclerAdapter(UserAcFragmentActivity.this, upcomingList,
              appUserAdapterCallBack);
    } else {
      appCommonRecyclerAdapter =
          new UserActivityPastRecyclerAdapter(UserAcFragmentActivity.this, pastList);
    }

    runOnUiThread(new Runnable() {
      @Override public void run() {

        if (SELECT_INDEX == 0) {
          if (upcomingList.size() == 0) {
            app_common_loading_layout.setVisibility(View.VISIBLE);
            app_common_list.setVisibility(View.GONE);
          } else {
            app_common_loading_layout.setVisibility(View.GONE);
            app_common_list.setVisibility(View.VISIBLE);
          }
        } else {
          if (pastList.size() == 0) {
            app_common_loading_layout.setVisibility(View.VISIBLE);
            app_common_list.setVisibility(View.GONE);
          } else {
            app_common_loading_layout.setVisibility(View.GONE);
            app_common_list.setVisibility(View.VISIBLE);
          }
        }
        app_common_list.setAdapter(appCommonRecyclerAdapter);
        appCommonRecyclerAdapter.notifyDataSetChanged();
      }
    });
  }

  //加载更多
  private void bindLoadMoreView(String result) {

    // Rejects a null entity or a null result with a toast and ends the load-more. Otherwise the
    // new page's upcoming and past items are appended on the UI thread. PAGE stays advanced on
    // these error paths; only a network failure rolls it back.
    AppUserAcEntity myEntity = JSONHelper.getObject(result, AppUserAcEntity.class);
    if (null == myEntity) {
      SystemUtils.showToast(UserAcFragmentActivity.this, "数据请求异常，请稍后再试");
      app_common_refreshLayout.finishLoadMore();
      return;
    }

    if (null == myEntity.getResult()) {
      SystemUtils.showToast(UserAcFragmentActivity.this, "数据请求异常，请稍后再试");
      app_common_refreshLayout.finishLoadMore();
      return;
    }

    // Declared final so the UI-thread runnable can capture it.
    final AppUserAcEntity.ResultBean more = myEntity.getResult();

    runOnUiThread(new Runnable() {
      @Override public void run() {
        // Appending to both lists keeps each tab's data paged in step. The adapter wraps one of
        // these lists, and notifyDataSetChanged redraws it.
        upcomingList.addAll(more.getUpcoming());
        pastList.addAll(more.getBypast());
        appCommonRecyclerAdapter.notifyDataSetChanged();
      }
    });
  }

  //首页栏目
  private void bindColumn() {
    // Same visuals as setColumn case 0, but it changes no state and starts no refresh.
    app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
    app_info_column_items_tv_title_2.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
    app_info_column_items_view_tag_1.setVisibility(View.VISIBLE);
    app_info_column_items_view_tag_2.setVisibility(View.GONE);
  }

  /**
   * The index comes from the clicked tab's tag. Values other than 0 and 1 change nothing visually
   * but still trigger a refresh. The refresh goes through updateListData, so switching tabs always
   * refetches page 0.
   */
  private void setColumn(int index) {
    switch (index) {
      case 0:
        app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
        app_info_column_items_tv_title_2.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
        app_info_column_items_view_tag_1.setVisibility(View.VISIBLE);
        app_info_column_items_view_tag_2.setVisibility(View.GONE);
        // Shows the list straight away. bindView switches to the empty view once the response
        // shows no items.
        app_common_loading_layout.setVisibility(View.GONE);
        app_common_list.setVisibility(View.VISIBLE);
        SELECT_INDEX = 0;
        break;
      case 1:
        app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
        app_info_column_items_tv_title_2.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
        app_info_column_items_view_tag_1.setVisibility(View.GONE);
        app_info_column_items_view_tag_2.setVisibility(View.VISIBLE);
        app_common_loading_layout.setVisibility(View.GONE);
        app_common_list.setVisibility(View.VISIBLE);
        SELECT_INDEX = 1;
        break;
      default:
        break;
    }
    // Fires onRefreshListener, which leads to setOnRefresh and then updateListData.
    app_common_refreshLayout.autoRefresh();
  }

  //刷新
  private OnRefreshListener onRefreshListener = new OnRefreshListener() {
    @Override public void onRefresh(RefreshLayout refreshLayout) {
      XLog.e("refresh");
      setOnRefresh();
    }
  };

  //加载更多
  private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
    @Override public void onLoadMore(RefreshLayout refreshLayout) {
      setLoadMore();
    }
  };

  //首页栏目点击事件
  private View.OnClickListener columnClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      // The tags are the strings "0" and "1", set in initView. A tag that is not numeric would
      // make parseInt throw NumberFormatException.
      int index = Integer.parseInt(v.getTag().toString());
      setColumn(index);
    }
  };

  //刷新消息处理
  private Handler handlerRefresh = new Handler() {
    // Created during Activity construction, so this Handler is bound to the main looper and its
    // messages are handled on the main thread.
    @Override public void handleMessage(Message msg) {
      if (msg.what == 1) {
        //下拉刷新
        updateListData();
      }
    }
  };

  //加载更多消息处理
  private Handler handlerLoadMore = new Handler() {
    @Override public void handleMessage(Message msg) {
      if (msg.what == 1) {
        addListData();
      }
    }
  };

  /**
   * Posts a runnable that runs after 100 ms and sends message 1 to the same handler. The fetch
   * therefore starts about 100 ms after the gesture, on the main thread.
   */
  public void setOnRefresh() {
    //延迟100毫秒后发送一个消息
    handlerRefresh.postDelayed(new Runnable() {
      @Override public void run() {
        Message message = new Message();
        message.what = 1;
        handlerRefresh.sendMessage(message);
      }
    }, 100);
  }

  public void setLoadMore() {
    //延迟100毫秒后发送一个消息
    handlerLoadMore.postDelayed(new Runnable() {
      @Override public void run() {
        Message message = new Message();
        message.what = 1;
        handlerLoadMore.sendMessage(message);
      }
    }, 100);
  }

  private void updateListData() {
    // A refresh always fetches page 0. After two load-mores PAGE is 2, and refreshing sends "0"
    // again.
    PAGE = 0;
    // The uid is read from shared preferences under the key "uid" and sent as-is.
    String UID = SystemUtils.getSharedPreferences(UserAcFragmentActivity.this, "uid");

    Map<String, String> map = new HashMap<>();
    map.put("page", "" + PAGE);
    map.put("uid", UID);

    OkHttp3Utlis okhttp = new OkHttp3Utlis();
    okhttp.postOkhttp("http://203.0.113.1/api/my-events", map, new okhttp3.Callback() {

      @Override public void onFailure(Call call, IOException e) {
        XLog.e(e.toString());
        //加载失败
        app_common_refreshLayout.finishRefresh();
      }

      @Override public void onResponse(Call call, Response response) throws IOException {

        // A parsing or binding exception is caught here, so finishRefresh below still runs and the
        // spinner stops.
        try {
          String result = response.body().string();
          XLog.e(result);

          bindView(result);
        } catch (Exception e) {
          e.printStackTrace();
        }

        //结束刷新
        app_common_refreshLayout.finishRefresh();
      }
    });
  }

  private void addListData() {
    // The counter is advanced before sending, so from PAGE 0 this requests page "1".
    PAGE++;// 上拉加载
    String UID = SystemUtils.getSharedPreferences(UserAcFragmentActivity.this, "uid");

    Map<String, String> map = new HashMap<>();
    map.put("page", "" + PAGE);
    map.put("uid", UID);

    OkHttp3Utlis okhttp = new OkHttp3Utlis();
    okhttp.postOkhttp("http://203.0.113.1/api/my-events", map, new okhttp3.Callback() {

      @Override public void onFailure(Call call, IOException e) {
        XLog.e(e.toString());
        //加载失败
        app_common_refreshLayout.finishLoadMore();
        // Rolls back the increment, so the next load-more after a network failure asks for the
        // same page again.
        --PAGE;
      }

      @Override public void onResponse(Call call, Response response) throws IOException {

        try {
          String result = response.body().string();
          XLog.e(result);

          bindLoadMoreView(result);//加载更多内容
        } catch (Exception e) {
          e.printStackTrace();
        }

        //结束加载
        app_common_refreshLayout.finishLoadMore();
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registerReceiver call in qrcodeIF, which initView makes during onCreate.
    unregisterReceiver(qRcodeReceiver);
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  //*******广播接收*******************************
  //二维码
  private class QRcodeReceiver extends BroadcastReceiver {
    /**
     * Only the custom action is handled, and only an "action" extra equal to "qrcode" triggers a
     * refresh. If the extra is missing, action.equals throws NullPointerException, the catch
     * absorbs it, and nothing else happens.
     */
    @Override public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("app.culture.xishan.cn.xishanculture.qrcode")) {
        String action = intent.getStringExtra("action");
        try {
          if (action.equals("qrcode")) {
            app_common_refreshLayout.autoRefresh();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  //扫码
  private void qrcodeIF() {
    // Registered at runtime with a filter for a single action, so the receiver listens only
    // between onCreate and onDestroy.
    qRcodeReceiver = new QRcodeReceiver();
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("app.culture.xishan.cn.xishanculture.qrcode");

    registerReceiver(qRcodeReceiver, localIntentFilter);
  }
}
