/*
 * Drives a home-page RecyclerView whose rows come from a shared list of AppDefaultListEntity
 * items, each carrying a type string. getItemViewType turns that string into one of the view-type
 * constants. onCreateViewHolder inflates the matching layout into a holder that caches its child
 * views. onBindViewHolder then hands the holder, the row position and the same list to a
 * per-section helper whose initView fills the row. The helpers cast the generic holder to the
 * nested holder classes and read their package-visible fields directly.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.AppViewPager;

import com.gongwen.marqueen.SimpleMarqueeView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class AppCommonRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type keys shared by getItemViewType and onCreateViewHolder. Only their distinctness
     * matters here, since RecyclerView uses the view type to keep recycled holders of each kind
     * apart.
     */
    private final int APP_MODEL_FOCUS = 0;//焦点轮播
    private final int APP_MODEL_FUNCTION = 100;//功能
    private final int APP_MODEL_HEADLINE = 200;//文头
    private final int APP_MODEL_COLUMN = 300;//栏目
    private final int APP_MODEL_ACTIVITY = 400;//活动
    private final int APP_MODEL_HISTORY = 500;//历史
    private final int APP_MODEL_PLACE = 600;//地方
    private final int APP_MODEL_FOOT_MORE = 9000;//底部
    /**
     * Returned for any type string not in "1" to "8"; onCreateViewHolder has no layout for it, so
     * such an entry gets an empty row.
     */
    private final int APP_MODEL_OTHER_MORE = 8000;//未知item
    private final int NEWS_RE_WAIT_TIME = 60000;//毫秒

    /**
     * Built once from the activity in the constructor and reused for every inflate in
     * onCreateViewHolder.
     */
    private LayoutInflater mInflater;
    private Activity activity;
    private AppAdapterCallBack appAdapterCallBack;
    /**
     * The caller's own list instance, not a copy, and the same one given to every helper. Its size
     * is the item count, so changes the caller makes appear only after it notifies the adapter.
     */
    private List<AppDefaultListEntity> list;

    public AppCommonRecyclerAdapter(Activity activity, List<AppDefaultListEntity> list, AppAdapterCallBack appAdapterCallBack) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
        this.appAdapterCallBack = appAdapterCallBack;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type with no case below, such as APP_MODEL_OTHER_MORE, gets an empty row.
        RecyclerView.ViewHolder viewHolder = null;

        // Example: a row typed "5" arrives here as 400 and becomes an ActivityViewHolder over the
        // activity layout. Each inflate passes the parent with attachToRoot false, so the row gets
        // layout params from the parent while RecyclerView does the attaching.
        switch (viewType) {
            //焦点图
            case APP_MODEL_FOCUS:
                viewHolder = new FocusViewHolder(mInflater.inflate(R.layout.app_home_index_focus_model, parent, false));
                break;
            //功能
            case APP_MODEL_FUNCTION:
                // Function rows are built with FunctionViewHolder2 and its layout, which pairs
                // with FunctionView2 in onBindViewHolder.
                viewHolder = new FunctionViewHolder2(mInflater.inflate(R.layout.app_home_index_function_model2, parent, false));
                break;
            //文头
            case APP_MODEL_HEADLINE:
                viewHolder = new HeadlineViewHolder(mInflater.inflate(R.layout.app_home_index_headline_model, parent, false));
                break;
            //栏目
            case APP_MODEL_COLUMN:
                viewHolder = new ColumnViewHolder(mInflater.inflate(R.layout.app_home_index_column_model, parent, false));
                break;
            //活动
            case APP_MODEL_ACTIVITY:
                viewHolder = new ActivityViewHolder(mInflater.inflate(R.layout.app_home_index_activity_model, parent, false));
                break;
            //历史
            case APP_MODEL_HISTORY:
                viewHolder = new HistoryViewHolder(mInflater.inflate(R.layout.app_home_index_history_model, parent, false));
                break;
            //地方
            case APP_MODEL_PLACE:
                viewHolder = new PlaceViewHolder(mInflater.inflate(R.layout.app_home_index_place_model, parent, false));
                break;
            //底部
            case APP_MODEL_FOOT_MORE:
                viewHolder = new FootViewHolder(mInflater.inflate(R.layout.app_home_foot_model, parent, false));
                break;
            default:
                // Wraps a bare View so that a non-null holder is still returned. None of
                // onBindViewHolder's instanceof checks match this anonymous class, so nothing is
                // bound to it.
                viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
        }

        return viewHolder;
    }

    /**
     * Maps the row's type string to a view type by exact string comparison. "1" to "8" pick the
     * section constants, and anything else, including "0" or "9", keeps APP_MODEL_OTHER_MORE.
     * getType() must not return null, since equals is called on its result, and the position must
     * lie inside the list.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = APP_MODEL_OTHER_MORE;

        if (list.get(position).getType().equals("1"))//焦点图
            viewType = APP_MODEL_FOCUS;
        else if (list.get(position).getType().equals("2"))//功能
            viewType = APP_MODEL_FUNCTION;
        else if (list.get(position).getType().equals("3"))//文头
            viewType = APP_MODEL_HEADLINE;
        else if (list.get(position).getType().equals("4"))//栏目
            viewType = APP_MODEL_COLUMN;
        else if (list.get(position).getType().equals("5"))//活动
            viewType = APP_MODEL_ACTIVITY;
        else if (list.get(position).getType().equals("6"))//历史
            viewType = APP_MODEL_HISTORY;
        else if (list.get(position).getType().equals("7"))//地方
            viewType = APP_MODEL_PLACE;
        else if (list.get(position).getType().equals("8"))//底部
            viewType = APP_MODEL_FOOT_MORE;

        return viewType;
    }

    /**
     * Creates a fresh helper on every bind, passing the adapter position, the holder and the
     * shared list. The helper's initView reads its row through list.get(position) and fills the
     * views. The instanceof chain mirrors the switch in onCreateViewHolder, so each holder class
     * reaches exactly one helper.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //焦点图
        if (holder instanceof FocusViewHolder)
            new FocusView(activity, position, holder, list).initView();
            //功能
        else if (holder instanceof FunctionViewHolder2)
            new FunctionView2(activity, position, holder, list).initView();
            //文头
        else if (holder instanceof HeadlineViewHolder)
            new HeadlineView(activity, position, holder, list).initView();
            //人文栏目
        else if (holder instanceof ColumnViewHolder)
            new ColumnView(activity, position, holder, list).initView();
            //活动
        else if (holder instanceof ActivityViewHolder)
            new ActivityView(activity, position, holder, list).initView();
            //历史
        else if (holder instanceof HistoryViewHolder)
            new HistoryView(activity, position, holder, list).initView();
            //地方
        else if (holder instanceof PlaceViewHolder)
            new PlaceView(activity, position, holder, list).initView();
            //底部内容显示
        else if (holder instanceof FootViewHolder)
            new FootView(activity, position, holder, list).initView();
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including those whose unknown type gives only an empty row.
        return list.size();
    }

    //---------------------------------------------------------------------------------------------------------------------
    //viewHolder
    //---------------------------------------------------------------------------------------------------------------------
    //底部查看更多
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Footer views. FootView sets the loading text and shows or hides the layout depending on
         * the list size.
         */
        TextView common_list_loadmore_tv;
        LinearLayout app_common_pull_foot_layout;

        public FootViewHolder(View itemView) {
            super(itemView);
            common_list_loadmore_tv = itemView.findViewById(R.id.common_list_loadmore_tv);
            app_common_pull_foot_layout = itemView.findViewById(R.id.app_common_pull_foot_layout);
        }
    }

    //地方
    public static class PlaceViewHolder extends RecyclerView.ViewHolder {
        /**
         * More-entry layout and a FlexboxLayout for the place section, both handed to PlaceView on
         * bind.
         */
        LinearLayout app_home_index_place_more_layout;
        FlexboxLayout app_home_index_place_layout;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            app_home_index_place_more_layout = itemView.findViewById(R.id.app_home_index_place_more_layout);
            app_home_index_place_layout = itemView.findViewById(R.id.app_home_index_place_layout);
        }
    }

    //历史
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * More-entry layout and the history item container, both handed to HistoryView on bind.
         */
        LinearLayout app_home_index_history_more_layout;
        LinearLayout app_home_index_history_hsv_layout;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            app_home_index_history_more_layout = itemView.findViewById(R.id.app_home_index_history_more_layout);
            app_home_index_history_hsv_layout = itemView.findViewById(R.id.app_home_index_history_hsv_layout);
        }
    }

    //活动
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        /**
         * Four activity-section containers, one of them a FlexboxLayout, looked up once here and
         * filled by ActivityView.
         */
        LinearLayout app_home_index_activity_more_layout;
        LinearLayout app_home_index_activity_list_layout;
        LinearLayout app_home_index_activity_list_a_layout;
        FlexboxLayout app_home_index_activity_list_b_layout;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_home_index_activity_more_layout = itemView.findViewById(R.id.app_home_index_activity_more_layout);
            app_home_index_activity_list_layout = itemView.findViewById(R.id.app_home_index_activity_list_layout);
            app_home_index_activity_list_a_layout = itemView.findViewById(R.id.app_home_index_activity_list_a_layout);
            app_home_index_activity_list_b_layout = itemView.findViewById(R.id.app_home_index_activity_list_b_layout);
        }
    }

    //栏目
    public static class ColumnViewHolder extends RecyclerView.ViewHolder {
        /**
         * Three image entries. ColumnView gives each its own click listener that opens a screen.
         */
        ImageView vc1;
        ImageView vc2;
        ImageView vc3;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            vc1 = itemView.findViewById(R.id.vc_1);
            vc2 = itemView.findViewById(R.id.vc_2);
            vc3 = itemView.findViewById(R.id.vc_3);
        }
    }

    //文头
    public static class HeadlineViewHolder extends RecyclerView.ViewHolder {
        /**
         * Marquee view for the headline row, handed to HeadlineView on bind.
         */
        SimpleMarqueeView app_home_index_headline_txt;

        public HeadlineViewHolder(View itemView) {
            super(itemView);
            app_home_index_headline_txt = itemView.findViewById(R.id.app_home_index_headline_txt);
        }
    }

    //功能
    //旧功能样式
    public static class FunctionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Pager and page-indicator container of a function layout.
         */
        AppViewPager app_common_model_function_layout;
        LinearLayout app_common_model_function_page_layout;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            app_common_model_function_layout = itemView.findViewById(R.id.app_common_model_function_layout);
            app_common_model_function_page_layout = itemView.findViewById(R.id.app_common_model_function_page_layout);
        }
    }

    //功能
    public static class FunctionViewHolder2 extends RecyclerView.ViewHolder {
        /**
         * Ten slot containers for the function row. The last five are looked up under ids vf_11,
         * vf_22, vf_33, vf_44 and vf_55.
         */
        ViewGroup vg1;
        ViewGroup vg2;
        ViewGroup vg3;
        ViewGroup vg4;
        ViewGroup vg5;
        ViewGroup vg6;
        ViewGroup vg7;
        ViewGroup vg8;
        ViewGroup vg9;
        ViewGroup vg10;

        public FunctionViewHolder2(View itemView) {
            super(itemView);

            vg1 = itemView.findViewById(R.id.vf_1);
            vg2 = itemView.findViewById(R.id.vf_2);
            vg3 = itemView.findViewById(R.id.vf_3);
            vg4 = itemView.findViewById(R.id.vf_4);
            vg5 = itemView.findViewById(R.id.vf_5);
            vg6 = itemView.findViewById(R.id.vf_11);
            vg7 = itemView.findViewById(R.id.vf_22);
            vg8 = itemView.findViewById(R.id.vf_33);
            vg9 = itemView.findViewById(R.id.vf_44);
            vg10 = itemView.findViewById(R.id.vf_55);
        }
    }

    //焦点图
    public static class FocusViewHolder extends RecyclerView.ViewHolder {
        /**
         * Pager, title and dot-row views of the focus layout. FocusView sets up only the pager,
         * and each of its pages brings its own title and dots from the item layout.
         */
        AppViewPager app_common_model_focus_layout;
        FrameLayout app_home_model_focus_title_layout;
        TextView app_home_model_title_tv;
        LinearLayout app_home_model_focus_tag_layout;

        public FocusViewHolder(View itemView) {
            super(itemView);
            app_common_model_focus_layout = itemView.findViewById(R.id.app_common_model_focus_layout);
            app_home_model_focus_title_layout = itemView.findViewById(R.id.app_home_model_focus_title_layout);
            app_home_model_title_tv = itemView.findViewById(R.id.app_home_model_title_tv);
            app_home_model_focus_tag_layout = itemView.findViewById(R.id.app_home_model_focus_tag_layout);
        }
    }

    //---------------------------------------------------------------------------------------------------------------------
    //viewHolder
    //---------------------------------------------------------------------------------------------------------------------
}
