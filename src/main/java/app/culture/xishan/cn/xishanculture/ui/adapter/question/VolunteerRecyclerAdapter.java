/*
 * Renders AppVolunteerEntity.NodesBean items as rows of app_volunteer_news_list_items. Each row
 * shows a title and two time texts taken from the created_1 and created fields. Each bind writes
 * the row's position into its layout tag and reuses one click listener. That listener turns the
 * tag back into an index and opens the item through IntentToActivity.doIntentToActivity with its
 * nid and title, the same call the Mzwh adapter makes. Row count and click lookups read the
 * constructor's list directly.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.question;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppVolunteerEntity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class VolunteerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppVolunteerEntity.NodesBean> list;

    public VolunteerRecyclerAdapter(Activity activity, List<AppVolunteerEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(mInflater.inflate(R.layout.app_volunteer_news_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only CommonViewHolder instances.
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        viewHolder.app_home_title_txt.setText(list.get(position).getTitle());
        // created_1 goes to app_home_title_time and created goes to app_home_title_time_2.
        // Swapping the getters would swap which text appears in which view.
        viewHolder.app_home_title_time.setText(list.get(position).getCreated_1());
        viewHolder.app_home_title_time_2.setText(list.get(position).getCreated());

        // the position is read back from the tag in layoutOnClickListener
        viewHolder.app_home_activity_layout.setTag("" + position);

        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * Shared by every row. A row tagged "4" parses to 4, and list.get(4) supplies the nid and
     * title for the intent.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(view.getTag().toString());
            IntentToActivity.doIntentToActivity(activity, list.get(position).getNid(), list.get(position).getTitle());

        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One view type per position means a holder is only recycled for the same position, although
     * all types inflate the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Finds the row layout and its three text views once per holder, so binding only sets their
     * text.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {

        LinearLayout app_home_activity_layout;
        TextView app_home_title_time;
        TextView app_home_title_time_2;
        TextView app_home_title_txt;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_title_time = (TextView) itemView.findViewById(R.id.app_home_title_time);
            app_home_title_time_2 = (TextView) itemView.findViewById(R.id.app_home_title_time_2);
            app_home_title_txt = (TextView) itemView.findViewById(R.id.app_home_title_txt);
        }
    }
}
