/*
 * Binds a list of news nodes to text-only rows in a RecyclerView, showing each node's title and
 * two created-time strings. Tapping a row opens a detail screen through IntentToActivity. The
 * constructor fixes the activity, an inflater built from it and the list reference, and both
 * binding and clicking read that same list by position. The row's position travels from
 * onBindViewHolder to the one shared click listener as a string tag on the row layout.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.legacy;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppLegacyNewsEntity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class LegacyNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Kept by reference, not copied, so the caller's later changes show up at the next bind or
     * item count.
     */
    private List<AppLegacyNewsEntity.NodesBean> list;
    private Activity activity;

    public LegacyNewsRecyclerAdapter(Activity activity, List<AppLegacyNewsEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_home_activity_layout;
        TextView app_home_title_txt, app_home_title_time, app_home_title_time_2;

        public CommonViewHolder(View view) {
            super(view);
            app_home_activity_layout = (LinearLayout) view.findViewById(R.id.app_home_activity_layout);
            app_home_title_time = (TextView) view.findViewById(R.id.app_home_title_time);
            app_home_title_time_2 = (TextView) view.findViewById(R.id.app_home_title_time_2);
            app_home_title_txt = (TextView) view.findViewById(R.id.app_home_title_txt);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout's root gets the parent's layout params, but
        // attachToRoot is false because RecyclerView attaches the row itself. viewType is ignored,
        // so every row uses this one layout.
        return new CommonViewHolder(mInflater.inflate(R.layout.app_legacy_policy_news_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because onCreateViewHolder creates nothing but CommonViewHolder.
        CommonViewHolder comHolder = (CommonViewHolder) holder;
        comHolder.app_home_title_txt.setText(list.get(position).getTitle());
        // created_1 fills the first time view, while created fills the second one below.
        comHolder.app_home_title_time.setText(list.get(position).getCreated_1());
        comHolder.app_home_title_time_2.setText(list.get(position).getCreated());

        // The position is stored as a string so the shared listener can tell which item was
        // tapped. It is rewritten on each bind, so a recycled row never keeps another row's index.
        // Example: the row at position 3 gets the tag "3".
        comHolder.app_home_activity_layout.setTag("" + position);
        comHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * One listener instance serves all rows and keeps no per-row state, relying entirely on the
     * view's tag.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turns the tag back into an index, e.g. "3" becomes 3, which is then read against the
            // list as it stands now.
            int postion = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivity(activity, list.get(postion).getNid(), list.get(postion).getTitle());
        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the position it was created for.
        return position;
    }
}
