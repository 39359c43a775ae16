/*
 * Binds a list of place entries to RecyclerView rows and opens a detail screen for the tapped
 * place. onCreateViewHolder inflates the row layout. onBindViewHolder fills the row with the
 * title, location, area and image of the element at that position, and stores the position in the
 * row's tag. The shared click listener reads that tag back and passes the element's nid to
 * IntentToActivity.doIntentToActivityForPlace.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.place;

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
import app.culture.xishan.cn.xishanculture.common.entity.AppPlaceEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class PlaceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * The constructor stores the caller's list by reference, so its size drives getItemCount and
     * every index lookup.
     */
    private List<AppPlaceEntity.NodesBean> list;

    public PlaceRecyclerAdapter(Activity activity, List<AppPlaceEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_home_place_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
        // A fixed label comes before the location and a newline after it; a null location is
        // concatenated as the text null.
        String location = "地点:" + list.get(position).getField_location() + "\n";
        viewHolder.app_home_activity_title_txt.setText(list.get(position).getTitle());
        viewHolder.app_home_activity_subtitle_txt.setText(location);
        // Any exception here is printed and skipped, so the texts set above still show. This
        // includes the NullPointerException thrown when the element has no space image bean.
        try {
            ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getField_space_img().getSrc(), viewHolder.app_home_activity_pic_img, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty is true for both null and empty strings. The else branch clears the
        // text so a rebound holder never keeps the area from an earlier bind.
        if(!TextUtils.isEmpty(list.get(position).getField_area())){
            viewHolder.app_home_activity_info_txt.setText("场地大小:" + list.get(position).getField_area());
        } else {
            viewHolder.app_home_activity_info_txt.setText("");
        }

        // The position is stored as a decimal string, which the click listener turns back into an
        // index with Integer.parseInt.
        viewHolder.app_home_activity_layout.setTag("" + position);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        LinearLayout app_home_activity_layout;
        ImageView app_home_activity_pic_img;
        TextView app_home_activity_title_txt;
        TextView app_home_activity_subtitle_txt;
        TextView app_home_activity_info_txt;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_activity_pic_img = (ImageView) itemView.findViewById(R.id.app_home_activity_pic_img);
            app_home_activity_title_txt = (TextView) itemView.findViewById(R.id.app_home_activity_title_txt);
            app_home_activity_subtitle_txt = (TextView) itemView.findViewById(R.id.app_home_activity_subtitle_txt);
            app_home_activity_info_txt = (TextView) itemView.findViewById(R.id.app_home_activity_info_txt);
        }
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(view.getTag().toString());
            IntentToActivity.doIntentToActivityForPlace(activity, list.get(position).getNid());
        }
    };

    /**
     * Each position is its own view type, so a pooled holder is only handed back to the same
     * position. onCreateViewHolder ignores viewType and inflates a new row whenever no holder of
     * that type is pooled.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
