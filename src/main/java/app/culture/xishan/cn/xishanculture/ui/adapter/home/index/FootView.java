/*
 * Fills the footer row. It tags the layout with the row index as a string, sets a loading text,
 * and shows the footer only when the shared list holds at least 10 entries.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;

import java.util.List;

/**
 * 底部
 */

public class FootView {
    private Activity activity;
    private int index;
    private AppCommonRecyclerAdapter.FootViewHolder holder;
    private List<AppDefaultListEntity> list;

    public FootView(Activity activity, int index, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> list) {
        this.activity = activity;
        this.index = index;
        this.list = list;
        this.holder = (AppCommonRecyclerAdapter.FootViewHolder) holder;
    }

    public void initView() {
        holder.app_common_pull_foot_layout.setTag(index + "");
        holder.common_list_loadmore_tv.setText("数据加载中...");
        // Example: a list of 7 entries hides the footer with GONE, so it takes no space, while 10
        // or more shows it. The count includes the footer entry itself.
        if (list.size() >= 10) {
            holder.app_common_pull_foot_layout.setVisibility(View.VISIBLE);
        } else {
            holder.app_common_pull_foot_layout.setVisibility(View.GONE);
        }
    }
}
