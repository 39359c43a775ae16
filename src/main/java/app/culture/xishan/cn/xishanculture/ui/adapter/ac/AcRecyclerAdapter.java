/*
 * Lays out a list of AppAcTypetListEntity sections, where each entry's type string picks one of
 * three section layouts: activity, history or place. getItemViewType maps the type to a view-type
 * constant, and onCreateViewHolder inflates the matching layout into its holder. onBindViewHolder
 * then passes the holder, the position and the whole list to ActivityView, HistoryView or
 * PlaceView, whose initView fills it. The adapter keeps no per-item state beyond the list.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ac;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcTypetListEntity;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * 数据适配器
 */
public class AcRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Held by reference; getItemCount and getItemViewType read it at call time.
     */
    private List<AppAcTypetListEntity> list;

    public AcRecyclerAdapter(Activity activity, List<AppAcTypetListEntity> list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    /** 三种ViewType */
    private final int APP_MODEL_ACTIVITY = 400;
    /**
     * Only their distinctness matters: getItemViewType returns them and onCreateViewHolder
     * switches on them, and nothing else here reads them.
     */
    private final int APP_MODEL_HISTORY = 500;
    private final int APP_MODEL_PLACE = 600;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only the three constants, so for this adapter's own types one of
        // the cases always matches before the trailing null.
        switch (viewType) {
            case APP_MODEL_ACTIVITY:
                return new ActivityViewHolder(mInflater.inflate(R.layout.app_ac_activity_model, parent, false));
            case APP_MODEL_HISTORY:
                return new HistoryViewHolder(mInflater.inflate(R.layout.app_ac_history_model, parent, false));
            case APP_MODEL_PLACE:
                return new PlaceViewHolder(mInflater.inflate(R.layout.app_ac_place_model, parent, false));
        }
        return null;
    }

    /**
     * Type "5" selects the activity layout, "6" history and "7" place; any other value, such as
     * "9", also falls back to the place layout.
     */
    @Override
    public int getItemViewType(int position) {
        //区分三种类别
        if (list.get(position).getType().equals("5")) {
            return APP_MODEL_ACTIVITY;
        } else if (list.get(position).getType().equals("6")) {
            return APP_MODEL_HISTORY;
        } else if (list.get(position).getType().equals("7")) {
            return APP_MODEL_PLACE;
        }
        return APP_MODEL_PLACE;
    }


    /**
     * Dispatches on the holder's class rather than the view type; a new helper is built on every
     * bind with the activity, the position, the holder and the full list.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //加载数据
        if (holder instanceof ActivityViewHolder) {
            new ActivityView(activity, position, holder, list).initView();
        } else if (holder instanceof HistoryViewHolder) {
            new HistoryView(activity, position, holder, list).initView();
        } else if (holder instanceof PlaceViewHolder) {
            new PlaceView(activity, position, holder, list).initView();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Caches the four containers of the activity section layout, one of them a FlexboxLayout.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        /**
         * 活动部分
         */
        LinearLayout app_home_index_activity_more_layout;
        LinearLayout app_home_index_activity_list_layout;
        LinearLayout app_home_index_activity_list_a_layout;
        FlexboxLayout app_home_index_activity_list_b_layout;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_home_index_activity_more_layout = (LinearLayout) itemView.findViewById(R.id.app_home_index_activity_more_layout);
            app_home_index_activity_list_layout = (LinearLayout) itemView.findViewById(R.id.app_home_index_activity_list_layout);
            app_home_index_activity_list_a_layout = (LinearLayout) itemView.findViewById(R.id.app_home_index_activity_list_a_layout);
            app_home_index_activity_list_b_layout = (FlexboxLayout) itemView.findViewById(R.id.app_home_index_activity_list_b_layout);
        }
    }

    /**
     * The history and place holders each cache a "more" row layout and a content container, found
     * by id once per holder.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_home_index_history_more_layout;
        LinearLayout app_home_index_history_hsv_layout;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            app_home_index_history_more_layout = (LinearLayout) itemView.findViewById(R.id.app_home_index_history_more_layout);
            app_home_index_history_hsv_layout = (LinearLayout) itemView.findViewById(R.id.app_home_index_history_hsv_layout);
        }
    }

    public static class PlaceViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_home_index_place_more_layout;
        LinearLayout app_home_index_place_layout;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            app_home_index_place_more_layout = (LinearLayout) itemView.findViewById(R.id.app_home_index_place_more_layout);
            app_home_index_place_layout = (LinearLayout) itemView.findViewById(R.id.app_home_index_place_layout);
        }
    }
}
