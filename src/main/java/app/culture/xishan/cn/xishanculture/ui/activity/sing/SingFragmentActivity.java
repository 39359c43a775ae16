/*
 * Hosts the chorus section as a two-tab strip over a content frame. bindColumn builds the news and
 * review columns, each with its list URL, and initColumnView inflates one equal-width tab per
 * column. showContentView adds the matching fragment with the column URL as its "url" argument.
 * Tapping a tab restyles the strip and, if the index changed, removes the current fragment by
 * FRAGMENT_TAG and adds the new one. NOW_INDEX survives recreation through the saved state, and
 * bindColumn skips adding a fragment when one with the current tag already exists.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.sing;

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
import app.culture.xishan.cn.xishanculture.ui.activity.sing.fragment.SingHGFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.fragment.SingNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

public class SingFragmentActivity extends CustomFragmentActivity {
    @BindView(R.id.app_info_column_layout)
    LinearLayout app_info_column_layout;
    @BindView(R.id.app_info_column_hsv)
    HorizontalScrollView app_info_column_hsv;
    @BindView(R.id.app_home_content_layout)
    FrameLayout app_home_content_layout;

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    private FragmentManager fragmentManager;
    /**
     * Each change starts a new transaction; this field only holds the latest one.
     */
    private FragmentTransaction transaction;
    private List<AppInfoColumnEntity> listColumn = null;

    /**
     * Position of the tab whose fragment is shown; its string form is that fragment's tag.
     */
    private int NOW_INDEX = 0;

    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags are the position strings set in createColumnView; for example, "1" becomes 1.
            int index = Integer.parseInt(v.getTag().toString());
            //修改所有字体的颜色及选中样式

            for (int i = 0; i < app_info_column_layout.getChildCount(); i++) {

                View childAt = app_info_column_layout.getChildAt(i);
                TextView tv = (TextView) childAt.findViewById(R.id.app_info_column_items_tv_title);
                View broadView = (View) childAt.findViewById(R.id.app_info_column_items_view_tag);

                // Each tab is compared by its own tag: the match gets dark text and a colored
                // underline, the rest grey text and a transparent underline.
                int id = Integer.parseInt(childAt.getTag().toString());

                if (index == id) { //选中的按钮
                    tv.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
                    broadView.setBackgroundResource(R.color.app_common_color);

                } else { //未选中的按钮
                    tv.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
                    broadView.setBackgroundResource(R.color.transparent);
                }
            }

            // Restyling runs even on the current tab, but the fragment is swapped only when the
            // index changes.
            if (NOW_INDEX == index) {
                return;
            }

            NOW_INDEX = index;

            transaction = fragmentManager.beginTransaction();
            // FRAGMENT_TAG still holds the previous position here, until showContentView
            // overwrites it.
            transaction.remove(fragmentManager.findFragmentByTag(FRAGMENT_TAG));
            transaction.commit();

            showContentView(index);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_culture_unit_layout);
        ButterKnife.bind(this);
        // After recreation, the saved index sets both NOW_INDEX and FRAGMENT_TAG before initView,
        // so bindColumn finds the restored fragment and does not add a second one.
        if (savedInstanceState != null) {
            NOW_INDEX = savedInstanceState.getInt("NOW_INDEX", 0);
            FRAGMENT_TAG = NOW_INDEX + "";
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("NOW_INDEX", NOW_INDEX);
    }

    private void initView() {
        app_common_head_tv_title.setText("合唱之都");
        // fragmentManager must be set before bindColumn, which queries it.
        fragmentManager = getSupportFragmentManager();
        app_info_column_hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

        // bindColumn must run before initColumnView, which reads listColumn.
        bindColumn();

        initColumnView();
    }

    private void bindColumn() {
        listColumn= new ArrayList<>();

        AppInfoColumnEntity newsColumn= new AppInfoColumnEntity();
        newsColumn.setId("1");
        newsColumn.setName("合唱资讯");
        newsColumn.setUrl("http://203.0.113.10/api/chorus-news");

        AppInfoColumnEntity reviewColumn= new AppInfoColumnEntity();
        reviewColumn.setId("2");
        reviewColumn.setName("合唱回顾");
        reviewColumn.setUrl("http://203.0.113.10/api/chorus-review");


        listColumn.add(newsColumn);
        listColumn.add(reviewColumn);

        //默认显示第一个
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            showContentView(NOW_INDEX);
        }
    }

    private void initColumnView() {
        if (listColumn.size() == 0)
            return;
        for (int i = 0; i < listColumn.size(); i++) {
            app_info_column_layout.addView(
                    createColumnView(i, listColumn.size())
            );
        }

    }

    private View createColumnView(int position, int columnCount) {
        int screenWidth = SystemUtils.getScreenWidth(this);
        // Each tab gets an equal share: a width of 1080 px over 2 columns gives 540 px, with
        // weight 1 also set.
        int screenDivideWidth = screenWidth / columnCount;//屏幕宽度除以栏目数

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenDivideWidth,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        View view = getLayoutInflater().inflate(R.layout.app_info_column_items, null);
        TextView tv_title = view.findViewById(R.id.app_info_column_items_tv_title);
        View view_tag = view.findViewById(R.id.app_info_column_items_view_tag);

        tv_title.setText(listColumn.get(position).getName());

        // This position tag is what checkViewClickListener parses back.
        view.setTag(position + "");
        view.setOnClickListener(checkViewClickListener);
        view.setLayoutParams(lp);

        // The initial highlight follows NOW_INDEX, so a restored index shows the matching tab as
        // selected.
        if (position == NOW_INDEX) {
            tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            view_tag.setBackgroundResource(R.color.app_common_color);
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
            view_tag.setBackgroundResource(R.color.transparent);
        }
        return view;
    }

    /**
     * Tag of the fragment currently added; it starts at "0" to match the initial NOW_INDEX of 0.
     */
    private String FRAGMENT_TAG="0";

    private void showContentView(int position) {
        Bundle bundle = new Bundle();
        Fragment fragment = null;
        // Position 0 shows the news list and position 1 the review list.
        switch (position) {
            case 0:
                fragment = new SingNewsFragment();
                break;
            case 1:
                fragment = new SingHGFragment();
                break;
            default:
                break;
        }

        // The column URL reaches the fragment as its "url" argument.
        bundle.putString("url",listColumn.get(position).getUrl());
        fragment.setArguments(bundle);
        transaction = fragmentManager.beginTransaction();
        // The fragment is added rather than replaced, under its position as tag; the tab click
        // removes the previous one first.
        transaction.add(R.id.app_home_content_layout, fragment, position+"");
        // Kept in step with the added fragment, so the next tab switch can find it.
        FRAGMENT_TAG=position+"";
        transaction.commit();
        XLog.e("fragmentManager:"+fragmentManager.getFragments().size());
    }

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
