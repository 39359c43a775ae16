/*
 * Binds policy news entries to RecyclerView rows showing a title and a creation time. Tapping a
 * row opens the article. onBindViewHolder writes the element's fields and stores the row's
 * position as a string tag. The shared click listener parses the tag back into an index and passes
 * that element's nid and title to IntentToActivity.doIntentToActivity.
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
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoPolicyNewsEntity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class InfoPolicyNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * The list is the caller's own instance, kept by reference; its size sets the item count and
     * its indices match the row tags.
     */
    private List<AppInfoPolicyNewsEntity.NodesBean> list;

    public InfoPolicyNewsRecyclerAdapter(Activity activity, List<AppInfoPolicyNewsEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(mInflater.inflate(R.layout.app_info_policy_news_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        viewHolder.app_home_title_txt.setText(list.get(position).getTitle());

        // The same created value is written into two separate text views of the row.
        viewHolder.app_home_title_time.setText(list.get(position).getCreated());
        viewHolder.app_home_time_txt.setText(list.get(position).getCreated());

        // Stores the position as a decimal string so Integer.parseInt in the click listener can
        // recover the index.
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
        TextView app_home_title_time_2;
        TextView app_home_title_txt;
        TextView app_home_time_txt;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_title_time = (TextView) itemView.findViewById(R.id.app_home_title_time);
            app_home_title_time_2 = (TextView) itemView.findViewById(R.id.app_home_title_time_2);
            app_home_title_txt = (TextView) itemView.findViewById(R.id.app_home_title_txt);
            app_home_time_txt = (TextView) itemView.findViewById(R.id.app_home_time_txt);
        }
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(view.getTag().toString());
            // The index is the one from the row's most recent bind, taken from its tag.
            IntentToActivity.doIntentToActivity(activity, list.get(position).getNid(), list.get(position).getTitle());
        }
    };

    /**
     * Using the position as the view type means holders are pooled per position and are never
     * reused for another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
