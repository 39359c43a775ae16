/*
 * Builds a chorus page with a title, a row of column tabs and a container that shows one fragment
 * at a time. initView must set fragmentManager before it calls bindColumn, because bindColumn
 * creates the two column entries and adds the first fragment at once. Each tab stores its position
 * as a string tag. A click restyles every tab, and when the position differs from NOW_INDEX the
 * fragment tagged FRAGMENT_TAG is removed and a new one for that position is added, with the
 * column URL as its argument.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoColumnEntity;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.fragment.SingHGFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.fragment.SingNewsFragment;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

public class SingView2 {

    private FragmentActivity activity;
    private View view;

    LinearLayout app_info_column_layout;
    HorizontalScrollView app_info_column_hsv;
    TextView app_common_head_tv_title;
    FrameLayout app_home_content_layout;
    /**
     * 资讯栏目
     */
    private List<AppInfoColumnEntity> listColumn = null;
    /**
     * Index of the column whose fragment is shown; it starts at 0 to match the showContentView(0)
     * call in bindColumn.
     */
    private int NOW_INDEX = 0;
    private int PAGE = 0;

    public SingView2(FragmentActivity activity) {
        this.activity = activity;
    }

    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_culture_unit_layout2, null);
        app_common_head_tv_title = (TextView) view.findViewById(R.id.app_common_head_tv_title);
        app_info_column_layout = (LinearLayout) view.findViewById(R.id.app_info_column_layout);
        app_home_content_layout = (FrameLayout) view.findViewById(R.id.app_home_content_layout2);
        app_info_column_hsv = (HorizontalScrollView) view.findViewById(R.id.app_info_column_hsv);
        app_common_head_tv_title.setText("合唱");

        // Must be assigned before bindColumn, because bindColumn calls showContentView, which
        // begins a transaction on it.
        fragmentManager = activity.getSupportFragmentManager();
        app_info_column_hsv.fullScroll(ScrollView.FOCUS_RIGHT);
        bindColumn();
        initColumnView();
    }

    /**
     * 绑定栏目数据
     */
    private void bindColumn() {
        listColumn = new ArrayList<AppInfoColumnEntity>();
        AppInfoColumnEntity entity1 = new AppInfoColumnEntity();
        entity1.setId("1");
        entity1.setName("合唱资讯");
        entity1.setUrl("http://203.0.113.10/api/chorus-news");
        AppInfoColumnEntity entity2 = new AppInfoColumnEntity();
        entity2.setId("2");
        entity2.setName("合唱回顾");
        entity2.setUrl("http://203.0.113.10/api/chorus-review");
        listColumn.add(entity1);
        listColumn.add(entity2);
        // Shows the first column's fragment right away, before any tabs exist.
        showContentView(0);
    }

    /**
     * 初始化栏目
     */
    private void initColumnView() {
        if (listColumn.size() == 0) {
            return;
        }
        for (int i = 0; i < listColumn.size(); i++) {
            app_info_column_layout.addView(createColumnView(i, listColumn.size()));
        }
    }

    private View createColumnView(int position, int columnCount) {
        // Tabs share the screen width evenly, with weight 1 in the row; for example, 1080 px over
        // 2 columns gives 540 px each.
        int width = (SystemUtils.getScreenWidth(activity) / columnCount);
        LinearLayout.LayoutParams tmpVLP = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        View view = activity.getLayoutInflater().inflate(R.layout.app_info_column_items, null);
        TextView tv = (TextView) view.findViewById(R.id.app_info_column_items_tv_title);
        View tagView = view.findViewById(R.id.app_info_column_items_view_tag);
        AppInfoColumnEntity columnEntity = listColumn.get(position);
        tv.setText(columnEntity.getName());
        // The position is stored as a string tag and parsed back in checkViewClickListener to find
        // which tab was clicked.
        view.setTag("" + position);
        view.setOnClickListener(checkViewClickListener);
        view.setLayoutParams(tmpVLP);
        // Only the first tab starts highlighted, matching the fragment shown by bindColumn.
        if (position == 0) {
            tv.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            tagView.setBackgroundResource(R.color.app_common_color);
        } else {
            tv.setTextColor(activity.getResources().getColor(R.color.app_858585_txt_color));
            tagView.setBackgroundResource(R.color.transparent);
        }
        return view;
    }

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            // Every tab is restyled before the same-index check, so clicking the active tab just
            // reapplies its highlight.
            for (int j = 0; j < app_info_column_layout.getChildCount(); j++) {
                View view = app_info_column_layout.getChildAt(j);
                TextView tv = (TextView) view.findViewById(R.id.app_info_column_items_tv_title);
                View tagView = view.findViewById(R.id.app_info_column_items_view_tag);

                if (index == Integer.parseInt(view.getTag().toString())) {
                    tv.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
                    tagView.setBackgroundResource(R.color.app_common_color);
                } else {
                    tv.setTextColor(activity.getResources().getColor(R.color.app_858585_txt_color));
                    tagView.setBackgroundResource(R.color.transparent);
                }
            }
            if (NOW_INDEX == index) {
                return;
            }
            NOW_INDEX = index;
            transaction = fragmentManager.beginTransaction();
            // Removes the fragment added last, found by the tag that showContentView stored, so
            // the container holds one column fragment at a time.
            transaction.remove(fragmentManager.findFragmentByTag(FRAGMENT_TAG));
            transaction.commit();
            showContentView(index);
        }
    };
    /**
     * Tag of the fragment currently in the container; each showContentView call overwrites it with
     * its position.
     */
    private String FRAGMENT_TAG = "0";//当前fragment的tag值

    private void showContentView(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // Only positions 0 and 1 map to a fragment class, matching the two entries that bindColumn
        // creates.
        switch (position) {
            case 0:
                fragment = new SingNewsFragment();
                break;
            case 1:
                fragment = new SingHGFragment();
                break;
        }
        // Each fragment receives its column's endpoint under the key "url".
        bundle.putString("url", listColumn.get(position).getUrl());
        fragment.setArguments(bundle);
        transaction = fragmentManager.beginTransaction();
        // Added under the tag "0" or "1", which the click handler later uses to find and remove
        // it.
        transaction.add(R.id.app_home_content_layout2, fragment, "" + position);
        FRAGMENT_TAG = "" + position;
        transaction.commit();
        XLog.e("fragmentManager:" + fragmentManager.getFragments().size());
    }
}
