/*
 * Shows a list of AppInfoWorkerPicEntity.NodesBean entries in a RecyclerView, one row each, with
 * name, position text and a network photo. onCreateViewHolder inflates the items2 row,
 * CommonViewHolder caches its child views, and onBindViewHolder fills them and tags the row layout
 * with its index. One click listener shared by every row reads that tag back and opens the detail
 * screen through IntentToActivity with the entry's nid and name.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.info;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoWorkerPicEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class InfoWorkerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity activity;
    /**
     * This is the caller's list itself, so the item count, each bind and each click read whatever
     * it holds at that moment.
     */
    private List<AppInfoWorkerPicEntity.NodesBean> list;

    public InfoWorkerRecyclerAdapter(Activity activity,List<AppInfoWorkerPicEntity.NodesBean> list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(mInflater.inflate(R.layout.app_info_branch_pic_news_list_items2,
                parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder viewHolder = (CommonViewHolder)holder;
        // Each field is read again from list.get(position), so the index must be below
        // list.size().
        viewHolder.app_home_title_txt.setText(list.get(position).getName());
        viewHolder.app_home_subtitle_txt.setText(list.get(position).getPosition());
        ImageLoaderUtil.loadNetworkImg(activity,list.get(position).getField_photo().getSrc(),
                viewHolder.app_home_pic_img);
        // The index is stored as a string, for example "3" for the fourth row, because one
        // listener serves all rows.
        viewHolder.app_home_activity_layout.setTag("" + position);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reverses the tag: "3" parses to 3, and list.get(3) then supplies the nid and name
            // for the detail screen.
            int position = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivity(activity,list.get(position).getNid(),
                    list.get(position).getName());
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


    /**
     * Finds the row's child views once, at construction, so each bind just sets values on them.
     */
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
