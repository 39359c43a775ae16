/*
 * Lists the user's past activities with the same row content as the upcoming list: title, place
 * and time, cover and distance from the saved location. The only action is opening the activity's
 * detail. Each row's position is stored as a string tag and parsed back in the tap listener to
 * find the nid.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppUserAcEntity;
import app.culture.xishan.cn.xishanculture.common.util.BDUtils;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 我的活动：已结束
 */
public class UserActivityPastRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private List<AppUserAcEntity.ResultBean.BypastBean> list;
    private Activity activity;

    public UserActivityPastRecyclerAdapter(Activity activity, List<AppUserAcEntity.ResultBean.BypastBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the place-list row layout, which must expose the same view ids that the holder
        // looks up.
        View view = mInflater.inflate(R.layout.app_user_place_list_items, parent, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
        // The place is on one line, then the date and time separated by a carriage return, as in
        // the upcoming list.
        String code = "活动地点:" + list.get(i).getLocation() + "\n";
        String code2 = code + "活动时间:" + list.get(i).getDate() + "\r" + list.get(i).getTime();

        viewHolder.app_home_activity_title_txt.setText(list.get(i).getTitle());
        viewHolder.app_home_activity_subtitle_txt.setText(code2);
        // Past rows hide the cancel container, and no listeners are attached to its buttons here.
        viewHolder.app_common_layout_cancel.setVisibility(View.GONE);
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(i).getCover(), viewHolder.app_home_activity_pic_img, 5);

        // A missing saved location, a null map or an unparseable coordinate is caught and shows an
        // empty distance.
        try {
            String latitude = SystemUtils.getSharedPreferences(activity, "latitude");
            String longitude = SystemUtils.getSharedPreferences(activity, "longitude");
            String distance = BDUtils.getDistance(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), new LatLng(Double.parseDouble(list.get(i).getMap().getLat()), Double.parseDouble(list.get(i).getMap().getLon())));
            viewHolder.app_home_activity_loc_txt.setText(distance);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.app_home_activity_loc_txt.setText("");
        }

        // Only the whole row is clickable, and its tag holds the bound position as a string.
        viewHolder.app_home_activity_layout.setTag(i + "");
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        /**
         * The cancel container is looked up only so that onBindViewHolder can hide it.
         */
        LinearLayout app_home_activity_layout, app_common_layout_cancel;
        ImageView app_home_activity_pic_img;
        TextView app_home_activity_title_txt, app_home_activity_subtitle_txt, app_home_activity_loc_txt;

        public ActivityViewHolder(View view) {
            super(view);
            app_home_activity_layout = (LinearLayout) view.findViewById(R.id.app_home_activity_layout);
            app_home_activity_pic_img = (ImageView) view.findViewById(R.id.app_home_activity_pic_img);
            app_home_activity_title_txt = (TextView) view.findViewById(R.id.app_home_activity_title_txt);
            app_home_activity_subtitle_txt = (TextView) view.findViewById(R.id.app_home_activity_subtitle_txt);
            app_home_activity_loc_txt = (TextView) view.findViewById(R.id.app_home_activity_loc_txt);
            app_common_layout_cancel = (LinearLayout) view.findViewById(R.id.app_common_layout_cancel);
        }
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Parses the tag back into the position and opens the detail screen for that row's
            // nid.
            int position = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivityForAC(activity, list.get(position).getNid());
        }
    };
}
