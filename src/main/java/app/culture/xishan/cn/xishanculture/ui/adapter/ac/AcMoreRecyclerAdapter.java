/*
 * Feeds a RecyclerView with one card per AppAcMoreEntity.NodesBean, showing title, date, location,
 * status and a cover image loaded from the network. Every position uses the same layout and
 * CommonViewHolder. onBindViewHolder fills the cached views and stores the position as a tag on
 * the card layout. The shared click listener parses that tag back and passes the item's nid to
 * IntentToActivity.doIntentToActivityForAC.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ac;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcMoreEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

/**
 * 数据适配器
 */
public class AcMoreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves as the inflater context, the image-loading context and the context passed on when a
     * card is tapped.
     */
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Held by reference, so item count, binding and clicks all read the list as it stands at call
     * time.
     */
    private List<AppAcMoreEntity.NodesBean> list;

    public AcMoreRecyclerAdapter(Activity activity, List<AppAcMoreEntity.NodesBean> list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.app_culture_info_list_items, parent, false);
        //进行viewType的判断，由于只有一个就不写了
        return new CommonViewHolder(view);
    }

    /**
     * Fills the text fields with the date and location behind fixed label prefixes, loads the
     * cover image from its src, then tags the card with the position for the shared listener.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((CommonViewHolder) holder).app_home_index_activity_title_txt.setText(list.get(position).getTitle());
        ((CommonViewHolder) holder).app_home_index_activity_subtitle_txt.setText("时间:" + list.get(position).getField_event_date());
        ((CommonViewHolder) holder).app_home_index_activity_address_txt.setText("地址:" + list.get(position).getField_event_location());
        ((CommonViewHolder) holder).app_home_index_activity_type_img.setText(list.get(position).getField_event_status());
        ImageLoaderUtil.loadNetworkImg(activity, list.get(position).getField_event_cover().getSrc(), ((CommonViewHolder) holder).app_home_index_activity_pic_img);
        ((CommonViewHolder) holder).app_home_activity_layout.setTag(position + "");
        ((CommonViewHolder) holder).app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * Each position reports its own type; since onCreateViewHolder ignores it, the layout stays
     * the same, but a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the card's views once per holder, so binding needs no further findViewById calls.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_home_activity_layout;
        ImageView app_home_index_activity_pic_img;
        TextView app_home_index_activity_title_txt, app_home_index_activity_type_img;
        TextView app_home_index_activity_subtitle_txt, app_home_index_activity_address_txt;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_index_activity_pic_img = (ImageView) itemView.findViewById(R.id.app_home_index_activity_pic_img);
            app_home_index_activity_title_txt = (TextView) itemView.findViewById(R.id.app_home_index_activity_title_txt);
            app_home_index_activity_type_img = (TextView) itemView.findViewById(R.id.app_home_index_activity_type_img);
            app_home_index_activity_subtitle_txt = (TextView) itemView.findViewById(R.id.app_home_index_activity_subtitle_txt);
            app_home_index_activity_address_txt = (TextView) itemView.findViewById(R.id.app_home_index_activity_address_txt);
        }
    }

    /**
     * One listener serves every card; a tag of "3" opens the item at index 3 of list as it stands
     * when clicked.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivityForAC(activity, list.get(pos).getNid());
        }
    };
}
