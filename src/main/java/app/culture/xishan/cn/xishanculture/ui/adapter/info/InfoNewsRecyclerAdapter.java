/*
 * Binds news entries to RecyclerView rows showing a heading and a creation time. Tapping a row
 * opens the article. onBindViewHolder stores the row's position as a string tag, which the shared
 * click listener parses back into an index. The listener passes that element's nid and title to
 * IntentToActivity.doIntentToActivity.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.info;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoNewsEntity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class InfoNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * The caller's list is stored by reference; its size is the item count and its indices match
     * the tags on the rows.
     */
    private List<AppInfoNewsEntity.NodesBean> list;

    public InfoNewsRecyclerAdapter(Activity activity, List<AppInfoNewsEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(mInflater.inflate(R.layout.app_info_news_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        // The title is written first and then replaced by the name when one is present. For
        // example, an element with title A and name B shows B, while one with name null shows A.
        viewHolder.app_home_title_txt.setText(list.get(position).getTitle());

        if (list.get(position).getName() != null) {
            viewHolder.app_home_title_txt.setText(list.get(position).getName());
        }


        // The created value is shown exactly as the entity returns it.
        viewHolder.app_home_time_txt.setText(list.get(position).getCreated());

        // Stores the decimal position that the click listener reads back with Integer.parseInt.
        viewHolder.app_home_activity_layout.setTag("" + position);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class CommonViewHolder extends RecyclerView.ViewHolder {

        LinearLayout app_home_activity_layout;
        TextView app_home_title_time;
        TextView app_home_title_txt;
        TextView app_home_time_txt;
        TextView app_home_read_txt;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_title_time = (TextView) itemView.findViewById(R.id.app_home_title_time);
            app_home_title_txt = (TextView) itemView.findViewById(R.id.app_home_title_txt);
            app_home_time_txt = (TextView) itemView.findViewById(R.id.app_home_time_txt);
            app_home_read_txt = (TextView) itemView.findViewById(R.id.app_home_read_txt);
        }
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(view.getTag().toString());

            // The title is passed even when the row displayed the name instead.
            IntentToActivity.doIntentToActivity(activity, list.get(position).getNid(), list.get(position).getTitle());
        }
    };

    /**
     * Returning the position as the view type keys the recycled pool by position, so no holder
     * moves between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
