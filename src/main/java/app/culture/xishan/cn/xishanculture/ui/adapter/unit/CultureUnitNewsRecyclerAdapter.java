/*
 * Lists a unit's news entries in a RecyclerView, each row showing title, creation text, a read
 * count and a rounded thumbnail. Holders cache their views once; each bind fills them and tags the
 * row with its index as a string. Tapping a row parses that tag and opens the detail screen with
 * the entry's nid and title.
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
import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class CultureUnitNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    private List<AppCultureUnitNewsEntity.NodesBean> list;


    public CultureUnitNewsRecyclerAdapter(Activity activity, List<AppCultureUnitNewsEntity.NodesBean> list) {
        this.activity = activity;

        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    /**
     * Keeps the row's child views found once when the holder is created.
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
        return new CommonViewHolder(mInflater.inflate(R.layout.app_culture_unit_news_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommonViewHolder h = (CommonViewHolder) holder;

        h.app_home_title_txt.setText(list.get(position).getTitle());
        h.app_home_subtitle_txt.setText(list.get(position).getCreated());
        // The read count gets a suffix appended, e.g. a total count of 12 shows as "12人阅读".
        h.app_home_read_txt.setText(list.get(position).getTotalcount() + "人阅读");


        // The image source is nested in the entry, so getField_worknews_img must return an object;
        // a null there throws NullPointerException while binding.
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getField_worknews_img().getSrc(), h.app_home_pic_img, 5);


        // Rewritten on every bind so a reused row reports its current index to the listener.
        h.app_home_activity_layout.setTag("" + position);
        h.app_home_activity_layout.setOnClickListener(layoutOnClickListener);

    }


    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Parses the string tag back to the list index, e.g. "0" selects the first entry.
            final int position = Integer.parseInt(view.getTag().toString());


            IntentToActivity.doIntentToActivity(activity
                    , list.get(position).getNid()
                    , list.get(position).getTitle());
        }

    };


    @Override
    public int getItemViewType(int position) {
        // Gives every position its own view type, so a holder is reused only for the same index;
        // onCreateViewHolder inflates one layout regardless.
        return position;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return list.size();
    }


}
