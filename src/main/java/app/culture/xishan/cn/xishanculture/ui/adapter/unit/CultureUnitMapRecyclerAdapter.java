/*
 * Lists map units in a RecyclerView, each row showing title, address, formatted distance and a
 * rounded cover. Each holder looks up its child views once; onBindViewHolder fills them for a
 * position and tags the row with that index as a string. One shared listener parses the tag back
 * and opens the map detail screen with the unit's id, title and coordinates.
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
import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitMapEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.common.util.StringTool;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class CultureUnitMapRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    private List<AppCultureUnitMapEntity.ResultBean> list;


    public CultureUnitMapRecyclerAdapter(Activity activity, List<AppCultureUnitMapEntity.ResultBean> list) {
        this.activity = activity;

        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    /**
     * Caches the row's child views at creation, so binding a reused row needs no further
     * findViewById calls.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {    //定义内部类
        LinearLayout app_home_layout_items;
        TextView app_home_dis_txt;
        TextView app_home_subtitle_txt;
        TextView app_home_title_txt;
        TextView app_home_goto_txt;
        ImageView app_home_pic_img;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_layout_items = (LinearLayout) itemView.findViewById(R.id.app_home_layout_items);
            app_home_dis_txt = (TextView) itemView.findViewById(R.id.app_home_dis_txt);
            app_home_subtitle_txt = (TextView) itemView.findViewById(R.id.app_home_subtitle_txt);
            app_home_title_txt = (TextView) itemView.findViewById(R.id.app_home_title_txt);
            app_home_goto_txt = (TextView) itemView.findViewById(R.id.app_home_goto_txt);
            app_home_pic_img = (ImageView) itemView.findViewById(R.id.app_home_pic_img);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //CommonViewHolder extends RecyclerView.ViewHolder
        return new CommonViewHolder(mInflater.inflate(R.layout.app_culture_unit_baidumap_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommonViewHolder h = (CommonViewHolder) holder;

        h.app_home_title_txt.setText(list.get(position).getTitle());
        h.app_home_subtitle_txt.setText(list.get(position).getAddress());
        h.app_home_dis_txt.setText(StringTool.generateLength("" + list.get(position).getDistance()));
        // The tag is rewritten on every bind, so a reused row always reports the position it
        // currently shows.
        h.app_home_layout_items.setTag("" + position);

        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getCover(), h.app_home_pic_img, 5);

        h.app_home_layout_items.setOnClickListener(layoutOnClickListener);

    }


    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads back the string tag from onBindViewHolder, e.g. "2" becomes index 2 in the
            // list.
            final int position = Integer.parseInt(view.getTag().toString());


            IntentToActivity.doIntentToActivityForMap(activity
                    , list.get(position).getNid()
                    , list.get(position).getTitle()
                    , list.get(position).getMap().getLat()
                    , list.get(position).getMap().getLng()
                    , list.get(position).getTitle());
        }

    };


    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a holder is reused only for the same index;
        // onCreateViewHolder ignores viewType and inflates the same layout for every type.
        return position;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return list.size();
    }


}
