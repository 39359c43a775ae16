/*
 * Shows picture rows for resource nodes, each with a title and a cover image loaded from the
 * network. The activity and the list are kept by reference. Binding fills each holder from the
 * list entry at its position and tags the row layout with that position as a string. A single
 * click listener parses the tag and opens the node by id and title.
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
import app.culture.xishan.cn.xishanculture.common.entity.AppResourceWWEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

/**
 * The list must be non-null, because the item count reads its size directly.
 */
public class ResourceWWNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppResourceWWEntity.NodesBean> list = null;


    public ResourceWWNewsRecyclerAdapter(Activity activity, List<AppResourceWWEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // It uses the same picture row layout as the other picture adapter, inflated unattached
        // for RecyclerView to place.
        return new CommonViewHolder(mInflater.inflate(R.layout.app_resource_pic_news_list_items, parent,
                false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
        commonViewHolder.app_home_title_txt.setText(list.get(position).getTitle());
        // The cover is read from the field_culture_show_cover source. The subtitle view is left
        // untouched in this adapter.
        ImageLoaderUtil.loadNetworkImg(activity, list.get(position).getField_culture_show_cover().getSrc(), commonViewHolder.app_home_pic_img);
        // The string tag lets the shared listener find the entry; for example, position 7 is
        // stored as "7" and parsed back to 7.
        commonViewHolder.app_home_activity_layout.setTag(position + "");
        commonViewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row's views once, so binding only sets their content.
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
     * It resolves the clicked row through its tag and opens the detail screen with that entry's
     * nid and title.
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
