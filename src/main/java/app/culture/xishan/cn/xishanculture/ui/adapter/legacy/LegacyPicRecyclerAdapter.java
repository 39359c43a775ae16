/*
 * Lists picture nodes in a RecyclerView, each row holding a title, a body text as subtitle and a
 * thumbnail from field_fczs_img loaded by ImageLoaderUtil. Tapping a row opens that node's detail
 * screen through IntentToActivity. The constructor keeps the activity, an inflater made from it
 * and the caller's list. Each bind stores the row position as a string tag, which the shared click
 * listener parses to look up the tapped node.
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
import app.culture.xishan.cn.xishanculture.common.entity.AppLegacyPicEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class LegacyPicRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * The caller's list itself, so its size drives getItemCount and every lookup.
     */
    private List<AppLegacyPicEntity.NodesBean> list;
    private Activity activity;

    public LegacyPicRecyclerAdapter(Activity activity, List<AppLegacyPicEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        ImageView app_home_pic_img;
        LinearLayout app_home_activity_layout;
        TextView app_home_title_txt, app_home_subtitle_txt;

        public CommonViewHolder(View view) {
            super(view);
            app_home_activity_layout = (LinearLayout) view.findViewById(R.id.app_home_activity_layout);
            app_home_pic_img = (ImageView) view.findViewById(R.id.app_home_pic_img);
            app_home_title_txt = (TextView) view.findViewById(R.id.app_home_title_txt);
            app_home_subtitle_txt = (TextView) view.findViewById(R.id.app_home_subtitle_txt);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same row layout is used for every view type, and the row is left unattached for
        // RecyclerView to add.
        return new CommonViewHolder(mInflater.inflate(R.layout.app_legacy_pic_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because only CommonViewHolder instances come out of onCreateViewHolder.
        CommonViewHolder comHolder = (CommonViewHolder) holder;
        comHolder.app_home_title_txt.setText(list.get(position).getTitle());
        // Unlike the news picture adapter, the subtitle here shows the body text.
        comHolder.app_home_subtitle_txt.setText(list.get(position).getBody());

        // The URL comes through the nested field_fczs_img object, so each item needs one. The
        // radius argument is the literal 5.
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getField_fczs_img().getSrc(), comHolder.app_home_pic_img, 5);
        // Updating the tag on every bind stops a reused row from pointing at the item it last
        // showed. For example, position 2 is stored as "2".
        comHolder.app_home_activity_layout.setTag("" + position);
        comHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * All rows share this one listener, so it relies entirely on the tag to know which row was
     * tapped.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turns "2" back into 2 and uses that item's nid and title to open the detail screen.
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
        // With the position as the type, a holder is only ever reused for that same position.
        return position;
    }
}
