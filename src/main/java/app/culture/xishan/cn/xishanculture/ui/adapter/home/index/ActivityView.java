/*
 * Fills the events block of one home index item inside an
 * AppCommonRecyclerAdapter.ActivityViewHolder. initView clears the block's two containers, then
 * puts event node 0 into list layout a as a large card. It adds nodes 1 onward to list layout b as
 * half-screen cards whose margins alternate with the index parity. Every card carries its node
 * index as a tag, and one shared listener combines that index with the stored position to open the
 * node through IntentToActivity. The "more" layout opens AcMoreActivity. Call initView after
 * construction, because the constructor only stores its arguments.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppHomeIndexEntity;
import app.culture.xishan.cn.xishanculture.common.util.GlideRoundTransform;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcMoreActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class ActivityView {
    // 上下文
    private Activity activity;
    // 当前view下标
    private int position;
    // holder
    private AppCommonRecyclerAdapter.ActivityViewHolder holder;

    private List<AppDefaultListEntity> list;

    private PagerAdapter pagerAdapter;
    private SparseArray<View> listView = null;

    /**
     * position picks the entry in list whose event nodes are shown. The holder is cast at once, so
     * any holder type other than ActivityViewHolder throws ClassCastException here.
     */
    public ActivityView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AppCommonRecyclerAdapter.ActivityViewHolder) holder;
        this.list = list;
    }

    public void initView() {
        // Clearing both containers first keeps a rebound holder from stacking a second set of
        // cards onto the old ones.
        holder.app_home_index_activity_list_a_layout.removeAllViews();
        holder.app_home_index_activity_list_b_layout.removeAllViews();
        // Node 0 must exist, because createActivityFirst reads get(0) with no size check.
        holder.app_home_index_activity_list_a_layout.addView(createActivityFirst(0));
        // Starts at 1 because node 0 was already used. With 5 nodes, indices 1 and 3 get alignment
        // 1 and indices 2 and 4 get alignment 0, so the cards alternate between the two margin
        // layouts.
        for (int i = 1; i < list.get(position).getAppHomeIndexEntity().getResult().getEvents().getNodes().size(); i++) {
            if(i%2==0)
                holder.app_home_index_activity_list_b_layout.addView(createActivitySecond(i,0));
            else
                holder.app_home_index_activity_list_b_layout.addView(createActivitySecond(i,1));

        }
        // 活动点击事件,跳转更多页面
        holder.app_home_index_activity_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, AcMoreActivity.class);
                activity.startActivity(intent);

            }
        });
    }
    // 创建首条数据
    private View createActivityFirst(int index){
        // Inflated with a null parent, so no layout params from the XML root are applied. This
        // card keeps the container's default params.
        View view = activity.getLayoutInflater().inflate(R.layout.app_home_index_activity_a_model_items, null);
        ImageView pic_img = view.findViewById(R.id.app_home_index_activity_pic_img);
        TextView title_txt = view.findViewById(R.id.app_home_index_activity_title_txt);
        TextView subtitle_txt = view.findViewById(R.id.app_home_index_activity_subtitle_txt);
        TextView signin_txt = view.findViewById(R.id.app_home_index_activity_signin_txt);
        TextView type_txt = view.findViewById(R.id.app_home_index_activity_type_txt);

        // 数据处理摄入
        title_txt.setText(list.get(position).getAppHomeIndexEntity().getResult().getEvents().getNodes().get(index).getTitle());

        String subtitle="";
        String border="\n";
        // Each of the three lines ends with a newline, so the subtitle text ends with a trailing
        // line break after the type.
        subtitle=subtitle+"时间:"+""+list.get(position).getAppHomeIndexEntity().getResult().getEvents().getNodes().get(index).getField_event_date()+border;
        subtitle=subtitle+"地点:"+""+list.get(position).getAppHomeIndexEntity().getResult().getEvents().getNodes().get(index).getField_event_location()+border;
        subtitle=subtitle+"类型:"+""+list.get(position).getAppHomeIndexEntity().getResult().getEvents().getNodes().get(index).getField_event_type()+border;
        subtitle_txt.setText(subtitle);
        type_txt.setText(list.get(position).getAppHomeIndexEntity().getResult().getEvents().getNodes().get(index).getField_event_status());

        // Stored as an Integer, which the listener turns back into an int through toString and
        // parseInt.
        view.setTag(index);
        view.setOnClickListener(layoutOnClickListener);
        // 使用 Glide 加载图片
        RequestOptions options = new RequestOptions()
                // 占位图 -- 加载中时显示的图片
                .placeholder(R.mipmap.app_default_bg)
                .transform(new MultiTransformation(new GlideRoundTransform(activity, 5)))
                .error(R.mipmap.app_default_bg);
        // The same default image serves as both the placeholder and the error image, and the
        // loaded cover is rounded by GlideRoundTransform with 5.
        Glide.with(activity)
                .load(list.get(position).getAppHomeIndexEntity().getResult().getEvents().getNodes().get(index).getField_event_cover().getSrc())
                .apply(options)
                .into(pic_img);
        return view;
    }
    // 行点击事件
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This local is the node index from the tag and shadows the field, so the entry index
            // is read explicitly as ActivityView.this.position.
            int position = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivityForAC(activity,list.get(ActivityView.this.position).getAppHomeIndexEntity().getResult().getEvents().getNodes().get(position).getNid());
        }
    };
    // 创建双列数据项, alignment 决定左右边距
    private View createActivitySecond(int index,int alignment){
        // Alignment 0 gives a 10dp right margin and a 2dp left margin, and alignment 1 gives the
        // mirror image.
        int leftMargin;
        int rightMargin;

        if(alignment==0){
            rightMargin= SystemUtils.dip2px(activity,10);
            leftMargin= SystemUtils.dip2px(activity,2);
        }else{
            rightMargin= SystemUtils.dip2px(activity,2);
            leftMargin= SystemUtils.dip2px(activity,10);
        }
        // Each card takes half the screen minus its own margins. For example, if dip2px gives 30
        // and 6 pixels on a 1080-pixel screen, the width is 540 - 36 = 504.
        int width=SystemUtils.getScreenWidth(activity)/2-(leftMargin+rightMargin);
        // Every card has the same fixed 250dp height, so the cards in the wrap line up row by row.
        FlexboxLayout.LayoutParams lp =new FlexboxLayout.LayoutParams(width, SystemUtils.dip2px(activity,250));
        lp.setMargins(leftMargin,0, rightMargin,0);

        // The cover image fills the card's width at a fixed 130dp height, leaving the rest of the
        // 250dp card for the texts.
        FrameLayout.LayoutParams fl=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(activity,130));

        View view = activity.getLayoutInflater().inflate(R.layout.app_home_index_activity_c_model_items, null);
        LinearLayout root_layout=view.findViewById(R.id.app_home_index_activity_type_root_layout);
        ImageView pic_img = view.findViewById(R.id.app_home_index_activity_pic_img);
        TextView title_txt = view.findViewById(R.id.app_home_index_activity_title_txt);
        TextView subtitle_txt = view.findViewById(R.id.app_home_index_activity_subtitle_txt);
        TextView subtitle_2_txt = view.findViewById(R.id.app_home_index_activity_subtitle_2_txt);
        TextView type_txt = view.findViewById(R.id.app_home_index_activity_type_txt) ;

        // 微调感受
        pic_img.setLayoutParams(fl);

        // 数据处理摄入
        title_txt.setText(list.get(position).getAppHomeIndexEntity().getResult().getEvents().getNodes().get(index).getTitle());
        subtitle_txt.setText("时间:"+""+list.get(position).getAppHomeIndexEntity().getResult().getEvents().getNodes().get(index).getField_event_date());
        subtitle_2_txt.setText("地点:"+""+list.get(position).getAppHomeIndexEntity().getResult().getEvents().getNodes().get(index).getField_event_location());
        type_txt.setText(list.get(position).getAppHomeIndexEntity().getResult().getEvents().getNodes().get(index).getField_event_status());

        view.setTag(index);
        // These params are required here because the view was inflated without a parent and has
        // none of its own; they apply the computed width and margins.
        view.setLayoutParams(lp);
        view.setOnClickListener(layoutOnClickListener);
        // 使用 Glide 加载图片
        RequestOptions options = new RequestOptions()
                // 占位图 -- 加载中时显示的图片
                .placeholder(R.mipmap.app_default_bg)
                .transform(new MultiTransformation(new GlideRoundTransform(activity, 5)))
                .error(R.mipmap.app_default_bg);
        Glide.with(activity)
                .load(list.get(position).getAppHomeIndexEntity().getResult().getEvents().getNodes().get(index).getField_event_cover().getSrc())
                .apply(options)
                .into(pic_img);
        return view;
    }


}
