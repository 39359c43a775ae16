/*
 * Lays out the space-reservation row of the home list as a two-column set of place cards inside a
 * FlexboxLayout, one card per node of the entity at the stored position. initView clears old
 * cards, then picks one of two builders by index parity. The builders differ only in mirrored
 * horizontal margins, so a left and right card meet with a small inner gap and keep a wider gap at
 * the screen edges. Each card's tag holds its node index, and a shared listener uses it to open
 * that place by nid. The "more" layout opens the reservation list screen.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.place.PlaceReservationActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import com.elvishew.xlog.XLog;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class PlaceView {

    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.PlaceViewHolder holder;
    private List<AppDefaultListEntity> list;
    private SparseArray<View> listView = null;
    private PagerAdapter pagerAdapter;

    public PlaceView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> appDefaultListEntityList) {
        this.activity = activity;
        this.position = position;
        // The cast fails with ClassCastException if the adapter passes a holder built for a
        // different row type.
        this.holder = (AppCommonRecyclerAdapter.PlaceViewHolder) holder;
        this.list = appDefaultListEntityList;
    }

    public void initView() {
        // Recycled holders still hold the previous bind's cards, so they are removed before new
        // ones are added.
        holder.app_home_index_place_layout.removeAllViews();


        for (int i = 0; i < list.get(position).getAppHomeIndexEntity().getResult().getSpace_reservation().getNodes().size(); i++) {
            // Even items go in the left column, odd items in the right column
            int myNum = i % 2;
            // Logs the parity computed for each card at error level through XLog.
            XLog.e("this num index:" + myNum);
            // An odd node count leaves the last card alone on the left with nothing beside it.
            if (myNum == 0) {
                holder.app_home_index_place_layout.addView(createActivityFirst(i));
            } else {
                holder.app_home_index_place_layout.addView(createActivitySecond(i));
            }
        }

        holder.app_home_index_place_more_layout.setOnClickListener(layoutMoreOnClickListener);
    }

    /**
     * Builds a left-column card: 10 (through dip2px) on the outer left edge and 2 on the inner
     * right.
     */
    private View createActivityFirst(int i) {

        int firstbaseMargin = SystemUtils.dip2px(activity, 10);
        int firstbaseRightMargin = SystemUtils.dip2px(activity, 2);

        // Width is half the screen minus both side margins. For example, with a 1080 px screen and
        // margins of 30 and 6 px, the width is 540 - 36 = 504, and 504 + 36 = 540 fills exactly
        // half. The integer division drops any odd pixel.
        int firstWidth = SystemUtils.getScreenWidth(activity) / 2 - (firstbaseMargin + firstbaseRightMargin);
        // Height is fixed at 200 through dip2px, whatever the card's text length.
        FlexboxLayout.LayoutParams firstParams = new FlexboxLayout.LayoutParams(firstWidth, SystemUtils.dip2px(activity, 200));

        firstParams.setMargins(firstbaseMargin, 0, firstbaseRightMargin, 0);
        View viewFirst = activity.getLayoutInflater().inflate(R.layout.app_home_index_place_model_items, null);
        ImageView picImg = (ImageView) viewFirst.findViewById(R.id.app_home_index_activity_pic_img);
        TextView titleTxt = (TextView) viewFirst.findViewById(R.id.app_home_index_activity_title_txt);
        TextView subtitleTxt = (TextView) viewFirst.findViewById(R.id.app_home_index_activity_subtitle_txt);
        TextView sizeTxt = (TextView) viewFirst.findViewById(R.id.app_home_index_activity_size_txt);

        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getAppHomeIndexEntity().getResult().getSpace_reservation().getNodes().get(i).getField_space_img().getSrc(), picImg, 5);
        titleTxt.setText(list.get(position).getAppHomeIndexEntity().getResult().getSpace_reservation().getNodes().get(i).getTitle());
        // The location is shown after a fixed label, with a trailing newline appended.
        subtitleTxt.setText("地址:" + list.get(position).getAppHomeIndexEntity().getResult().getSpace_reservation().getNodes().get(i).getField_location() + "\n");

        viewFirst.setLayoutParams(firstParams);
        // Stores the node index for the shared click listener; it must stay an int-parsable value.
        viewFirst.setTag(i);
        viewFirst.setOnClickListener(layoutOnClickListener);
        return viewFirst;

    }

    /**
     * Builds a right-column card by mirroring the left builder's margins, so the pair is
     * symmetric.
     */
    private View createActivitySecond(int i) {
        int firstbaseRightMargin = SystemUtils.dip2px(activity, 2);
        int firstbaseMargin = SystemUtils.dip2px(activity, 10);

        int firstWidth = SystemUtils.getScreenWidth(activity) / 2 - (firstbaseRightMargin + firstbaseMargin);
        FlexboxLayout.LayoutParams firstParams = new FlexboxLayout.LayoutParams(firstWidth, SystemUtils.dip2px(activity, 200));
        // Inner left margin 2 and outer right margin 10, the reverse of the left-column card.
        firstParams.setMargins(firstbaseRightMargin, 0, firstbaseMargin, 0);
        View viewFirst = activity.getLayoutInflater().inflate(R.layout.app_home_index_place_model_items, null);
        ImageView picImg = (ImageView) viewFirst.findViewById(R.id.app_home_index_activity_pic_img);
        TextView titleTxt = (TextView) viewFirst.findViewById(R.id.app_home_index_activity_title_txt);
        TextView subtitleTxt = (TextView) viewFirst.findViewById(R.id.app_home_index_activity_subtitle_txt);
        TextView sizeTxt = (TextView) viewFirst.findViewById(R.id.app_home_index_activity_size_txt);

        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getAppHomeIndexEntity().getResult().getSpace_reservation().getNodes().get(i).getField_space_img().getSrc(), picImg, 5);
        titleTxt.setText(list.get(position).getAppHomeIndexEntity().getResult().getSpace_reservation().getNodes().get(i).getTitle());
        subtitleTxt.setText("地址:" + list.get(position).getAppHomeIndexEntity().getResult().getSpace_reservation().getNodes().get(i).getField_location() + "\n");

        viewFirst.setLayoutParams(firstParams);
        viewFirst.setTag(i);
        viewFirst.setOnClickListener(layoutOnClickListener);
        return viewFirst;
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Recovers the node index set by the builders. Any view given this listener without
            // such a tag would throw on toString or parseInt.
            int tagNum = Integer.parseInt(view.getTag().toString());
            // Passes the node's nid to the shared helper that starts the place screen.
            IntentToActivity.doIntentToActivityForPlace(activity, list.get(position).getAppHomeIndexEntity().getResult().getSpace_reservation().getNodes().get(tagNum).getNid());
        }
    };

    private View.OnClickListener layoutMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the full reservation list, with no extras on the intent.
            Intent intent = new Intent(activity, PlaceReservationActivity.class);
            activity.startActivity(intent);
        }
    };
}
