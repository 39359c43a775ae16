/*
 * Shows video resource nodes as rows, each with a title and a cover with rounded corners. A
 * callback from the video fragment is stored alongside the activity and the list, all kept by
 * reference. Binding tags each row with its position as a string. A shared click listener parses
 * the tag and opens the video screen through a separate video-specific method, not the general
 * one.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.resource;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppResourceVideoEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.resource.fragment.ResourceYXFragment;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

/**
 * The list must be non-null before layout, because the item count reads its size directly.
 */
public class ResourceYXNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppResourceVideoEntity.NodesBean> list = null;
    private ResourceYXFragment.PlayViewCallBack playViewCallBack;


    /**
     * The callback is kept in a field; binding and clicking do not call it.
     */
    public ResourceYXNewsRecyclerAdapter(Activity activity, List<AppResourceVideoEntity.NodesBean> list, ResourceYXFragment.PlayViewCallBack playViewCallBack) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
        this.playViewCallBack = playViewCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the video row layout unattached; RecyclerView attaches it itself.
        return new CommonViewHolder(mInflater.inflate(R.layout.app_resource_video_pic_news_list_items, parent,
                false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
        commonViewHolder.app_home_title_txt.setText(list.get(position).getTitle());
        // The cover is given as a plain field value rather than through a source object. It is
        // loaded with a corner radius argument of 5.
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getField_video_cover(), commonViewHolder.app_home_pic_img, 5);

        // The position is stored as text, so position 2 becomes "2" for the listener to parse.
        commonViewHolder.app_home_activity_layout.setTag(position + "");
        commonViewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Returning the position gives every row its own view type, so holders are not reused across
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches child views once per inflated video row.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_home_activity_layout;
        ImageView app_home_pic_img;
        TextView app_home_title_txt, app_home_subtitle_txt, app_home_read_txt;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_pic_img = (ImageView) itemView.findViewById(R.id.app_home_pic_img);
            app_home_title_txt = (TextView) itemView.findViewById(R.id.app_home_title_txt);
            app_home_subtitle_txt = (TextView) itemView.findViewById(R.id.app_home_subtitle_txt);
            app_home_read_txt = (TextView) itemView.findViewById(R.id.app_home_read_txt);
        }
    }


    /**
     * It uses the video-specific jump with the entry's nid and title, resolving the entry from the
     * tag at click time.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivityVideo_YX(activity, list.get(position).getNid(), list
                    .get(position).getTitle());
        }
    };
}
