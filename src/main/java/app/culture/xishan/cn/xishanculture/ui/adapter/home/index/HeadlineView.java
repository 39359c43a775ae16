/*
 * Fills the headline row of the home index list with a scrolling marquee of front-news titles, and
 * opens the matching news item when a title is tapped. initView walks the front-news nodes of the
 * entity at the stored position and copies each title and nid into two parallel lists. It hands
 * the titles to a SimpleMF factory on the holder's marquee view and starts it flipping. The click
 * listener maps the tapped marquee index back into the same node list, so marquee order must match
 * node order.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HeadlineView {

    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.HeadlineViewHolder holder;
    private List<AppDefaultListEntity> list;
    private List<String> marqueeTextList = null;
    private List<String> marqueeIDList = null;

    public HeadlineView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> appDefaultListEntityList) {
        this.activity = activity;
        this.position = position;
        // The cast throws ClassCastException unless the adapter passes the holder type created for
        // headline rows.
        this.holder = (AppCommonRecyclerAdapter.HeadlineViewHolder) holder;
        this.list = appDefaultListEntityList;
        marqueeTextList = new ArrayList<>();
        marqueeIDList = new ArrayList<>();
    }

    public void initView() {
        // An empty node list leaves the marquee with no data; each call appends to the lists
        // without clearing them, so a second call on the same instance would show every title
        // twice.
        for (int i = 0; i < list.get(position).getAppHomeIndexEntity().getResult().getFrontnews().getNodes().size(); i++) {
            marqueeTextList.add(list.get(position).getAppHomeIndexEntity().getResult().getFrontnews().getNodes().get(i).getTitle());
            marqueeIDList.add(list.get(position).getAppHomeIndexEntity().getResult().getFrontnews().getNodes().get(i).getNid());
        }

        SimpleMF<String> marqueeFactory = new SimpleMF<String>(activity);
        marqueeFactory.setData(marqueeTextList);
        holder.app_home_index_headline_txt.setMarqueeFactory(marqueeFactory);
        holder.app_home_index_headline_txt.startFlipping();
        holder.app_home_index_headline_txt.setOnItemClickListener(onItemClickListener);

    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClickListener(View mView, Object mData, int mPosition) {
            // mPosition is the marquee item's index, valid here only because the titles were added
            // in node order.
            IntentToActivity.doIntentToActivity(activity,list.get(position).getAppHomeIndexEntity().getResult().getFrontnews().getNodes().get(mPosition).getNid(),
                    list.get(position).getAppHomeIndexEntity().getResult().getFrontnews().getNodes().get(mPosition).getTitle());
        }
    };
}
