/*
 * Builds the events section of one row in an activity list. It reads the event nodes of the list
 * entry chosen by position and fills the holder's two layouts with cards. Node 0 becomes a large
 * card in the a layout, and each later node becomes a half-width card in the b layout, with
 * margins that alternate by index. Each card stores its node index as a tag, and one shared click
 * listener turns that tag back into a node and opens its detail. The more button opens
 * AcMoreActivity, and nothing is shown until initView is called.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ac;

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
import app.culture.xishan.cn.xishanculture.common.entity.AppAcEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcTypetListEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcMoreActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class ActivityView {


    private Activity activity; //上下文
    private int position; //数据索引
    /**
     * Cast once in the constructor; its layouts are cleared and rebuilt on every initView call.
     */
    private AcRecyclerAdapter.ActivityViewHolder holder;
    private List<AppAcTypetListEntity> list; //数据源

    private SparseArray<View> listView = null;
    private PagerAdapter pagerAdapter;

    /**
     * The holder must be an AcRecyclerAdapter.ActivityViewHolder or the cast throws
     * ClassCastException; list and position are kept as given and read again on each bind and each
     * click.
     */
    public ActivityView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppAcTypetListEntity> list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AcRecyclerAdapter.ActivityViewHolder) holder;
        this.list = list;
    }


    public void initView() {
        // Both layouts are cleared first so a recycled holder does not keep cards from an earlier
        // bind.
        holder.app_home_index_activity_list_a_layout.removeAllViews();
        holder.app_home_index_activity_list_b_layout.removeAllViews();

        // Index 0 always goes to the large card, so the loop below starts at 1.
        holder.app_home_index_activity_list_a_layout.addView(createActivityFirst(0));
        for (int i = 1; i < list.get(position).getAppAcEntity().getResult().getEvents().getNodes().size(); i++) {
            // Even indexes get posit 0 and odd ones posit 1, so consecutive cards alternate
            // margins: nodes 1, 2, 3, 4 get posit 1, 0, 1, 0.
            if (i % 2 == 0) {
                holder.app_home_index_activity_list_b_layout.addView(createActivitySecond(i, 0));
            } else {
                holder.app_home_index_activity_list_b_layout.addView(createActivitySecond(i, 1));
            }
        }


        // Replaces any earlier listener on the reused holder; the more screen is started with no
        // extras.
        holder.app_home_index_activity_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentInfo = new Intent(activity, AcMoreActivity.class);
                activity.startActivity(intentInfo);
            }
        });


    }


    //第一个活动创建
    private View createActivityFirst(int position) {
        //初始化
        View viewHolder = activity.getLayoutInflater().inflate(R.layout.app_ac_activity_a_model_items, null);
        ImageView app_home_index_activity_pic_img = (ImageView) viewHolder.findViewById(R.id.app_home_index_activity_pic_img);
        TextView app_home_index_activity_title_txt = (TextView) viewHolder.findViewById(R.id.app_home_index_activity_title_txt);
        TextView app_home_index_activity_subtitle_txt = (TextView) viewHolder.findViewById(R.id.app_home_index_activity_subtitle_txt);
        TextView app_home_index_activity_signin_txt = (TextView) viewHolder.findViewById(R.id.app_home_index_activity_signin_txt);
        TextView app_home_index_activity_type_txt = (TextView) viewHolder.findViewById(R.id.app_home_index_activity_type_txt);

        //设置数据

        //图
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity,
                list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(position).getField_event_cover().getSrc(),
                app_home_index_activity_pic_img, 5);


        // this.position picks the list entry while the parameter position picks the node inside
        // it, so the two must not be swapped.
        app_home_index_activity_title_txt.setText(list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(position).getTitle());
        StringBuilder builder = new StringBuilder();
        // Time, place and type share one text view as three lines, each followed by a newline, the
        // last one included.
        builder.append("时间:").append(list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(position).getField_event_date()).append("\n");
        builder.append("地点:").append(list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(position).getField_event_location()).append("\n");
        builder.append("类型:").append(list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(position).getField_event_type()).append("\n");
        app_home_index_activity_subtitle_txt.setText(builder.toString());
        app_home_index_activity_type_txt.setText(list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(position).getField_event_status());

        // The node index is stored as a boxed Integer and read back by layoutOnClickListener
        // through toString and parseInt.
        viewHolder.setTag(position);
        viewHolder.setOnClickListener(layoutOnClickListener);
        return viewHolder;

    }


    //总活动生成
    private View createActivitySecond(int position, int posit) {

        // posit != 0 puts the 10dp margin on the left and 2dp on the right, and posit 0 mirrors
        // this, so every card's margins total 12dp.
        int leftM = 0;
        int rightM = 0;
        if (posit != 0) {
            leftM = SystemUtils.dip2px(activity, 10F);
            rightM = SystemUtils.dip2px(activity, 2F);
        } else {
            leftM = SystemUtils.dip2px(activity, 2F);
            rightM = SystemUtils.dip2px(activity, 10F);
        }


        // Width is half the screen minus both margins: if dip2px gives 30 and 6 on a 1080px
        // screen, w = 540 - 36 = 504.
        int w = SystemUtils.getScreenWidth(activity) / 2 - (leftM + rightM);
        // Height is fixed at 260dp whatever the text length.
        int h = SystemUtils.dip2px(activity, 260F);
        //设定参数
        FlexboxLayout.LayoutParams params1 = new FlexboxLayout.LayoutParams(w, h);
        params1.setMargins(leftM, 0, rightM, 0);

        //初始化
        View viewHolder = activity.getLayoutInflater().inflate(R.layout.app_ac_activity_b_model_items, null);
        ImageView app_home_index_activity_pic_img = (ImageView) viewHolder.findViewById(R.id.app_home_index_activity_pic_img);
        TextView app_home_index_activity_title_txt = (TextView) viewHolder.findViewById(R.id.app_home_index_activity_title_txt);
        TextView app_home_index_activity_subtitle_txt_1 = (TextView) viewHolder.findViewById(R.id.app_home_index_activity_subtitle_txt_1);
        TextView app_home_index_activity_subtitle_txt_2 = (TextView) viewHolder.findViewById(R.id.app_home_index_activity_subtitle_txt_2);
        TextView app_home_index_activity_subtitle_txt_3 = (TextView) viewHolder.findViewById(R.id.app_home_index_activity_subtitle_txt_3);
        TextView app_home_index_activity_type_txt = (TextView) viewHolder.findViewById(R.id.app_home_index_activity_type_txt);

        //设置数据

        //图
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity,
                list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(position).getField_event_cover().getSrc(),
                app_home_index_activity_pic_img, 5);


        app_home_index_activity_title_txt.setText(list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(position).getTitle());
        // Unlike the large card, time, place and type here go into three separate text views.
        app_home_index_activity_subtitle_txt_1.setText("时间:" + list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(position).getField_event_date());
        app_home_index_activity_subtitle_txt_2.setText("地点:" + list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(position).getField_event_location());
        app_home_index_activity_subtitle_txt_3.setText("类型:" + list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(position).getField_event_type());
        app_home_index_activity_type_txt.setText(list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(position).getField_event_status());

        viewHolder.setTag(position);
        // The view was inflated with a null parent, so without these params the card would not get
        // the computed size and margins.
        viewHolder.setLayoutParams(params1);
        viewHolder.setOnClickListener(layoutOnClickListener);
        return viewHolder;

    }

    /**
     * One listener serves every card; ActivityView.this.position is written out because the local
     * position holds the node index taken from the tag.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivityForAC(activity,
                    list.get(ActivityView.this.position).getAppAcEntity().getResult().getEvents().getNodes().get(position).getNid());
        }


    };

}
