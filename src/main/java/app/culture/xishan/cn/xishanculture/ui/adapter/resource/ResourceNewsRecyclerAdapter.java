/*
 * Shows a list of resource news nodes as text rows, each with its title and creation time. The
 * activity and the list are kept by reference, so later changes to the list appear only after the
 * adapter is notified. Each row's layout is tagged with its position as a string. One shared click
 * listener reads that tag back to open the matching node by id and title.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.resource;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppResourceNewsEntity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

/**
 * The list must be non-null before the first layout, because the item count reads its size
 * directly.
 */
public class ResourceNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppResourceNewsEntity.NodesBean> list = null;


    public ResourceNewsRecyclerAdapter(Activity activity, List<AppResourceNewsEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call inflates a fresh row without attaching it, since RecyclerView attaches the row
        // itself.
        return new CommonViewHolder(mInflater.inflate(R.layout.app_culture_unit_news_list_items, parent,
                false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
        commonViewHolder.app_home_title_txt.setText(list.get(position).getTitle());
        commonViewHolder.app_home_subtitle_txt.setText(list.get(position).getCreated());
        // The position is stored as a string so the shared listener can find the entry; for
        // example, row 3 gets the tag "3".
        commonViewHolder.app_home_activity_layout.setTag(position + "");
        commonViewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * The count is the live size of the shared list, so it is zero for an empty list.
     */
    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Every position gets its own view type, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding needs no further
     * searching.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_home_activity_layout;
        ImageView app_home_pic_img;
        TextView app_home_title_txt, app_home_subtitle_txt, app_home_read_txt;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_pic_img = (ImageView) itemView.findViewById(R.id.app_home_pic_img);
            app_home_title_txt = (TextView) itemView.findViewById(R.id.app_home_title_txt);
            app_home_subtitle_txt = (TextView) itemView.findViewById(R.id.app_home_subtitle_txt);
            app_home_read_txt = (TextView) itemView.findViewById(R.id.app_home_read_txt);
        }
    }


    /**
     * A single listener serves all rows and relies on the tag set during binding, not on the
     * clicked view's identity.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivity(activity, list.get(position).getNid(), list
                    .get(position).getTitle());
        }
    };
}
