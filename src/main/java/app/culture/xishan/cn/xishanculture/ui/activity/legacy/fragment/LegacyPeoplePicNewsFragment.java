/*
 * Shows a paged, pull-to-refresh list of items fetched from the URL passed in the fragment
 * arguments, with an optional category filter. The view is inflated once in onCreate, and initView
 * wires the refresh layout. Its refresh and load-more callbacks each post a delayed message to a
 * Handler, which starts an HTTP request. Responses are parsed on the OkHttp callback thread and
 * applied to the RecyclerView on the UI thread. A refresh resets PAGE and replaces the adapter,
 * while load-more advances PAGE and appends to the shared list. Category options come from a
 * separate request, and choosing one sets APP_SELECT_ID, which the next refresh sends as a filter.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import app.culture.xishan.cn.xishanculture.common.entity.AppLegacyPeoplePicEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppSelectEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.legacy.LegacyPeoplePicRecyclerAdapter;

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

/**
 * 非遗Fragment文章列表数据
 */
public class LegacyPeoplePicNewsFragment extends Fragment {

  private String CLASS_NAME = LegacyPeoplePicNewsFragment.class.getName();
  private Activity activity;
  private View view;

  private LegacyPeoplePicRecyclerAdapter appCommonRecyclerAdapter;
  private SmartRefreshLayout app_common_refreshLayout;
  private RecyclerView app_common_list;
  /**
   * Zero-based page number sent as the "page" parameter. It is reset to 0 on refresh, incremented
   * before each load-more, and decremented again if that request fails; after a refresh, two
   * successful load-mores send 1 and then 2.
   */
  private int PAGE = 0;
  /**
   * Endpoint for the list, read from the "url" argument in initView and also written to saved
   * state under the same key.
   */
  private String API_URL = "";

  /* 遮罩层*/
  private View app_culture_info_select_hide_layout;
  private LinearLayout app_culture_info_layout_select;
  private LinearLayout app_culture_info_select_layout;
  /* 标题选择*/
  private LinearLayout app_info_column_select_layout;
  private Button app_ac_more_select_btn;
  private FlexboxLayout app_ac_more_select_layout;
  private FrameLayout app_home_content_layout;


  /**
   * Items backing the adapter. A refresh replaces the list and load-more appends to it, so
   * load-more depends on an earlier refresh having set it.
   */
  private List<AppLegacyPeoplePicEntity.NodesBean> list;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    // Inflated once per fragment instance with no parent, so every onCreateView call hands back
    // this same view.
    view = activity.getLayoutInflater().inflate(R.layout.app_legacy_ml_news_layout, null);
    initView();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("url", API_URL);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Returns the view built in onCreate instead of inflating a new one.
    return view;
  }

  public void initView() {
    // The arguments must be set before onCreate; if getArguments() returns null, this line throws.
    API_URL = getArguments().getString("url");
    app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
    app_common_list = view.findViewById(R.id.app_common_list);
    app_ac_more_select_layout = view.findViewById(R.id.app_ac_more_select_layout);
    app_culture_info_select_layout = view.findViewById(R.id.app_culture_info_select_layout);
    app_home_content_layout = view.findViewById(R.id.app_home_content_layout);
    app_culture_info_select_hide_layout = view.findViewById(R.id.app_culture_info_select_hide_layout);
    app_culture_info_layout_select = view.findViewById(R.id.app_culture_info_layout_select);
    app_info_column_select_layout = view.findViewById(R.id.app_info_column_select_layout);
    app_ac_more_select_btn = view.findViewById(R.id.app_ac_more_select_btn);

    // The listeners must be set before autoRefresh below, because autoRefresh fires
    // onRefreshListener, and that listener starts the first page load.
    app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
    app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setRecycleChildrenOnDetach(true);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    app_common_list.setLayoutManager(linearLayoutManager);
    app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);

    //设置 Footer 为经典样式
    app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

    app_common_refreshLayout.autoRefresh();

    app_culture_info_layout_select.setOnClickListener(showSelectOnClickListener);
    app_culture_info_select_hide_layout.setOnClickListener(hideSelectOnClickListener);
    app_ac_more_select_btn.setOnClickListener(selectBtnOnClickListener);

    // The category request runs alongside the first page load, and neither one waits for the
    // other.
    updateSelectData();
  }

  /**
   * Called on the OkHttp callback thread. Parsing happens there, and only the adapter swap runs on
   * the UI thread. Each call builds a new adapter over the new list, so a refresh drops all
   * previously loaded pages.
   */
  private void bindView(final String data) {
    AppLegacyPeoplePicEntity entity = JSONHelper.getObject(data, AppLegacyPeoplePicEntity.class);
    // If parsing fails, only the refresh spinner is stopped and the list already on screen stays
    // as it is.
    if (entity == null) {
      app_common_refreshLayout.finishRefresh();
      return;
    }
    list = entity.getNodes();
    appCommonRecyclerAdapter = new LegacyPeoplePicRecyclerAdapter(activity, list);
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        app_common_list.setAdapter(appCommonRecyclerAdapter);
        appCommonRecyclerAdapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Appends one page to the current list. If the entity is null, the footer spinner stops; if it
   * parsed but has no nodes, a toast is shown first.
   */
  private void bindLoadMoreView(final String data) {
    AppLegacyPeoplePicEntity entity = JSONHelper.getObject(data, AppLegacyPeoplePicEntity.class);
    if (entity == null) {
      app_common_refreshLayout.finishLoadMore();
      return;
    }
    if (entity.getNodes() == null) {
      SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
      app_common_refreshLayout.finishLoadMore();
      return;
    }
    final List<AppLegacyPeoplePicEntity.NodesBean> nodes = entity.getNodes();
    // The list is mutated inside the UI runnable, so the adds and notifyDataSetChanged happen on
    // the same thread where the adapter reads the list.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        for (AppLegacyPeoplePicEntity.NodesBean news : nodes) {
          list.add(news);
        }
        appCommonRecyclerAdapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Remembers the direction of the latest scroll. When scrolling settles with the last item fully
   * visible after moving toward the end, it sets isLoadMore.
   */
  private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
    boolean isSlidingToLast = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        // 懒加载开始
        int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
        // 所有项目的总数（包含header、footer）
        int totalItemCount = manager.getItemCount();
        // 判断是否滚动到底部
        if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
          //加载更多功能的代码
          XLog.e("加载更多DefaultView 加载更多");
          // This only sets the flag; fetching the next page is started by the refresh layout's
          // load-more listener.
          if (isLoadMore == false) {
            isLoadMore = true;
          }
        }
      }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // A positive dy means the content moved toward the end of the list.
      if (dy > 0) {
        //大于0表示正在向上滑动
        isSlidingToLast = true;
      } else {
        //小于等于0表示停止或向下滑动
        isSlidingToLast = false;
      }
    }
  };

  /**
   * 刷新监听
   */
  private OnRefreshListener onRefreshListener = new OnRefreshListener() {
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
      XLog.e("refresh");
      setOnRefresh();
    }
  };

  /**
   * 开始刷新数据
   */
  public void setOnRefresh() {
    // Waits 100 ms, then sends message 1. The handler belongs to the thread that created the
    // fragment, so updateListData is started from that thread.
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
   * 刷新
   */
  private Handler handlerRefresh = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Only what == 1 leads to a reload; any other message is ignored.
      switch (msg.what) {
        case 1:
          updateListData();
          break;
      }
    }
  };

  /**
   * 加载更多监听
   */
  private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
      setLoadMore();
    }
  };

  /**
   * 开始加载更多数据
   */
  public void setLoadMore() {
    // Same 100 ms delayed hand-off as a refresh, but it ends in addListData.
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
   * 加载更多
   */
  private Handler handlerLoadMore = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Only what == 1 loads the next page.
      switch (msg.what) {
        case 1:
          addListData();
          break;
      }
    }
  };

  private View.OnClickListener hideSelectOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Hides the category panel without changing the current selection.
      app_culture_info_select_layout.setVisibility(View.GONE);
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

  /**
   * Category options shown in the panel. Index 0 is always the added "全部" entry with tid "-1", and
   * the option views store indices into this list as their tags.
   */
  private List<AppSelectEntity.NodesBean> appSelect = null;

  /**
   * Tid of the chosen category. When empty, the list requests leave out field_ccr_category_tid, so
   * no filter is applied.
   */
  private String APP_SELECT_ID = "";


  /**
   * 绑定分类数据
   */
  private void bindSelect(final String data) {
    // Called on the OkHttp callback thread; if the data cannot be parsed, no options are built.
    AppSelectEntity entity = JSONHelper.getObject(data, AppSelectEntity.class);
    if (entity == null) {
      app_common_refreshLayout.finishLoadMore();
      return;
    }

    // Adds a "全部" entry with tid "-1" first, so position 0 means "no filter" even when the server
    // returns no nodes.
    AppSelectEntity.NodesBean nodesBean = new AppSelectEntity.NodesBean();
    nodesBean.setName("全部");
    nodesBean.setTid("-1");
    appSelect = new ArrayList<>();
    appSelect.add(nodesBean);
    if (entity.getNodes() != null) {
      appSelect.addAll(entity.getNodes());
    }

    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Each option view is tagged with its index, and setCheckSelectType(0) then highlights
        // "全部" as the starting choice.
        for (int i = 0; i < appSelect.size(); i++) {
          app_ac_more_select_layout.addView(createSelectView(i, appSelect.size()));
        }
        app_info_column_select_layout.removeAllViews();
        // The header starts with a single "全部" label tagged -1, matching the unfiltered state.
        app_info_column_select_layout.addView(createColumnView("全部", -1));
        setCheckSelectType(0);
      }
    });
  }


  /**
   * 设置选中分类
   */
  private void setCheckSelectType(int selectPosition) {
    // Goes through every option view and compares its tag with selectPosition. For example,
    // selecting 2 gives the view tagged 2 the checked background and colour, and resets all others
    // to the unchecked style.
    for (int i = 0; i < app_ac_more_select_layout.getChildCount(); i++) {
      View view = app_ac_more_select_layout.getChildAt(i);
      // Reads the Integer tag that createSelectView puts on the outer view; toString followed by
      // parseInt turns it back into the index.
      int position = Integer.parseInt(view.getTag().toString());
      LinearLayout layout = view.findViewById(R.id.app_culture_select_items_layout);
      TextView textView = view.findViewById(R.id.app_culture_select_items_tv);
      if (selectPosition == position) {
        //选中状态
        layout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
        textView.setTextColor(activity.getResources().getColor(R.color.app_common_color));
      } else {
        // 非选中状态
        layout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
        textView.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
      }
    }
  }

  /**
   * 创建选择分类
   */
  private View createSelectView(int position, int count) {
    // Inflated with no parent; the caller adds it to the flex layout.
    View view = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);
    LinearLayout app_culture_select_items_layout = view.findViewById(R.id.app_culture_select_items_layout);
    TextView app_culture_select_items_tv = view.findViewById(R.id.app_culture_select_items_tv);

    app_culture_select_items_tv.setText(appSelect.get(position).getName());
    // This string tag on the inner layout is the index that selectOnClickListener parses when the
    // option is clicked.
    app_culture_select_items_layout.setTag(position + "");
    app_culture_select_items_layout.setOnClickListener(selectOnClickListener);

    // This Integer tag on the outer view is the one setCheckSelectType compares against.
    view.setTag(position);
    return view;
  }

  /**
   * 创建顶部分类
   */
  private View createColumnView(String info, int position) {
    //设置布局
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    // Sets a 15 dp left margin, converted to pixels for the current screen density.
    params.setMargins(SystemUtils.dip2px(activity, 15), 0, 0, 0);

    TextView textView = new TextView(activity);
    textView.setGravity(Gravity.CENTER);
    textView.setTextSize(15F);
    textView.setTextColor(activity.getResources().getColor(R.color.app_999999_txt_color));
    textView.setText(info);
    textView.setTag(position + "");
    textView.setLayoutParams(params);

    return textView;
  }

  /**
   * 选择分类点击
   */
  private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // v is the inner layout, so its tag is the option's index as a string.
      int position = Integer.parseInt(v.getTag().toString());

      setCheckSelectType(position);

      // Replaces the header label with the chosen category's name.
      app_info_column_select_layout.removeAllViews();
      app_info_column_select_layout.addView(createColumnView(appSelect.get(position).getName(), position));
      // Tid "-1" (the "全部" entry) clears APP_SELECT_ID so the filter parameter is dropped.
      // Choosing an option does not reload the list; it only takes effect when the filter button
      // starts a refresh.
      if (appSelect.get(position).getTid().equals("-1")) {
        APP_SELECT_ID = "";
      } else {
        APP_SELECT_ID = appSelect.get(position).getTid();
      }
    }
  };

  /**
   * 点击筛选按钮
   */
  private View.OnClickListener selectBtnOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // 筛选按钮 点击事件
      app_common_refreshLayout.autoRefresh();

      // The refresh started above reads APP_SELECT_ID from the latest choice; this line then
      // closes the panel.
      app_culture_info_select_layout.setVisibility(View.GONE);
    }
  };


  /**
   * 更新分类数据
   */
  private void updateSelectData() {
    OkHttp3Utlis httpUtlis = new OkHttp3Utlis();
    // Requests the categories with no parameters. A failure is only logged, so the option panel
    // stays empty.
    httpUtlis.getOkHttp("http://203.0.113.10/api/taxnomy/ccr", null, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        XLog.e(e.toString());
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // Reads the body on the OkHttp callback thread before passing it on to bindSelect.
        String data = response.body().string();
        XLog.e(data);
        bindSelect(data);
      }
    });
  }

  /**
   * 重新加载数据
   */
  private void updateListData() {
    // 刷新时从第一页重新加载
    PAGE = 0;
    // Builds the query with page 0, plus field_ccr_category_tid when a category other than "全部" is
    // chosen.
    Map<String, String> param = new HashMap<>();
    param.put("page", "" + PAGE);
    if (APP_SELECT_ID.length() != 0) {
      param.put("field_ccr_category_tid", APP_SELECT_ID);
    }
    OkHttp3Utlis httpUtlis = new OkHttp3Utlis();
    httpUtlis.getOkHttp(API_URL, param, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        XLog.e(e.toString());
        // Stops the spinner on a network failure so the refresh does not stay open.
        app_common_refreshLayout.finishRefresh();
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        try {
          String data = response.body().string();
          XLog.e(data);
          bindView(data);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Runs after bindView whether or not parsing threw, so a successful response always closes
        // the refresh spinner.
        app_common_refreshLayout.finishRefresh();
      }
    });
  }

  /**
   * 加载下一页数据
   */
  private void addListData() {
    // The page is incremented before the request so the parameter names the next page. onFailure
    // undoes it, so a retry asks for the same page: with PAGE at 0, the request sends 1, a failure
    // sets PAGE back to 0, and the next attempt sends 1 again.
    PAGE++;
    Map<String, String> param = new HashMap<>();
    param.put("page", "" + PAGE);
    if (APP_SELECT_ID.length() != 0) {
      param.put("field_ccr_category_tid", APP_SELECT_ID);
    }
    OkHttp3Utlis httpUtlis = new OkHttp3Utlis();
    httpUtlis.getOkHttp(API_URL, param, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        XLog.e(e.toString());
        app_common_refreshLayout.finishLoadMore();
        // Rolls back the increment made before the request.
        PAGE--;
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        try {
          String data = response.body().string();
          XLog.e(data);
          bindLoadMoreView(data);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Stops the footer spinner whatever bindLoadMoreView did, including when it threw.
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
