/*
 * Lists question entries from AppQuestionEntity.NodesBean in a RecyclerView. Each row is inflated
 * from app_question_model_items and shows only the title, with the created value as its subtitle.
 * Binding tags the row layout with its position as a string. A single click listener parses that
 * tag to find the item and calls IntentToActivity.doIntentToActivityForQuestion with the item's
 * uuid and title. Here the click identifies the entry by uuid, not by nid.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.question;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppQuestionEntity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class QuestionRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppQuestionEntity.NodesBean> list;

    public QuestionRecyclerAdapter(Activity activity, List<AppQuestionEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(mInflater.inflate(R.layout.app_question_model_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds CommonViewHolder instances.
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        viewHolder.app_home_index_activity_title_txt.setText(list.get(position).getTitle());
        // The created value is placed in the subtitle as returned, with no formatting here.
        viewHolder.app_home_index_activity_subtitle_txt.setText(list.get(position).getCreated());


        // the position is read back from the tag in layoutOnClickListener
        viewHolder.app_home_activity_layout.setTag("" + position);
        viewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * The tag is rewritten on every bind, so it holds the position most recently bound to that
     * row. For example, a first row tagged "0" opens the question built from list.get(0)'s uuid
     * and title.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(view.getTag().toString());
            IntentToActivity.doIntentToActivityForQuestion(activity, list.get(position).getUuid(),list.get(position).getTitle());

        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each position becomes its own view type. Because viewType is ignored at creation, every row
     * still uses the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Caches the row layout and its two text views so that each bind avoids another findViewById.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {

        LinearLayout app_home_activity_layout;

        TextView app_home_index_activity_title_txt;
        TextView app_home_index_activity_subtitle_txt;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = (LinearLayout) itemView.findViewById(R.id.app_home_activity_layout);

            app_home_index_activity_title_txt = (TextView) itemView.findViewById(R.id.app_home_index_activity_title_txt);
            app_home_index_activity_subtitle_txt = (TextView) itemView.findViewById(R.id.app_home_index_activity_subtitle_txt);

        }
    }

}
