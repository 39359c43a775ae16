/*
 * Binds picture-news entries to RecyclerView rows showing a title and a network image. Tapping a
 * row opens the article's screen. onBindViewHolder fills each row and tags it with its position as
 * a string. The shared click listener parses that tag to find the element and passes its nid and
 * title to IntentToActivity.doIntentToActivity.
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
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoPicEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class InfoPicRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Held by reference from the constructor; getItemCount and the click lookup both read this
     * same list.
     */
    private List<AppInfoPicEntity.NodesBean> list;

    public InfoPicRecyclerAdapter(Activity activity, List<AppInfoPicEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(mInflater.inflate(R.layout.app_info_pic_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        viewHolder.app_home_title_txt.setText(list.get(position).getTitle());
        // getField_worknews_img() must return a non-null bean, because its src is read with no
        // guard and passed to ImageLoaderUtil.loadNetworkImg.
        ImageLoaderUtil.loadNetworkImg(activity, list.get(position).getField_worknews_img().getSrc(), viewHolder.app_home_pic_img);

        // The tag holds the position as a decimal string. Integer.parseInt in the click listener
        // turns it back into the list index.
        viewHolder.app_home_activity_layout.setTag("" + position);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class CommonViewHolder extends RecyclerView.ViewHolder {

        LinearLayout app_home_activity_layout;
        ImageView app_home_pic_img;
        TextView app_home_title_txt;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_pic_img = (ImageView)itemView.findViewById(R.id.app_home_pic_img);
            app_home_title_txt = (TextView) itemView.findViewById(R.id.app_home_title_txt);
        }
    }

    /**
     * A single listener is attached to every row; the tag is what tells rows apart.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(view.getTag().toString());
            IntentToActivity.doIntentToActivity(activity, list.get(position).getNid(), list.get(position).getTitle());
        }
    };

    /**
     * Each position has its own view type, so a holder from the recycled pool is only reused for
     * the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
