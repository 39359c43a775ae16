/*
 * Presents the same news node type as LegacyNewsRecyclerAdapter, but in the picture row layout
 * that LegacyPicRecyclerAdapter also uses. Each row shows a title, the created string as its
 * subtitle and a thumbnail loaded from field_worknews_img. A tap on a row opens that node's detail
 * screen through IntentToActivity. The position set as a string tag during binding is how the one
 * shared click listener finds the node again in the list.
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
import app.culture.xishan.cn.xishanculture.common.entity.AppLegacyNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class LegacyPicNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Not copied; binding, clicking and getItemCount all read this list as it currently stands.
     */
    private List<AppLegacyNewsEntity.NodesBean> list;
    private Activity activity;

    public LegacyPicNewsRecyclerAdapter(Activity activity, List<AppLegacyNewsEntity.NodesBean> list) {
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
        // The layout is shared with LegacyPicRecyclerAdapter, and viewType does not affect it. The
        // row is not attached here because RecyclerView does that itself.
        return new CommonViewHolder(mInflater.inflate(R.layout.app_legacy_pic_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast, since CommonViewHolder is the only holder type onCreateViewHolder creates.
        CommonViewHolder comHolder = (CommonViewHolder) holder;
        comHolder.app_home_title_txt.setText(list.get(position).getTitle());
        // The subtitle slot shows the created string rather than a body text.
        comHolder.app_home_subtitle_txt.setText(list.get(position).getCreated());

        // The image URL is read from the nested field_worknews_img object, which must be non-null
        // for every item. The radius is the fixed value 5.
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getField_worknews_img().getSrc(), comHolder.app_home_pic_img, 5);
        // Rewriting the tag on each bind keeps a recycled row tied to its current position. For
        // example, position 0 is stored as "0".
        comHolder.app_home_activity_layout.setTag("" + position);
        comHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * This single listener is shared by every row and reads nothing from the row except its tag.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recovers the index from the tag, e.g. "0" gives 0, and uses that item's nid and
            // title for navigation.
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
        // Because the type equals the position, RecyclerView keeps a separate recycling pool for
        // each row.
        return position;
    }
}
