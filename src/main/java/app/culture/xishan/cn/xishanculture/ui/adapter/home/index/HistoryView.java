/*
 * Builds the history-review row of the home list as a horizontal strip of fixed-size cards, one
 * per events-review node of the entity at the stored position. Each card shows a rounded image and
 * the node's title. Each card stores its node index as a view tag, and the one shared click
 * listener reads it back to open a detail screen for that node's nid. The "more" layout opens the
 * review listing screen.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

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
import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcReviewActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingDetailActivity;

import java.util.List;

public class HistoryView {
    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.HistoryViewHolder holder;
    private List<AppDefaultListEntity> list;
    private SparseArray<View> listView = null;

    private PagerAdapter pagerAdapter;

    public HistoryView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> appDefaultListEntityList) {
        this.activity = activity;
        this.position = position;
        // Throws ClassCastException if the adapter hands over a holder of another row type.
        this.holder = (AppCommonRecyclerAdapter.HistoryViewHolder) holder;
        this.list = appDefaultListEntityList;
    }

    public void initView() {
        // Holders are recycled, so cards from an earlier bind must be dropped first or they would
        // pile up after the new ones.
        holder.app_home_index_history_hsv_layout.removeAllViews();
        for (int i = 0; i < list.get(position).getAppHomeIndexEntity().getResult().getEvents_review().getNodes().size(); i++) {
            holder.app_home_index_history_hsv_layout.addView(createActivityFirst(i));
        }

        // Setting the listener on each bind replaces the one from the previous bind rather than
        // adding a second.
        holder.app_home_index_history_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AcReviewActivity.class);
                activity.startActivity(intent);
            }
        });
    }


    private View createActivityFirst(int i) {

        // Cards are 180 by 180 as passed through dip2px, with 2 on each side and 10 above and
        // below.
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(SystemUtils.dip2px(activity, 180), SystemUtils.dip2px(activity, 180));
        int firstbaseMargin = SystemUtils.dip2px(activity, 10);
        firstParams.setMargins(SystemUtils.dip2px(activity, 2), firstbaseMargin, SystemUtils.dip2px(activity, 2), firstbaseMargin);
        // Inflating with a null parent discards the layout's root params, which is why explicit
        // params are set on the view further down.
        View viewFirst = activity.getLayoutInflater().inflate(R.layout.app_home_index_history_model_items, null);
        ImageView picImg = (ImageView) viewFirst.findViewById(R.id.app_home_index_activity_pic_img);
        TextView titleTxt = (TextView) viewFirst.findViewById(R.id.app_home_title_txt);
        // The trailing 5 is the corner radius passed to the image loader; a node without review
        // images would fail here on getSrc.
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getAppHomeIndexEntity().getResult().getEvents_review().getNodes().get(i).getField_review_images().getSrc(), picImg, 5);
        titleTxt.setText(list.get(position).getAppHomeIndexEntity().getResult().getEvents_review().getNodes().get(i).getTitle());
        viewFirst.setLayoutParams(firstParams);
        // The tag is an Integer, which the click listener turns back into an int through toString
        // and parseInt.
        viewFirst.setTag(i);
        viewFirst.setOnClickListener(layoutOnClickListener);
        return viewFirst;
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the item's index in the review list
            int tagNum = Integer.parseInt(view.getTag().toString());

            Intent intent = new Intent(activity, SingDetailActivity.class);
            intent.putExtra("nid", list.get(position).getAppHomeIndexEntity().getResult().getEvents_review().getNodes().get(tagNum).getNid());
            // The type extra of 1 is passed alongside the nid to the detail screen.
            intent.putExtra("type", 1);
            activity.startActivity(intent);
        }
    };
}
