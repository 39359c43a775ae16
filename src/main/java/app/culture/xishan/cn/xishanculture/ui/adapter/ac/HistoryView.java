/*
 * Fills a scrolling row with one square card for each review video of the list entry at position.
 * Each card shows the video's cover and title, stores its index as a tag, and shares one click
 * listener. That listener opens SingDetailActivity with the video's nid and a type of 1. The more
 * button opens AcReviewActivity.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ac;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcTypetListEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcReviewActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingDetailActivity;

import java.util.List;

public class HistoryView {
    private Activity activity; //上下文
    private int position; //数据索引
    private AcRecyclerAdapter.HistoryViewHolder holder;
    private List<AppAcTypetListEntity> list; //数据源

    private SparseArray<View> listView = null;
    private PagerAdapter pagerAdapter;

    /**
     * The holder must be an AcRecyclerAdapter.HistoryViewHolder or the cast throws
     * ClassCastException.
     */
    public HistoryView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppAcTypetListEntity> list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AcRecyclerAdapter.HistoryViewHolder) holder;
        this.list = list;
    }


    public void initView() {
        // Cleared first so a recycled holder drops old cards; an empty video list leaves the row
        // empty.
        holder.app_home_index_history_hsv_layout.removeAllViews();
        for (int i = 0; i < list.get(position).getAppAcEntity().getResult().getEvents_review_video().size(); i++) {
            holder.app_home_index_history_hsv_layout.addView(createActivityFirst(i));
        }
        // Replaces any earlier listener on the reused holder; the review screen is started with no
        // extras.
        holder.app_home_index_history_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentInfo = new Intent(activity, AcReviewActivity.class);
                activity.startActivity(intentInfo);
            }
        });

    }


    //第一个活动创建
    private View createActivityFirst(int position) {
        // Every card is 180dp square with 10dp on each side, so neighbouring cards sit 20dp apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SystemUtils.dip2px(activity, 180F),
                SystemUtils.dip2px(activity, 180F));
        int p = SystemUtils.dip2px(activity, 10F);
        params.setMargins(p,p,p,p);

        //初始化
        View viewHolder = activity.getLayoutInflater().inflate(R.layout.app_home_index_history_model_items, null);
        ImageView app_home_index_activity_pic_img = (ImageView) viewHolder.findViewById(R.id.app_home_index_activity_pic_img);
        TextView app_home_title_txt = (TextView) viewHolder.findViewById(R.id.app_home_title_txt);

        //设置数据
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity,
                list.get(this.position).getAppAcEntity().getResult().getEvents_review_video().get(position).getField_review_images().getSrc(),
                app_home_index_activity_pic_img, 5);
        // this.position selects the list entry and the parameter selects the video within it.
        app_home_title_txt.setText(list.get(this.position).getAppAcEntity().getResult().getEvents_review_video().get(position).getTitle());

        viewHolder.setLayoutParams(params);
        // The tag holds the video index that layoutOnClickListener reads back.
        viewHolder.setTag(position);
        viewHolder.setOnClickListener(layoutOnClickListener);
        return viewHolder;

    }


    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // parseInt of the tag's text recovers the index set in createActivityFirst.
            int position = Integer.parseInt(v.getTag().toString());
            Intent intent = new Intent(activity, SingDetailActivity.class);
            intent.putExtra("nid",
                    list.get(HistoryView.this.position).getAppAcEntity().getResult().getEvents_review_video().get(position).getNid());
            // This row always sends type 1 along with the nid.
            intent.putExtra("type",1);
            activity.startActivity(intent);
        }


    };
}
