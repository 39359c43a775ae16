/*
 * Shows column tabs over a fragment container, with the mode taken from the "single" intent extra.
 * With -1 the tab strip is visible and tab 0 is shown; with 0 or 1 the strip is hidden and that
 * index is shown. bindColumn builds the column list, initColumnView inflates one tab per column,
 * and showContentView adds the fragment for an index with that column's url. A tab click recolors
 * every tab and removes the fragment tagged FRAGMENT_TAG before adding the new one. NOW_INDEX and
 * FRAGMENT_TAG record which index is on screen.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture;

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
import app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment.UnitBaiDuMapFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment.UnitNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment.UnitPicNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

public class CultureUnitFragmentActivity extends CustomFragmentActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_info_column_layout)
    LinearLayout app_info_column_layout;
    @BindView(R.id.app_home_content_layout)
    FrameLayout app_home_content_layout;
    @BindView(R.id.app_info_column_hsv)
    HorizontalScrollView app_info_column_hsv;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private List<AppInfoColumnEntity> listColumn = null;
    private int NOW_INDEX = 0;
    int single = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_culture_unit_layout);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        // The default -1 means a missing extra gives full tab mode. Any value other than -1, 0 or
        // 1 matches no branch, so no tabs or fragment are created.
        single = getIntent().getIntExtra("single", -1);
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager can restore the old fragment into the container.
        // Removing it first keeps it from sitting under the fragment that showContentView adds.
        Fragment restored = fragmentManager.findFragmentById(R.id.app_home_content_layout);
        if (restored != null) {
            fragmentManager.beginTransaction().remove(restored).commit();
        }

        if (single == -1) {
            app_common_head_tv_title.setText("文化单位");
            app_info_column_hsv.setVisibility(View.VISIBLE);
            app_info_column_hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            bindColumn();
            initColumnView();
            showContentView(0);
        } else if (single == 0) {
            app_common_head_tv_title.setText("文化服务点");
            app_info_column_hsv.setVisibility(View.GONE);
            bindColumn();
            initColumnView();
            showContentView(0);
        } else if (single == 1) {
            app_common_head_tv_title.setText("360全景展示");
            app_info_column_hsv.setVisibility(View.GONE);
            bindColumn();
            initColumnView();
            // Index 1 in listColumn is the third entity, because the second one is never added.
            // Its url goes to UnitPicNewsFragment.
            showContentView(1);
        }

    }

    private void bindColumn() {
        listColumn = new ArrayList<>();
        AppInfoColumnEntity appInfoColumnEntity1 = new AppInfoColumnEntity();
        appInfoColumnEntity1.setId("1");
        appInfoColumnEntity1.setName("文化服务点");
        appInfoColumnEntity1.setUrl("http://203.0.113.10/api/csp");

        AppInfoColumnEntity appInfoColumnEntity2 = new AppInfoColumnEntity();
        appInfoColumnEntity2.setId("2");
        appInfoColumnEntity2.setName("新闻公告");
        appInfoColumnEntity2.setUrl("http://203.0.113.10/api/news");

        AppInfoColumnEntity appInfoColumnEntity3 = new AppInfoColumnEntity();
        appInfoColumnEntity3.setId("3");
        appInfoColumnEntity3.setName("360全景展示");
        appInfoColumnEntity3.setUrl("http://203.0.113.10/api/360insta");

        // Only two columns end up in the list: index 0 is entity 1 and index 1 is entity 3.
        // showContentView calls listColumn.get(showId), so an index of 2 or more would throw
        // IndexOutOfBoundsException.
        listColumn.add(appInfoColumnEntity1);
        listColumn.add(appInfoColumnEntity3);
    }

    private void initColumnView() {
        // With no columns, no tab views are added.
        if (listColumn.size() == 0) {
            return;
        }
        for (int i = 0; i < listColumn.size(); i++) {
            View columnItems = createColumnView(i, listColumn.size());
            app_info_column_layout.addView(columnItems);
        }
    }

    private View createColumnView(int i, int len) {
        // Each tab gets an equal share of the screen width, with integer division dropping the
        // remainder. For example, a 1080-pixel screen with 2 columns gives 540 pixels per tab.
        int widthSize = SystemUtils.getScreenWidth(this) / len;
        LinearLayout.LayoutParams tv_Params = new LinearLayout.LayoutParams(widthSize,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        View inflate = getLayoutInflater().inflate(R.layout.app_info_column_items, null);
        TextView app_info_column_items_tv_title = inflate.findViewById(R.id.app_info_column_items_tv_title);
        View app_info_column_items_view_tag = inflate.findViewById(R.id.app_info_column_items_view_tag);
        app_info_column_items_tv_title.setText(listColumn.get(i).getName());
        // The position is stored as a string tag, and the click handler parses it back to find the
        // chosen tab.
        inflate.setTag(i + "");
        inflate.setOnClickListener(checkViewClickListener);
        inflate.setLayoutParams(tv_Params);
        // Tab 0 starts highlighted, which matches the initial NOW_INDEX of 0.
        if (i == 0) {
            app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            app_info_column_items_view_tag.setBackgroundResource(R.color.app_common_color);
        } else {
            app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
            app_info_column_items_view_tag.setBackgroundResource(R.color.transparent);
        }
        return inflate;
    }

    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int TAG_INDEX = Integer.parseInt(v.getTag().toString());
            int childCount = app_info_column_layout.getChildCount();
            // Every child is restyled on each click: the tapped one gets dark text and the accent
            // bar, and all others get grey text and a transparent bar.
            for (int i = 0; i < childCount; i++) {
                View child = app_info_column_layout.getChildAt(i);
                TextView app_info_column_items_tv_title = child.findViewById(R.id.app_info_column_items_tv_title);
                View app_info_column_items_view_tag = child.findViewById(R.id.app_info_column_items_view_tag);
                if (TAG_INDEX == Integer.parseInt(child.getTag().toString())) { //选中
                    app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
                    app_info_column_items_view_tag.setBackgroundResource(R.color.app_common_color);
                } else {
                    app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
                    app_info_column_items_view_tag.setBackgroundResource(R.color.transparent);
                }
            }

            // Tapping the current tab only recolors; the fragment is left as it is.
            if (NOW_INDEX == TAG_INDEX) {
                //当前频道，无需跳转
                return;
            }

            NOW_INDEX = TAG_INDEX;
            transaction = fragmentManager.beginTransaction();
            // This finds the shown fragment by the tag that showContentView gave it, which is the
            // index as a string.
            transaction.remove(fragmentManager.findFragmentByTag(FRAGMENT_TAG));
            transaction.commit();
            showContentView(TAG_INDEX);
        }
    };

    /**
     * Holds the tag of the fragment currently in the container. It is overwritten by each
     * showContentView call.
     */
    private String FRAGMENT_TAG = "0";

    /**
     * Chooses the fragment by index: 0 gives the map fragment, 1 the picture-news fragment, and
     * anything else UnitNewsFragment. The column's url is passed as the "url" argument, and the
     * fragment is added with its index as tag.
     */
    private void showContentView(int showId) {
        Bundle bundle = new Bundle();
        Fragment fragment = null;
        switch (showId) {
            case 0:
                fragment = new UnitBaiDuMapFragment();
                break;
            case 1:
                fragment = new UnitPicNewsFragment();
                break;
            default:
                fragment = new UnitNewsFragment();
                break;
        }
        bundle.putString("url", listColumn.get(showId).getUrl());
        fragment.setArguments(bundle);
        transaction = fragmentManager.beginTransaction();
        // add does not remove an existing fragment, so the click handler must remove the previous
        // one before calling this.
        transaction.add(R.id.app_home_content_layout, fragment, showId + "");
        FRAGMENT_TAG = showId + "";
        transaction.commit();
        // commit is asynchronous, so the count logged here may not yet include the fragment just
        // added.
        XLog.e("fragmentManager:" + fragmentManager.getFragments().size());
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
