/*
 * Takes the same four inputs as the other section views, for a place row, but its initView binds
 * nothing, so the holder keeps what its layout already shows.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ac;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import app.culture.xishan.cn.xishanculture.common.entity.AppAcTypetListEntity;

import java.util.List;

public class PlaceView {

    private Activity activity; //上下文
    private int position; //数据索引
    private AcRecyclerAdapter.PlaceViewHolder holder;
    private List<AppAcTypetListEntity> list; //数据源

    private SparseArray<View> listView = null;
    private PagerAdapter pagerAdapter;

    /**
     * The holder must be an AcRecyclerAdapter.PlaceViewHolder or the cast throws
     * ClassCastException.
     */
    public PlaceView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppAcTypetListEntity> list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AcRecyclerAdapter.PlaceViewHolder) holder;
        this.list = list;
    }


    /**
     * Calling this has no effect on the holder's views.
     */
    public void initView() {

    }
}
