/*
 * Shows a list of AppLegacyNewsEntity.NodesBean entries in a RecyclerView, one row each, with
 * title, culture type and a cover image. onCreateViewHolder inflates the shared row layout,
 * CommonViewHolder caches its views, and onBindViewHolder fills them and tags the row layout with
 * its index. One click listener for all rows parses the tag and opens the detail screen through
 * IntentToActivity with the entry's nid and title.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.legacy;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppLegacyNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class LegacyFYWHRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity activity;
    /**
     * This is the caller's list itself, so size, binds and clicks reflect its contents when they
     * run.
     */
    private List<AppLegacyNewsEntity.NodesBean> list;

    public LegacyFYWHRecyclerAdapter(Activity activity,List<AppLegacyNewsEntity.NodesBean> list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(mInflater.inflate(R.layout.app_info_branch_pic_news_list_items,
                parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder viewHolder = (CommonViewHolder)holder;
        viewHolder.app_home_title_txt.setText(list.get(position).getTitle());
        // The subtitle is set only when the culture type is non-null. Otherwise it keeps the
        // layout's text or the text from an earlier bind.
        if(list.get(position).getField_culture_type()!=null){
            viewHolder.app_home_subtitle_txt.setText(list.get(position).getField_culture_type());
        }
        // The cover comes from getField_culture_cover().getSrc() and is loaded from the network
        // into the row's image view.
        ImageLoaderUtil.loadNetworkImg(activity,list.get(position).getField_culture_cover().getSrc(),
                viewHolder.app_home_pic_img);
        // The index is stored as a string, for example "5" for the sixth row, because one listener
        // serves every row.
        viewHolder.app_home_activity_layout.setTag("" + position);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // "5" parses to 5, and list.get(5) then supplies the nid and title.
            int position = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivity(activity, list.get(position).getNid(),
                    list.get(position).getTitle());
        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class CommonViewHolder extends RecyclerView.ViewHolder {

        LinearLayout app_home_activity_layout;
        ImageView app_home_pic_img;
        TextView app_home_title_txt;
        TextView app_home_subtitle_txt;
        TextView app_home_read_txt;

        public CommonViewHolder(View view) {
            super(view);
            app_home_activity_layout = (LinearLayout) view.findViewById(R.id.app_home_activity_layout);
            app_home_pic_img = (ImageView) view.findViewById(R.id.app_home_pic_img);
            app_home_title_txt = (TextView) view.findViewById(R.id.app_home_title_txt);
            app_home_subtitle_txt = (TextView) view.findViewById(R.id.app_home_subtitle_txt);
            app_home_read_txt = (TextView) view.findViewById(R.id.app_home_read_txt);

        }
    }

}
