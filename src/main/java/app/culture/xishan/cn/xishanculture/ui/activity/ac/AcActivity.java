/*
 * Shows the cultural activities screen: a pull-to-refresh vertical list filled from one HTTP GET.
 * A refresh, started automatically on open or by a pull, goes through a 100 ms delayed message on
 * handlerRefresh into updateListData, and the request callback parses the reply in bindView.
 * bindView wraps the one parsed response in two section entries and attaches a new adapter on the
 * UI thread. The callback closes the refresh indicator whether the request fails, parses or
 * throws.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ac;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcTypetListEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.ac.AcRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文化活动
 */
public class AcActivity extends CustomFragmentActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;

    /**
     * Rebuilt on each successful refresh with exactly two entries; it is replaced, never appended
     * to.
     */
    private List<AppAcTypetListEntity> list;
    private AcRecyclerAdapter acRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_culture_layout);
        // Must come after setContentView, because binding looks the views up in the layout just
        // set; initView then relies on the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        app_common_head_tv_title.setText("文化活动");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        // Starts the first load by firing onRefreshListener just as a user pull would, so no
        // separate initial request is needed.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * 一次请求拆成活动、活动回顾两个栏目
     */
    private void bindView(String json) {
        AppAcEntity appAcEntity = JSONHelper.getObject(json, AppAcEntity.class);
        // A missing body or a body without result leaves the current list and adapter in place and
        // only shows an error toast; the caller still ends the refresh.
        if (appAcEntity == null || appAcEntity.getResult() == null) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            return;
        }

        list = new ArrayList<>();
        // Both section entries point at the same parsed AppAcEntity; only their id, name and type,
        // "5" for latest activities and "6" for the review, tell them apart.
        AppAcTypetListEntity activityEntity = new AppAcTypetListEntity();
        activityEntity.setId("5");
        activityEntity.setName("最新活动");
        activityEntity.setType("5");
        activityEntity.setAppAcEntity(appAcEntity);

        AppAcTypetListEntity historyEntity = new AppAcTypetListEntity();
        historyEntity.setId("6");
        historyEntity.setName("活动回顾");
        historyEntity.setType("6");
        historyEntity.setAppAcEntity(appAcEntity);

        list.add(activityEntity);
        list.add(historyEntity);

        acRecyclerAdapter = new AcRecyclerAdapter(this, list);
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so the adapter is attached on the UI thread whichever thread delivers the
        // response.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(acRecyclerAdapter);
                acRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };

    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    /**
     * Defers the load by 100 ms, then routes it through handlerRefresh as message what 1;
     * handleMessage ignores any other what value.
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

    private void updateListData() {
        new OkHttp3Utlis().getOkHttp("http://203.0.113.10/api/event_front", null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Reading the body or parsing can throw; the catch swallows it so
                    // finishRefresh below still runs and the spinner does not stay open.
                    String result = response.body().string();
                    XLog.e(result);
                    bindView(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();
            }
        });
    }
}
