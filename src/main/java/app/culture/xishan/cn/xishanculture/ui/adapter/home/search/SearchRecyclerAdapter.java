/*
 * Binds search result entries to RecyclerView rows showing title, type and creation text, and
 * opens the matching screen when a row is tapped. Each bind stores the row's position as its tag.
 * The shared click listener parses the tag back into an index and passes that element's nid,
 * type_machine and title to IntentToActivity.doIntentToActivityForSearch.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppSearchEntity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * The list is held by reference from the constructor, so getItemCount and the click lookups
     * always read the caller's current contents.
     */
    private List<AppSearchEntity.NodesBean> list;

    public SearchRecyclerAdapter(Activity activity, List<AppSearchEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(mInflater.inflate(R.layout.app_search_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        viewHolder.app_home_title_txt.setText(list.get(position).getTitle());
        // The type and created values are shown as given, with no label or formatting added.
        viewHolder.app_home_activity_subtitle_txt.setText(list.get(position).getType());
        viewHolder.app_home_activity_time_txt.setText(list.get(position).getCreated());

        // The decimal string tag is the only link between a tapped row and its list element.
        viewHolder.app_home_activity_layout.setTag("" + position);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class CommonViewHolder extends RecyclerView.ViewHolder {

        LinearLayout app_home_activity_layout;
        TextView app_home_title_txt;
        TextView app_home_activity_subtitle_txt;
        TextView app_home_activity_time_txt;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_title_txt = (TextView) itemView.findViewById(R.id.app_home_title_txt);
            app_home_activity_subtitle_txt = (TextView) itemView.findViewById(R.id.app_home_activity_subtitle_txt);
            app_home_activity_time_txt = (TextView) itemView.findViewById(R.id.app_home_activity_time_txt);
        }
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(view.getTag().toString());

            // The index comes from the tag set at the row's last bind. type_machine is passed
            // along here but is not shown in the row.
            IntentToActivity.doIntentToActivityForSearch(activity, list.get(position).getNid(), list.get(position).getType_machine(), list.get(position).getTitle());
        }
    };

    /**
     * Returning the position makes every row its own view type, so holders are reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
