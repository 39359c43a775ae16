/*
 * Runs a keyword search against a remote endpoint and shows the paged results in a pull-to-refresh
 * list. Pressing Enter in the search box with at least two characters hides the keyboard and
 * triggers a refresh. The refresh listener posts a delayed message to handlerRefresh, which calls
 * updateListData to fetch page 0; bindView then parses the reply and installs a new adapter over
 * the returned nodes. Load-more follows the same route through handlerLoadMore to addListData,
 * which bumps PAGE, and bindLoadMoreView appends to that same list. PAGE and list are shared by
 * both paths, so a load-more that arrives before any refresh has filled list appends nothing.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppSearchEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.search.SearchRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SearchActivity extends CustomFragmentActivity {

	@BindView (R.id.app_common_refreshLayout)
	SmartRefreshLayout app_common_refreshLayout;
	@BindView (R.id.app_common_list)
	RecyclerView app_common_list;
	@BindView (R.id.app_home_head_bar_search_edt)
	EditText app_home_head_bar_search_edt;
	@BindView (R.id.app_search_tv_rs)
	TextView app_search_tv_rs;
	@BindView (R.id.app_search_tv_rs_layout)
	LinearLayout app_search_tv_rs_layout;

	/**
	 * Page number sent as "page". Each refresh resets it to 0, each load-more increments it before
	 * its request, and a failed load-more decrements it; after a refresh and two successful
	 * load-mores it is 2.
	 */
	private int PAGE = 0;
	private SearchRecyclerAdapter appCommonRecyclerAdapter;
	/**
	 * Holds the nodes from the last refresh, and the adapter is built over this same list object,
	 * so nodes appended by bindLoadMoreView appear after notifyDataSetChanged.
	 */
	private List<AppSearchEntity.NodesBean> list;

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int length = s.toString().length();
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	// 搜索监听
	private View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER){
				// Enter with fewer than two characters only shows a toast; for example "a" is
				// rejected while "ab" starts a search.
				if (app_home_head_bar_search_edt.getText().toString().length() < 2){
					Toast.makeText(SearchActivity.this,"关键字必须大于2个字",Toast.LENGTH_LONG).show();
					return false;
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// autoRefresh fires onRefreshListener, which leads to the page-0 request in
				// updateListData.
				app_common_refreshLayout.autoRefresh();
			}
			// Returns false for every key, so the EditText still handles the key itself.
			return false;
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_search_layout);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {

		// The result summary stays hidden until a search reply has been bound.
		app_search_tv_rs_layout.setVisibility(View.GONE);

		app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
		app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager (this);
		linearLayoutManager.setRecycleChildrenOnDetach(true);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		app_common_list.setLayoutManager(linearLayoutManager);

		// Footer load-more goes through onLoadMoreListener and handlerLoadMore to addListData.
		app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
		app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

		app_home_head_bar_search_edt.setOnKeyListener(searchKeyListener);
	}

	private void bindView(String result) {

		final AppSearchEntity searchEntity = JSONHelper.getObject(result, AppSearchEntity.class);
		// A null result means the reply could not be turned into an AppSearchEntity; the spinner
		// is stopped and the current list and adapter are kept.
		if (searchEntity == null) {
			app_common_refreshLayout.finishRefresh();
			return;
		}
		list = searchEntity.getNodes();
		// A new adapter is built on every refresh, so anything appended by earlier load-mores is
		// replaced.
		appCommonRecyclerAdapter = new SearchRecyclerAdapter(this, list);

		// The view changes are posted with runOnUiThread because bindView is called from the
		// network callback.
		runOnUiThread(new Runnable () {
			@Override
			public void run() {
				app_search_tv_rs_layout.setVisibility(View.VISIBLE);
				// Uses the current text in the search box and the pager count; for keyword "ab"
				// with count 12, it reads 搜索出"ab"(12)条结果如下.
				app_search_tv_rs.setText("搜索出\"" + app_home_head_bar_search_edt.getText().toString() + "\"(" + searchEntity.getPager().getCount() + ")条结果如下");
				app_common_list.setAdapter(appCommonRecyclerAdapter);
				appCommonRecyclerAdapter.notifyDataSetChanged();
			}
		});
	}

	private void bindLoadMoreView(String result) {

		final AppSearchEntity searchEntity = JSONHelper.getObject(result, AppSearchEntity.class);
		if (searchEntity == null) {
			app_common_refreshLayout.finishLoadMore();
			return;
		}

		// A reply without nodes ends the load-more and leaves list unchanged.
		if (searchEntity.getNodes() == null){
			app_common_refreshLayout.finishLoadMore();
			return;
		}

		runOnUiThread(new Runnable () {
			@Override
			public void run() {
				// If no refresh has filled list yet, the fetched page is dropped.
				if (list == null) {
					return;
				}
				for (AppSearchEntity.NodesBean newsBean : searchEntity.getNodes()){
					list.add(newsBean);
				}
				appCommonRecyclerAdapter.notifyDataSetChanged();
			}
		});
	}
	private int pageindex = 1;
	private boolean hasLoadMoreView = true;
	private boolean isLoadMore = false;

	// 滑动监听
	private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

		// Set by onScrolled from the sign of dy, so coming to rest after an upward scroll does not
		// count as reaching the bottom.
		boolean isSlidingToLast = false;

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
			// 当不滑动时
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				//获取最后一个完全显示的ItemPosition
				int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
				int totalItemCount = manager.getItemCount();
				// 判断是否滚动到底部，并且是向下滚动
				if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
					XLog.e ("加载更多DefaultView 加载更多");
					if (!isLoadMore){
						isLoadMore = true;
					}
				}
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (dy > 0) {
				//大于0表示正在向下滚动
				isSlidingToLast = true;
			} else {
				//小于等于0 表示停止或向上滚动
				isSlidingToLast = false;
			}
		}
	};
	private OnRefreshListener onRefreshListener = new OnRefreshListener () {
		@Override
		public void onRefresh(RefreshLayout refreshlayout) {
			XLog.e ("refresh");
			setOnRefresh ();
		}
	};
	private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener () {
		@Override
		public void onLoadMore(RefreshLayout refreshlayout) {
			setLoadMore ();
		}
	};

	public void setOnRefresh (){
		// Waits 100 ms, then sends what = 1 to handlerRefresh, so updateListData runs from that
		// Handler instead of inside the refresh callback.
		handlerRefresh.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handlerRefresh.sendMessage(msg);
			}
		},100);
	}

	public void setLoadMore(){
		handlerLoadMore.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handlerLoadMore.sendMessage(msg);
			}
		},100);
	}

	/**
	 * Acts only on what == 1. setOnRefresh sends that value to this handler, and setLoadMore sends
	 * it to handlerLoadMore.
	 */
	private Handler handlerRefresh = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if ( msg.what == 1){
				updateListData ();
			}
		}
	};

	private Handler handlerLoadMore = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if ( msg.what == 1){
				addListData ();
			}
		}
	};

	// 刷新数据
	private void updateListData() {
		// A refresh always restarts at page 0.
		PAGE = 0;

		Map<String,String> maps = new HashMap<>();
		maps.put("page",""+PAGE);
		// The keyword is read from the box when the request is built, not when Enter was pressed.
		maps.put("keys",app_home_head_bar_search_edt.getText().toString());

		OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis ();
		okHttp3Utlis.getOkHttp("http://203.0.113.10/api/search", maps, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				XLog.e (e.toString ());
				// Stops the header on a network failure so the layout leaves the refreshing state.
				app_common_refreshLayout.finishRefresh();
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					String result = response.body().string();
					XLog.e (result);
					bindView(result);
				} catch (Exception e) {
					e.printStackTrace ();
				}
				// Runs after success and also after a body or binding exception, because the catch
				// above swallows it.
				app_common_refreshLayout.finishRefresh();
			}
		});
	}

	// 添加更多
	private void addListData() {
		// Incremented before the request, so starting from 0 the first load-more asks for page 1.
		PAGE ++;

		Map<String,String> maps = new HashMap<>();
		maps.put("page",""+PAGE);
		maps.put("keys",app_home_head_bar_search_edt.getText().toString());

		OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis ();
		okHttp3Utlis.getOkHttp("http://203.0.113.10/api/search", maps, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				XLog.e (e.toString ());
				app_common_refreshLayout.finishLoadMore();
				// Undoes the increment, so the next load-more asks for the same page again.
				PAGE --;
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					String result = response.body().string();
					XLog.e (result);
					bindLoadMoreView(result);
				} catch (Exception e) {
					e.printStackTrace ();
				}
				// Ends the footer animation whether or not the reply could be bound.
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
