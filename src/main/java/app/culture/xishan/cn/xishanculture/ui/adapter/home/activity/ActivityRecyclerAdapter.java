/*
 * Shows a list of event nodes as rows built from app_home_activity_list_items. onCreateViewHolder
 * inflates a row and caches its views in an ActivityViewHolder. onBindViewHolder fills the row
 * from the node at that position: the title, four labelled lines (date, location, type and limit),
 * the status text and a rounded cover image. It then stores the position as a string tag on the
 * row layout. One shared click listener reads that tag back, finds the node and passes its nid to
 * IntentToActivity.doIntentToActivityForAC. The list is kept by reference, so getItemCount always
 * reads its current size.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppActivityEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class ActivityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created once from the activity in the constructor and reused for every row that
     * onCreateViewHolder inflates.
     */
    private LayoutInflater mInflater;
    // 上下文
    private Activity activity;
    /**
     * Caches the row's child views, so binding does not repeat findViewById each time a holder is
     * reused.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_home_activity_layout;
        ImageView app_home_activity_pic_img;
        TextView app_home_activity_type_img;
        TextView app_home_activity_title_txt;
        TextView app_home_activity_subtitle_txt;
        TextView app_home_activity_info_txt_1;
        TextView app_home_activity_info_txt_2;
        TextView app_home_activity_info_txt_3;
        TextView app_home_activity_info_txt_4;

        TextView app_home_activity_subtitle_txt_1;
        TextView app_home_activity_subtitle_txt_2;
        TextView app_home_activity_subtitle_txt_3;
        TextView app_home_activity_subtitle_txt_4;
        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout=itemView.findViewById(R.id.app_home_activity_layout);
            app_home_activity_pic_img=itemView.findViewById(R.id.app_home_activity_pic_img);
            app_home_activity_type_img=itemView.findViewById(R.id.app_home_activity_type_img);
            app_home_activity_title_txt=itemView.findViewById(R.id.app_home_activity_title_txt);
            app_home_activity_subtitle_txt_1=itemView.findViewById(R.id.app_home_activity_subtitle_txt_1);
            app_home_activity_subtitle_txt_2=itemView.findViewById(R.id.app_home_activity_subtitle_txt_2);
            app_home_activity_subtitle_txt_3=itemView.findViewById(R.id.app_home_activity_subtitle_txt_3);
            app_home_activity_subtitle_txt_4=itemView.findViewById(R.id.app_home_activity_subtitle_txt_4);

            app_home_activity_info_txt_1=itemView.findViewById(R.id.app_home_activity_info_txt_1);
            app_home_activity_info_txt_2=itemView.findViewById(R.id.app_home_activity_info_txt_2);
            app_home_activity_info_txt_3=itemView.findViewById(R.id.app_home_activity_info_txt_3);
            app_home_activity_info_txt_4=itemView.findViewById(R.id.app_home_activity_info_txt_4);
        }
    }
    /**
     * 固定展示的数据list
     */
    private List<AppActivityEntity.NodesBean> list = null;

    /**
     * The list must not be null, because getItemCount calls size on it directly.
     */
    public ActivityRecyclerAdapter(Activity activity, List<AppActivityEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Passing the parent with attachToRoot false lets the row's XML layout params be resolved
         // against the RecyclerView without attaching the row, since the RecyclerView attaches it
         // itself.
         return  new ActivityViewHolder(mInflater.inflate(R.layout.app_home_activity_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String info="";
        String border="\n";
        info=info+"时间:"+""+list.get(position).getField_event_date()+border;
        info=info+"地点:"+""+list.get(position).getField_event_location()+border;
        info=info+"类型:"+""+list.get(position).getField_event_type()+border;
        info=info+"名额:"+""+list.get(position).getField_event_limit()+border;
        // This cast holds because onCreateViewHolder only ever returns ActivityViewHolder.
        ActivityViewHolder viewHolder=(ActivityViewHolder)holder;
        viewHolder.app_home_activity_title_txt.setText(list.get(position).getTitle());
        // Each line is the Chinese label plus the getter's value through string concatenation, so
        // a null date shows as the text 时间:null rather than throwing.
        viewHolder.app_home_activity_subtitle_txt_1.setText("时间:"+""+list.get(position).getField_event_date());
        viewHolder.app_home_activity_subtitle_txt_2.setText("地点:"+""+list.get(position).getField_event_location());
        viewHolder.app_home_activity_subtitle_txt_3.setText("类型:"+""+list.get(position).getField_event_type());
        viewHolder.app_home_activity_subtitle_txt_4.setText("名额:"+""+list.get(position).getField_event_limit());
        viewHolder.app_home_activity_type_img.setText(list.get(position).getField_event_status());
        // The cover is loaded with a radius of 5. getSrc is called directly on
        // getField_event_cover, so a node with a null cover throws here.
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getField_event_cover().getSrc(), viewHolder.app_home_activity_pic_img,5);
        // The position is captured at bind time as a string, for example row 3 is tagged "3". The
        // listener below depends on this format to parse it back.
        viewHolder.app_home_activity_layout.setTag(""+position);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    // 行点击事件
    private View.OnClickListener layoutOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reverses the tag written in onBindViewHolder. Any row bound by this adapter carries
            // a numeric string tag, so the parse succeeds for those rows.
            int position=Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivityForAC(activity,list.get(position).getNid());
        }
    };
    // 数量
    @Override
    public int getItemCount() {
        return list.size();
    }

    // 获取view type
    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView only reuses a holder for the same
        // position. onCreateViewHolder ignores viewType, so every type still gets the same layout.
        return position;
    }
}
