/*
 * Binds branch picture-news entries to RecyclerView rows showing a title and a cover image loaded
 * over the network. Tapping a row opens the article's screen. onBindViewHolder tags each row with
 * its position as a string, and the shared click listener parses it back to look up the element.
 * The element's nid and title are passed to IntentToActivity.doIntentToActivity.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.info;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoBranchPicNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class InfoBranchPicNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * The list comes from the caller by reference; getItemCount and every lookup index into it
     * directly.
     */
    private List<AppInfoBranchPicNewsEntity.NodesBean> list;

    public InfoBranchPicNewsRecyclerAdapter(Activity activity, List<AppInfoBranchPicNewsEntity.NodesBean> list) {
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
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        viewHolder.app_home_title_txt.setText(list.get(position).getTitle());

        // There is no exception handling around this call, so getField_branch_cover() must return
        // a non-null bean for each element. Its src string goes straight to
        // ImageLoaderUtil.loadNetworkImg.
        ImageLoaderUtil.loadNetworkImg(activity, list.get(position).getField_branch_cover().getSrc(), viewHolder.app_home_pic_img);

        // The position is stored as a decimal string because the click listener recovers it with
        // Integer.parseInt.
        viewHolder.app_home_activity_layout.setTag("" + position);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class CommonViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only the layout, image and title views are filled in by onBindViewHolder; the subtitle
         * and read views keep whatever the layout gives them.
         */
        LinearLayout app_home_activity_layout;
        ImageView app_home_pic_img;
        TextView app_home_title_txt;
        TextView app_home_subtitle_txt;
        TextView app_home_read_txt;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_pic_img = (ImageView)itemView.findViewById(R.id.app_home_pic_img);
            app_home_title_txt = (TextView) itemView.findViewById(R.id.app_home_title_txt);
            app_home_subtitle_txt = (TextView) itemView.findViewById(R.id.app_home_subtitle_txt);
            app_home_read_txt = (TextView) itemView.findViewById(R.id.app_home_read_txt);
        }
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(view.getTag().toString());

            // The same nid and title pair used by the other info lists is handed on here, so the
            // target screen needs nothing specific to branch news.
            IntentToActivity.doIntentToActivity(activity, list.get(position).getNid(), list.get(position).getTitle());
        }
    };

    /**
     * Every position is a separate view type, so recycled holders go back only to the position
     * they were built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
