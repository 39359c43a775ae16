/*
 * Lists city entities as single-line rows from app_city_list_items, each showing getCityName.
 * Every row shares one click listener. A tap sends a broadcast with the action
 * "app.culture.xishan.cn.xishanculture.loc" and then finishes the hosting activity, so the screen
 * closes right after it announces the choice. The list is kept by reference and must not be null,
 * since getItemCount calls size on it.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.city;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppCityEntity;

import java.util.List;

public class CityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    // 上下文
    private Activity activity;
    /**
     * Holds the row's clickable layout and its name text, looked up once per created holder.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_home_activity_layout;
        TextView app_home_title_txt;
        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout=itemView.findViewById(R.id.app_home_activity_layout);
            app_home_title_txt=itemView.findViewById(R.id.app_home_title_txt);
        }
    }
    /**
     * 固定展示的数据list
     */
    private List<AppCityEntity> list = null;

    public CityRecyclerAdapter(Activity activity, List<AppCityEntity> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Inflated against the parent but not attached, so the RecyclerView attaches the row and
         // the layout params from its XML root are resolved.
         return  new CommonViewHolder(mInflater.inflate(R.layout.app_city_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder viewHolder=(CommonViewHolder)holder;
        viewHolder.app_home_title_txt.setText(list.get(position).getCityName());
        // The row is tagged with its position as a string, for example "2", but the broadcast
        // below carries only the action.
        viewHolder.app_home_activity_layout.setTag(""+position);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    private View.OnClickListener layoutOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent();
            // Sent through the activity's Context, so any receiver registered for this action
            // string gets it before the activity closes.
            intent.setAction("app.culture.xishan.cn.xishanculture.loc");
            activity.sendBroadcast(intent);
            // Finishing after sending the broadcast means the broadcast still goes out even though
            // this screen is closing.
            activity.finish();
        }
    };
    // 数量
    @Override
    public int getItemCount() {
        return list.size();
    }

    // 获取view type
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only recycled for the same index. All
        // types still inflate the same layout.
        return position;
    }
}
