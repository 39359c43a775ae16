/*
 * Shows venue nodes in a RecyclerView, one app_place_rt_model_items row per
 * AppPlaceReservationEntity.NodesBean. Each row shows the title, an address line, a rounded
 * network image and an optional size line. onBindViewHolder fills the holder and tags the row
 * layout with its position. The shared layoutOnClickListener reads that tag back and opens the
 * venue through IntentToActivity.doIntentToActivityForPlace, passing only the item's nid. The
 * adapter reads straight from the list object given to the constructor, so the row count and click
 * lookups follow that same list.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.place;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppPlaceReservationEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class PlaceReservationPicNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once from the activity and shared by every onCreateViewHolder call.
     */
    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppPlaceReservationEntity.NodesBean> list;

    public PlaceReservationPicNewsRecyclerAdapter(Activity activity, List<AppPlaceReservationEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(mInflater.inflate(R.layout.app_place_rt_model_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because onCreateViewHolder returns a CommonViewHolder for every view type.
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        viewHolder.app_home_index_activity_title_txt.setText(list.get(position).getTitle());
        // The address text is the "地址:" label, then the location, then a trailing newline. String
        // concatenation turns a null location into the text "null", so that case gives
        // "地址:null\n".
        String address = "地址:" +list.get(position).getField_location()+"\n";
        viewHolder.app_home_index_activity_subtitle_txt.setText(address);
        // The image source comes from the item's field_space_img object, and 5 is passed as the
        // radius argument of ImageLoaderUtil.loadAvatarUrlWithRadius.
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity,list.get(position).getField_space_img().getSrc(),viewHolder.app_home_index_activity_pic_img,5);
        // A null or empty area clears the info text explicitly, so a recycled row cannot show an
        // earlier venue's area. Otherwise the text is "场地大小:" followed by the area value.
        if (!TextUtils.isEmpty(list.get(position).getField_area()))
        viewHolder.app_home_activity_info_txt.setText("场地大小:"+list.get(position).getField_area());
        else
            viewHolder.app_home_activity_info_txt.setText("");

        // the position is read back from the tag in layoutOnClickListener
        viewHolder.app_home_activity_layout.setTag("" + position);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * Shared by all rows. A row tagged "2" parses to 2 and opens the venue whose nid is
     * list.get(2).getNid().
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(view.getTag().toString());
            IntentToActivity.doIntentToActivityForPlace(activity, list.get(position).getNid());

        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each position is its own view type. Holders are therefore reused only for the same position,
     * while every type inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Holds the row's views, found once at creation, so binding only sets text and images.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {

        LinearLayout app_home_activity_layout;
        ImageView app_home_index_activity_pic_img;
        TextView app_home_index_activity_title_txt;
        TextView app_home_index_activity_subtitle_txt;
        TextView app_home_index_activity_size_txt;
        TextView app_home_activity_info_txt;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_index_activity_pic_img = (ImageView) itemView.findViewById(R.id.app_home_index_activity_pic_img);
            app_home_index_activity_title_txt = (TextView) itemView.findViewById(R.id.app_home_index_activity_title_txt);
            app_home_index_activity_subtitle_txt = (TextView) itemView.findViewById(R.id.app_home_index_activity_subtitle_txt);
            app_home_index_activity_size_txt = (TextView) itemView.findViewById(R.id.app_home_index_activity_size_txt);
            app_home_activity_info_txt = (TextView) itemView.findViewById(R.id.app_home_activity_info_txt);
        }
    }

}
