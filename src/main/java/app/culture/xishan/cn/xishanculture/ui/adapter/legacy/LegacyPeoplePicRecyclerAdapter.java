/*
 * Shows people nodes as picture rows in a RecyclerView, each with a title, a category, a body text
 * and a photo loaded by ImageLoaderUtil. Tapping a row opens a detail screen for that node through
 * IntentToActivity. The activity given to the constructor is used as the inflater source, the
 * image-loader context and the starting point for navigation. Binding writes each row's position
 * as a string tag on the row layout, and the single shared click listener parses that tag to find
 * the same item in the list.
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
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppLegacyPeoplePicEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class LegacyPeoplePicRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Held by reference, so every position used in binding and clicking must stay within its
     * current size.
     */
    private List<AppLegacyPeoplePicEntity.NodesBean> list;
    private Activity activity;

    public LegacyPeoplePicRecyclerAdapter(Activity activity, List<AppLegacyPeoplePicEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        ImageView app_home_pic_img;
        LinearLayout app_home_activity_layout;
        TextView app_home_title_txt, app_home_zw_txt, app_home_subtitle_txt;

        public CommonViewHolder(View view) {
            super(view);
            app_home_activity_layout = (LinearLayout) view.findViewById(R.id.app_home_activity_layout);
            app_home_pic_img = (ImageView) view.findViewById(R.id.app_home_pic_img);
            app_home_title_txt = (TextView) view.findViewById(R.id.app_home_title_txt);
            app_home_zw_txt = (TextView) view.findViewById(R.id.app_home_zw_txt);
            app_home_subtitle_txt = (TextView) view.findViewById(R.id.app_home_subtitle_txt);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView adds the row to the parent itself. Every view
        // type gets this same layout.
        return new CommonViewHolder(mInflater.inflate(R.layout.app_legacy_people_pic_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast is sound because onCreateViewHolder only ever returns CommonViewHolder.
        CommonViewHolder comHolder = (CommonViewHolder) holder;
        comHolder.app_home_title_txt.setText(list.get(position).getTitle());
        // The middle text view carries field_ccr_category, and the body below goes into the
        // subtitle view.
        comHolder.app_home_zw_txt.setText(list.get(position).getField_ccr_category());
        comHolder.app_home_subtitle_txt.setText(list.get(position).getBody());

        // The URL comes through the nested field_inheritor_photo object, so that object has to be
        // present for every item. The radius argument is the result of
        // SystemUtils.dip2px(activity, 360), recomputed on each bind, whereas the other picture
        // adapters here pass a literal 5.
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getField_inheritor_photo().getSrc(), comHolder.app_home_pic_img, SystemUtils.dip2px(activity, 360));
        // The tag is reset on every bind so a reused row points at its current item. For example,
        // position 7 is stored as "7".
        comHolder.app_home_activity_layout.setTag("" + position);
        comHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * A single listener for all rows; it learns which row was tapped only from that row's tag.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Parses the stored string back to the index, e.g. "7" becomes 7, and uses it to pick
            // the nid and title that are sent on.
            int postion = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivity(activity, list.get(postion).getNid(), list.get(postion).getTitle());
        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are recycled only within the same
        // position.
        return position;
    }
}
