/*
 * Shows a list of SingInfoPicEntity.NodesBean entries in a RecyclerView, one row each, with title,
 * chorus type and a network image. onCreateViewHolder inflates the shared row layout,
 * CommonViewHolder caches its views, and onBindViewHolder fills them and tags the row layout with
 * its index. One shared click listener reads the tag back and picks a destination from the entry's
 * ishg field. It opens either the IntentToActivity route or SingDetailActivity.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.info;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.SingInfoPicEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class SingPicNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity activity;
    /**
     * This is the caller's list itself, read live by count, binds and clicks.
     */
    private List<SingInfoPicEntity.NodesBean> list;

    public SingPicNewsRecyclerAdapter(Activity activity,List<SingInfoPicEntity.NodesBean> list ) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(mInflater.inflate(R.layout.app_info_branch_pic_news_list_items,
                parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder viewHolder = (CommonViewHolder)holder;
        viewHolder.app_home_title_txt.setText(list.get(position).getTitle());
        // The subtitle is set only when the chorus type is non-null. Otherwise it keeps the
        // layout's text or the text from an earlier bind.
        if(list.get(position).getField_chorus_type()!=null){
            viewHolder.app_home_subtitle_txt.setText(list.get(position).getField_chorus_type());
        }
        ImageLoaderUtil.loadNetworkImg(activity,list.get(position).getField_worknews_img().getSrc(),
                viewHolder.app_home_pic_img);
        // The index is stored as a string, for example "2" for the third row, and the click
        // handler parses it back.
        viewHolder.app_home_activity_layout.setTag("" + position);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // "2" parses to 2, and list.get(2) is the entry used below.
            int position = Integer.parseInt(v.getTag().toString());
            // If ishg is 0, the click goes through IntentToActivity with nid and title. Any other
            // value opens SingDetailActivity directly and passes only the nid, under the "nid"
            // extra, with no title.
            if(list.get(position).ishg==0){
                IntentToActivity.doIntentToActivity(activity,list.get(position).getNid(),
                        list.get(position).getTitle());
            }else{
                Intent intent = new Intent(activity,SingDetailActivity.class);
                intent.putExtra("nid",list.get(position).getNid());
                activity.startActivity(intent);
            }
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
