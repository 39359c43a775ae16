/*
 * Binds a list of MzwhEntity.NodesBean items to RecyclerView rows inflated from the branch
 * picture-news item layout. Each row shows the title, the ethnic-group field when it is non-null,
 * and a network image loaded through ImageLoaderUtil. onBindViewHolder stores each row's position
 * as a string tag on its outer layout and attaches one shared click listener. That listener parses
 * the tag back to an index and passes that item's nid and title to
 * IntentToActivity.doIntentToActivity. The list reference is kept rather than copied, so
 * getItemCount and clicks both read the caller's list object.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.mzwh;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.MzwhEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class MzwhRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created once from the activity in the constructor and reused for every row inflation.
     */
    private LayoutInflater mInflater;
    private Activity activity;
    private List<MzwhEntity.NodesBean> list;

    public MzwhRecyclerAdapter(Activity activity, List<MzwhEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(mInflater.inflate(R.layout.app_info_branch_pic_news_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a CommonViewHolder for every view
        // type.
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        viewHolder.app_home_title_txt.setText(list.get(position).getTitle());
        // When the ethnic-group field is null the subtitle is not touched, so a recycled holder
        // keeps whatever text it was last given.
        if (list.get(position).getField_ethnic_group() != null) {
            viewHolder.app_home_subtitle_txt.setText(list.get(position).getField_ethnic_group());
        }
        ImageLoaderUtil.loadNetworkImg(activity,list.get(position).getField_image().getSrc(),viewHolder.app_home_pic_img);
        // the position is read back from the tag in layoutOnClickListener
        viewHolder.app_home_activity_layout.setTag("" + position);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * One listener instance serves every row and tells rows apart only by the tag. For example, a
     * row bound at position 3 carries "3", which parses to 3 and indexes list.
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
     * Returning the position gives each row its own view type, for example type 0 for row 0 and
     * type 1 for row 1. onCreateViewHolder ignores viewType, so every type still inflates the same
     * layout, but RecyclerView only reuses a holder for a row of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Looks up the row's child views once when the holder is created, so each bind only sets
     * content.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {


        LinearLayout app_home_activity_layout;
        ImageView app_home_pic_img;
        TextView app_home_title_txt;
        TextView app_home_subtitle_txt;
        TextView app_home_read_txt;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_pic_img = (ImageView) itemView.findViewById(R.id.app_home_pic_img);
            app_home_title_txt = (TextView) itemView.findViewById(R.id.app_home_title_txt);
            app_home_subtitle_txt = (TextView) itemView.findViewById(R.id.app_home_subtitle_txt);
            app_home_read_txt = (TextView) itemView.findViewById(R.id.app_home_read_txt);
        }
    }


}
