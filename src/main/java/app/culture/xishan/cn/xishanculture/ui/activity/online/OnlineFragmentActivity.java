/*
 * Shows an online training screen with a horizontal strip of two columns, each backed by its own
 * fragment that receives the column's url. onCreate inflates the layout, binds the views and runs
 * initView. initView builds the column list, shows the first column's fragment in the content
 * container, then adds one tab view per column. A tap on a tab recolours every tab and, if the
 * index changed, removes the fragment tagged FRAGMENT_TAG and adds the one for the new index.
 * NOW_INDEX and FRAGMENT_TAG hold the shown index and its fragment's tag.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.online;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoColumnEntity;
import app.culture.xishan.cn.xishanculture.ui.activity.online.fragment.OnlineCenterFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.online.fragment.OnlineFragment;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :   在线培训
 */

public class OnlineFragmentActivity extends CustomFragmentActivity {
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_home_content_layout)
    FrameLayout app_home_content_layout;

    @BindView(R.id.app_info_column_layout)
    LinearLayout app_info_column_layout;

    @BindView(R.id.app_info_column_hsv)
    HorizontalScrollView app_info_column_hsv;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    //信息分类集合
    private List<AppInfoColumnEntity> listColumn = null;
    //当前下标
    private int NOW_INDEX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before binding, because the bindings look up views inside it and throw
        // if any is missing.
        setContentView(R.layout.app_culture_unit_layout);
        ButterKnife.bind(this);
        // initView reads the bound fields, so it must follow ButterKnife.bind.
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("在线培训");
        // fragmentManager is assigned ahead of bindColumn, which already uses it to remove and add
        // fragments.
        fragmentManager = getSupportFragmentManager();
        app_info_column_hsv.fullScroll(View.FOCUS_RIGHT);
        bindColumn();
        // Tabs are built from the same listColumn as the fragments, so a tab's position is also
        // its column index.
        initColumnView();
    }

    /**
     * 绑定分类模块
     */
    private void bindColumn() {
        // The list position, not the id string, decides which fragment showContentView creates and
        // which url it passes; the column with id "1" sits at index 0.
        listColumn = new ArrayList<>();
        //video-list - 最新视频  course-center - 课程中心
        AppInfoColumnEntity columnBean;

        columnBean = new AppInfoColumnEntity();
        columnBean.setId("1");
        columnBean.setName("最新视频");
        columnBean.setUrl("http://203.0.113.10/mooc/api/video-list");
        listColumn.add(columnBean);

        columnBean = new AppInfoColumnEntity();
        columnBean.setId("2");
        columnBean.setName("课程中心");
        columnBean.setUrl("http://203.0.113.10/mooc/api/course-center");
        listColumn.add(columnBean);

        // After the activity is recreated, the FragmentManager may already hold a restored
        // fragment in the container; it is removed so that showContentView(0), which adds rather
        // than replaces, leaves a single fragment there.
        Fragment restored = fragmentManager.findFragmentById(R.id.app_home_content_layout);
        if (restored != null) {
            fragmentManager.beginTransaction().remove(restored).commit();
        }
        showContentView(0);
    }

    /**
     * 初始化分类界面
     */
    private void initColumnView() {
        int size = listColumn.size();

        // With no columns there is nothing to draw, and the width division in createColumnView
        // would have a zero divisor.
        if (size == 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            app_info_column_layout.addView(createColumnView(i, size));
        }
    }

    /**
     * 创建分类视图
     *
     * @param index 下标
     * @param size  总数
     * @return 分类item
     */
    private View createColumnView(int index, int size) {
        // Each tab gets an equal share of the screen width; on a 1080-pixel screen with two
        // columns each is 540 pixels wide, and the weight of 1 shares out any leftover space.
        int width = SystemUtils.getScreenWidth(this) / size;
        //参数
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        View view = getLayoutInflater().inflate(R.layout.app_info_column_items, null);
        TextView tv_title = view.findViewById(R.id.app_info_column_items_tv_title);
        View view_tag = view.findViewById(R.id.app_info_column_items_view_tag);

        tv_title.setText(listColumn.get(index).getName());
        // The index is stored as a string tag, which the click listener parses back to learn which
        // column was tapped.
        view.setTag(index + "");
        view.setOnClickListener(checkViewClickListener);
        view.setLayoutParams(param);

        // Index 0 starts highlighted to match NOW_INDEX's initial 0 and the fragment already shown
        // by bindColumn.
        if (index == 0) {
            tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            view_tag.setBackgroundResource(R.color.app_common_color);
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
            view_tag.setBackgroundResource(R.color.transparent);
        }
        return view;
    }

    /**
     * 分类监听器
     */
    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nowIndex = Integer.parseInt(v.getTag().toString());

            // Every tab is recoloured on each tap, so only the tapped tab stays highlighted, even
            // when the index has not changed.
            for (int i = 0; i < app_info_column_layout.getChildCount(); i++) {
                View view = app_info_column_layout.getChildAt(i);
                TextView tv_title = view.findViewById(R.id.app_info_column_items_tv_title);
                View view_tag = view.findViewById(R.id.app_info_column_items_view_tag);

                if (nowIndex == Integer.parseInt(view.getTag().toString())) {
                    tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
                    view_tag.setBackgroundResource(R.color.app_common_color);
                } else {
                    tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
                    view_tag.setBackgroundResource(R.color.transparent);
                }
            }

            // Tapping the tab already shown stops here, so the same fragment is not added a second
            // time.
            if (NOW_INDEX == nowIndex) {
                return;
            }
            NOW_INDEX = nowIndex;

            transaction = fragmentManager.beginTransaction();
            // The fragment to drop is looked up by FRAGMENT_TAG, which names the fragment last
            // added by showContentView.
            transaction.remove(fragmentManager.findFragmentByTag(FRAGMENT_TAG));
            transaction.commit();

            // 调用展示数据方法
            showContentView(nowIndex);
        }
    };

    /**
     * 当前 Fragment界面标识
     */
    private String FRAGMENT_TAG = "0";

    /**
     * 判断数据展示界面
     *
     * @param index 类型标识
     */
    private void showContentView(int index) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();

        // Index 0 maps to OnlineFragment and index 1 to OnlineCenterFragment; either one receives
        // its column's url under the key "url".
        switch (index) {
            //video-list - 最新视频  course-center - 课程中心
            case 0:
                //最新视频
                fragment = new OnlineFragment();
                break;
            case 1:
                //课程中心
                fragment = new OnlineCenterFragment();
                break;
        }

        bundle.putString("url", listColumn.get(index).getUrl());
        fragment.setArguments(bundle);

        transaction = fragmentManager.beginTransaction();
        // The fragment is added, not replaced, and tagged with its index, for example "1" for the
        // course column, so the next switch can find and remove it by that tag.
        transaction.add(R.id.app_home_content_layout, fragment, index + "");

        // FRAGMENT_TAG is set to the tag just used, keeping it in step with what the container
        // holds.
        FRAGMENT_TAG = index + "";
        transaction.commit();

        // Logs how many fragments the manager holds; the count can lag, because a committed
        // transaction runs later rather than at once.
        XLog.e("fragmentManager:" + fragmentManager.getFragments().size());
    }

    /**
     * These lifecycle overrides only call through to the superclass and add no behaviour of their
     * own.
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
