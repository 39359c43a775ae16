/*
 * Wires the three image entries of a column row to other screens. The first two open
 * CultureUnitFragmentActivity with an integer "single" extra of 0 and 1. The third opens
 * LegacyFragmentActivity with no extra. The listeners are field initializers, built when the
 * object is created, and they read the activity field only at click time.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.ui.activity.culture.CultureUnitFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.legacy.LegacyFragmentActivity;

import java.util.List;

/**
 * 栏目
 */

public class ColumnView {
    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.ColumnViewHolder holder;
    private List<AppDefaultListEntity> list;

    private PagerAdapter pagerAdapter;
    private SparseArray<View> listView = null;

    public ColumnView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> list) {
        this.activity = activity;
        this.position = position;
        // The cast holds because onBindViewHolder creates a ColumnView only for a
        // ColumnViewHolder.
        this.holder = (AppCommonRecyclerAdapter.ColumnViewHolder) holder;
        this.list = list;
    }

    /**
     * setOnClickListener replaces any listener a recycled holder still carries, so rebinding never
     * stacks handlers.
     */
    public void initView() {
        holder.vc1.setOnClickListener(servicePointsClickListener);
        holder.vc2.setOnClickListener(panoramaClickListener);
        holder.vc3.setOnClickListener(legacyClickListener);
    }

    /**
     * The two culture entries open the same activity and differ only in the "single" extra, 0 here
     * and 1 in the next listener.
     */
    private View.OnClickListener servicePointsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, CultureUnitFragmentActivity.class);
            intent.putExtra("single", 0);
            activity.startActivity(intent);
        }
    };
    private View.OnClickListener panoramaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, CultureUnitFragmentActivity.class);
            intent.putExtra("single", 1);
            activity.startActivity(intent);
        }
    };
    private View.OnClickListener legacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the legacy screen with a plain intent that carries no extras.
            Intent intent = new Intent(activity, LegacyFragmentActivity.class);
            activity.startActivity(intent);
        }
    };
}
