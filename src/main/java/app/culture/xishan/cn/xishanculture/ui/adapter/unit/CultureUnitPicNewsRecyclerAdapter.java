/*
 * Lists a unit's picture news in a RecyclerView, each row showing a title and a network image.
 * Holders cache their views; each bind fills them and tags the row with its index as a string.
 * Tapping a row parses the tag and opens the entry's 360 link with its title through
 * IntentToActivity.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.unit;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitPicNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class CultureUnitPicNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    private List<AppCultureUnitPicNewsEntity.NodesBean> list;


    public CultureUnitPicNewsRecyclerAdapter(Activity activity, List<AppCultureUnitPicNewsEntity.NodesBean> list) {
        this.activity = activity;

        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    /**
     * Holds the row's child views found once; the subtitle and read views are cached but not
     * filled in onBindViewHolder.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {    //定义内部类
        LinearLayout app_home_activity_layout;
        ImageView app_home_pic_img;
        TextView app_home_title_txt;
        TextView app_home_subtitle_txt;
        TextView app_home_read_txt;


        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_pic_img = (ImageView) itemView.findViewById(R.id.app_home_pic_img);
            app_home_title_txt = (TextView) itemView.findViewById(R.id.app_home_title_txt);
            app_home_subtitle_txt = (TextView) itemView.findViewById(R.id.app_home_subtitle_txt);
            app_home_read_txt = (TextView) itemView.findViewById(R.id.app_home_read_txt);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //CommonViewHolder extends RecyclerView.ViewHolder
        return new CommonViewHolder(mInflater.inflate(R.layout.app_culture_unit_pic_news_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommonViewHolder h = (CommonViewHolder) holder;

        h.app_home_title_txt.setText(list.get(position).getTitle());


        // Loaded with loadNetworkImg and no radius argument, unlike the rounded loads in the other
        // unit adapters; getField_360pic must not return null.
        ImageLoaderUtil.loadNetworkImg(activity, list.get(position).getField_360pic().getSrc(), h.app_home_pic_img);


        // Rewritten on every bind so a reused row reports its current index.
        h.app_home_activity_layout.setTag("" + position);
        h.app_home_activity_layout.setOnClickListener(layoutOnClickListener);

    }


    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Parses the string tag back to the list index, e.g. "4" selects the fifth entry.
            final int position = Integer.parseInt(view.getTag().toString());


            // Passes the 360 link, an empty string in the second slot, and the entry title.
            IntentToActivity.doIntentToActivityForUrl_360(activity
                    , list.get(position).getField_360link()
                    , ""
                    , list.get(position).getTitle());
        }

    };


    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are reused only for the same index;
        // onCreateViewHolder ignores viewType.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
