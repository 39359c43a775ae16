/*
 * Hosts a screen with a row of column tabs along the top and one fragment in the content frame
 * below. onCreate inflates the layout and binds the views, then initView builds the fixed column
 * list, shows the first column's fragment and creates the tab views. Tapping a tab restyles every
 * tab. If the index differs from NOW_INDEX, it removes the fragment tagged FRAGMENT_TAG and adds
 * the one for the new index. NOW_INDEX and FRAGMENT_TAG are the shared state that keeps the
 * highlighted tab and the shown fragment in step.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.zhiyuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoColumnEntity;
import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoWebFragment;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

public class ZhiyuanFragmentActivity extends CustomFragmentActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_info_column_layout)
    LinearLayout app_info_column_layout;
    @BindView(R.id.app_home_content_layout)
    FrameLayout app_home_content_layout;
    @BindView(R.id.app_info_column_hsv)
    HorizontalScrollView app_info_column_hsv;
    /**
     * Assigned in initView before bindColumn, which already needs it to clear the content frame
     * and add the first fragment.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Filled by bindColumn; indexes into it are the tab positions stored as view tags and passed
     * to showContentView.
     */
    private List<AppInfoColumnEntity> listColumn = null;
    /**
     * Index of the column whose fragment is shown; starts at 0 because bindColumn always shows
     * column 0 first.
     */
    private int NOW_INDEX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_culture_unit_layout);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化下列控件
     */
    private void initView() {
        app_common_head_tv_title.setText("志愿服务");
        fragmentManager = getSupportFragmentManager();
        app_info_column_hsv.fullScroll(View.FOCUS_RIGHT);
        // bindColumn must run before initColumnView, because it fills listColumn, which
        // initColumnView iterates and createColumnView reads names from.
        bindColumn();
        initColumnView();
    }

    private void bindColumn() {
        listColumn = new ArrayList<>();
        AppInfoColumnEntity appInfoColumnEntity = new AppInfoColumnEntity();
        appInfoColumnEntity.setId("1");
        appInfoColumnEntity.setName("志愿快播");
        appInfoColumnEntity.setUrl("http://203.0.113.10/api/volunteer");

        AppInfoColumnEntity appInfoColumnEntity2 = new AppInfoColumnEntity();
        appInfoColumnEntity2.setId("2");
        appInfoColumnEntity2.setName("在线报名");
        appInfoColumnEntity2.setUrl("http://203.0.113.10/sywhApp/node/valunteer/form");

        listColumn.add(appInfoColumnEntity);
        listColumn.add(appInfoColumnEntity2);
        // Removes any fragment already in the content frame, such as one re-added by the fragment
        // manager when the activity is recreated, so adding column 0 below does not stack a second
        // fragment over it.
        Fragment restored = fragmentManager.findFragmentById(R.id.app_home_content_layout);
        if (restored != null) {
            fragmentManager.beginTransaction().remove(restored).commit();
        }
        showContentView(0);
    }

    /**
     * 绑定所有的栏目
     */
    private void initColumnView() {
        // With no columns there is nothing to lay out, and createColumnView is never asked to
        // divide the screen width by zero.
        if (listColumn.size() == 0) {
            return;
        }
        for (int i = 0; i < listColumn.size(); i++) {
            View columnView = createColumnView(i, listColumn.size());
            app_info_column_layout.addView(columnView);
        }
    }

    /**
     * 单个栏目
     */
    private View createColumnView(int position, int size) {
        int screenWidth = SystemUtils.getScreenWidth(this);
        // Each tab gets an equal share of the screen width; with 2 columns on a 1080-pixel screen
        // each tab is 540 pixels, and weight 1 spreads any remainder.
        int items_width = screenWidth / size;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(items_width, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        View column = getLayoutInflater().inflate(R.layout.app_info_column_items, null);
        TextView textView = (TextView) column.findViewById(R.id.app_info_column_items_tv_title);
        View line_view = column.findViewById(R.id.app_info_column_items_view_tag);
        textView.setText(listColumn.get(position).getName());
        // The position is stored as a string tag and parsed back by checkViewClickListener to
        // learn which column was tapped.
        column.setTag(position + "");
        column.setOnClickListener(checkViewClickListener);
        column.setLayoutParams(params);
        // Column 0 starts highlighted to match the fragment bindColumn shows; the others start
        // grey with a transparent underline.
        if (position == 0) {
            textView.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            line_view.setBackgroundResource(R.color.app_common_color);
        } else {
            textView.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
            line_view.setBackgroundResource(R.color.transparent);
        }
        return column;
    }

    /**
     * 选中栏目时候，添加fragment
     *
     * @param position
     */
    private void showContentView(int position) {
        Fragment fragment = null;
        // Only positions 0 and 1 map to a fragment class, one per column built in bindColumn:
        // column 0 gets InfoNewsFragment and column 1 gets InfoWebFragment.
        switch (position) {
            case 0:
                fragment = new InfoNewsFragment();
                break;
            case 1:
                fragment = new InfoWebFragment();
                break;
        }
        // The column's url reaches the fragment as its "url" argument.
        Bundle bundle = new Bundle();
        bundle.putString("url", listColumn.get(position).getUrl());
        fragment.setArguments(bundle);
        transaction = fragmentManager.beginTransaction();
        // The fragment is tagged with its position string, and FRAGMENT_TAG remembers that tag so
        // the next tab click can find and remove exactly this fragment.
        transaction.add(R.id.app_home_content_layout, fragment, position + "");
        FRAGMENT_TAG = position + "";
        transaction.commit();
        XLog.e("fragmentManager:" + fragmentManager.getFragments().size());
    }

    /**
     * 点击栏目事件处理
     */
    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            // Every tab is restyled on each click, selecting the one whose tag equals the tapped
            // index, so the highlight is right even when the tapped tab is already current.
            for (int i = 0; i < app_info_column_layout.getChildCount(); i++) {
                View view = app_info_column_layout.getChildAt(i);
                TextView textView = (TextView) view.findViewById(R.id.app_info_column_items_tv_title);
                View line_view = view.findViewById(R.id.app_info_column_items_view_tag);
                int tag = Integer.parseInt(view.getTag().toString());
                if (index == tag) {
                    textView.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
                    line_view.setBackgroundResource(R.color.app_common_color);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
                    line_view.setBackgroundResource(R.color.transparent);
                }
            }
            // Re-tapping the current tab stops here, after restyling, without touching any
            // fragment.
            if (NOW_INDEX == index) return;
            NOW_INDEX = index;
            // The old fragment is removed in its own committed transaction before showContentView
            // adds the new one.
            transaction = fragmentManager.beginTransaction();
            transaction.remove(fragmentManager.findFragmentByTag(FRAGMENT_TAG));
            transaction.commit();
            showContentView(index);
        }
    };
    /**
     * Starts as "0" to match the tag of the first fragment added through bindColumn.
     */
    private String FRAGMENT_TAG = "0";

    /**
     * The lifecycle overrides below only delegate to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
