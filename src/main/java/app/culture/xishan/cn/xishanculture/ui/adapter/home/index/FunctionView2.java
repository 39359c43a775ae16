/*
 * Connects the ten fixed tiles of a second home-screen function row to a shared click router.
 * initView only attaches one listener to the holder views vg1 to vg10; no tag is set in this
 * class, so each tap's destination comes from the tag the view already carries, parsed as an int
 * in onClick. The switch maps tags the same way as FunctionView's: tags tied to a class start that
 * activity, web-page tags go through IntentToActivity, tag 13 does nothing, and any other number
 * opens InfoActivity.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.culture.CultureUnitFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.feedback.QuestionActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.info.InfoActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.info.InfoFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.legacy.LegacyFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.mzwh.MzwhActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.online.OnlineFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.place.PlaceReservationActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.resource.ResourceFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.zhiyuan.ZhiyuanFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class FunctionView2 {

    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.FunctionViewHolder2 holder;
    private List<AppDefaultListEntity> list;

    public FunctionView2(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> list) {
        this.activity = activity;
        this.position = position;
        // The cast throws ClassCastException if the caller passes a holder of any other type.
        this.holder = (AppCommonRecyclerAdapter.FunctionViewHolder2) holder;
        this.list = list;
    }

    public void initView() {
        // The same listener instance serves all ten views and tells them apart only by tag, so
        // each view must carry a numeric tag before it is tapped.
        holder.vg1.setOnClickListener(layoutOnClickListener);
        holder.vg2.setOnClickListener(layoutOnClickListener);
        holder.vg3.setOnClickListener(layoutOnClickListener);
        holder.vg4.setOnClickListener(layoutOnClickListener);
        holder.vg5.setOnClickListener(layoutOnClickListener);
        holder.vg6.setOnClickListener(layoutOnClickListener);
        holder.vg7.setOnClickListener(layoutOnClickListener);
        holder.vg8.setOnClickListener(layoutOnClickListener);
        holder.vg9.setOnClickListener(layoutOnClickListener);
        holder.vg10.setOnClickListener(layoutOnClickListener);
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null tag throws NullPointerException here, and a tag whose text is not an int
            // throws NumberFormatException on the next line.
            String v1 = v.getTag().toString();
            Intent intent = null;
            // Cases that name an activity class set intent for the launch at the end; web-page
            // cases hand a title to IntentToActivity themselves and leave intent null.
            switch (Integer.parseInt(v1)) {
                case 0://馆务公开
                    intent = new Intent(activity, InfoFragmentActivity.class);
                    break;
                case 1: //文化单位
                    intent = new Intent(activity, CultureUnitFragmentActivity.class);
                    break;
                case 2: //文化活动
                    intent = new Intent(activity, AcActivity.class);
                    break;
                case 3: //场馆服务
                    intent = new Intent(activity, PlaceReservationActivity.class);
                    break;
                case 4: //合唱之都
                    intent = new Intent(activity, SingFragmentActivity.class);
                    break;
                case 5://物资租用
                    // No intent is built, so the null check at the end does not start another
                    // screen.
                    IntentToActivity.doIntentToActivityForUrl2(activity, "https://www.baidu.com", "物资租用");
                    break;
                case 6: //在线申报
                    intent = new Intent(activity, OnlineFragmentActivity.class);
                    break;
                case 7: //非遗传承
                    intent = new Intent(activity, LegacyFragmentActivity.class);
                    break;
                case 8://志愿服务
                    intent = new Intent(activity, ZhiyuanFragmentActivity.class);
                    break;
                case 9: //文化配送
                    IntentToActivity.doIntentToActivityForUrl2(activity, "https://www.baidu.com", "文化配送");
                    break;
                case 10: //民族文化
                    intent = new Intent(activity, MzwhActivity.class);
                    break;
                case 11: //文化展览
                    intent = new Intent(activity, ResourceFragmentActivity.class);
                    break;
                case 12: //摄影比赛
                    IntentToActivity.doIntentToActivityForUrl2(activity, "http://203.0.113.10/photography/", "摄影比赛");
                    break;
                // Tag 13 leaves intent null, so tapping it has no effect.
                case 13: //文化大数据
                    break;
                case 14: //调查问卷
                    intent = new Intent(activity, QuestionActivity.class);
                    break;
                case 15: //意见信箱
                    IntentToActivity.doIntentToActivityForUrl2(activity, "http://203.0.113.10/sywhApp/node/form/869224e5-0d3a-4a46-92d7-9fafc53a81e2", "意见信箱");
                    break;
                // Any tag outside 0–15 falls back to InfoActivity.
                default:
                    intent = new Intent(activity, InfoActivity.class);
                    break;
            }
            // Skips the launch for the web-page cases and tag 13, where intent was never assigned.
            if (null != intent) {
                activity.startActivity(intent);
            }
        }
    };
}
