/*
 * Shows review items of AppAcReviewEntity.NodesBean as cards with a title and an image loaded from
 * the network. Each card layout carries its position as a tag. The shared click listener parses
 * that tag and starts SingDetailActivity with that item's nid and a "type" extra of 1.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ac;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcReviewEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingDetailActivity;

import java.util.List;

/**
 * 数据适配器
 */
public class AcReviewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for the inflater, for image loading and as the context that starts the detail screen.
     */
    private Activity activity;
    private LayoutInflater mInflater;
    private List<AppAcReviewEntity.NodesBean> list;

    public AcReviewRecyclerAdapter(Activity activity, List<AppAcReviewEntity.NodesBean> list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the place-item card layout is used, whatever viewType is passed.
        View view = mInflater.inflate(R.layout.app_ac_place_model_items, parent, false);
        //进行viewType的判断，由于只有一个就不写了
        return new CommonViewHolder(view);
    }

    /**
     * The image comes from the src of the item's review images; the tag set on the card is the
     * only link from the card back to its list index.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((CommonViewHolder) holder).app_home_index_activity_title_txt.setText(list.get(position).getTitle());
        ImageLoaderUtil.loadNetworkImg(activity, list.get(position).getField_review_images().getSrc(), ((CommonViewHolder) holder).app_home_index_activity_pic_img);
        ((CommonViewHolder) holder).app_home_activity_layout.setTag(position + "");
        ((CommonViewHolder) holder).app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * Same per-position view types as the other list adapters; with a single layout, this only
     * limits holder reuse to matching positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_home_activity_layout;
        ImageView app_home_index_activity_pic_img;
        TextView app_home_index_activity_title_txt;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);
            app_home_index_activity_pic_img = (ImageView) itemView.findViewById(R.id.app_home_index_activity_pic_img);
            app_home_index_activity_title_txt = (TextView) itemView.findViewById(R.id.app_home_index_activity_title_txt);
        }
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag().toString());
            // The detail screen receives the item's nid under "nid" and a fixed int 1 under "type"
            // for every review item.
            Intent intent = new Intent(activity, SingDetailActivity.class);
            intent.putExtra("nid", list.get(pos).getNid());
            intent.putExtra("type", 1);
            activity.startActivity(intent);
        }
    };
}
