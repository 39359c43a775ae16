/*
 * Shows the 馆务公开 screen: six fixed columns as a scrolling row of tabs above a content frame, where
 * each column is shown by a fragment rather than a page object. NOW_INDEX is saved in the instance
 * state; on recreation onCreate restores it along with FRAGMENT_TAG, and bindColumn adds a
 * fragment only if the FragmentManager has not already restored one with that tag. A tab click
 * repaints the tabs and, for a new index, removes the fragment tagged FRAGMENT_TAG and adds a new
 * one tagged with its index, whose "url" argument is that column's URL.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info;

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
import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoContactUsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoPicFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoPolicyNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoWebFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoWorkerFragment;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 馆务介绍
 */

public class InfoFragmentActivity extends CustomFragmentActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_info_column_layout)
    LinearLayout app_info_column_layout;
    @BindView(R.id.app_home_content_layout)
    FrameLayout app_home_content_layout;
    @BindView(R.id.app_info_column_hsv)
    HorizontalScrollView app_info_column_hsv;
    //页卡栏目
    private List<AppInfoColumnEntity> listColumn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_culture_unit_layout);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // Restores the column shown before recreation; the tag must match as well, since
            // fragments are added with their index as tag, so NOW_INDEX 3 gives FRAGMENT_TAG "3".
            NOW_INDEX = savedInstanceState.getInt("NOW_INDEX", 0);
            FRAGMENT_TAG = NOW_INDEX + "";
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving NOW_INDEX lets onCreate pick the same column, highlight its tab and find the
        // fragment already restored.
        outState.putInt("NOW_INDEX", NOW_INDEX);
    }

    private void initView() {
        app_common_head_tv_title.setText("馆务公开");
        //Fragment管理器
        fragmentManager = getSupportFragmentManager();
        //滑动到最右边
        app_info_column_hsv.fullScroll(View.FOCUS_RIGHT);

        // bindColumn needs fragmentManager, which is assigned above, and initColumnView needs
        // NOW_INDEX, set in onCreate, to choose the highlighted tab.
        bindColumn();
        initColumnView();
    }

    /**
     * 绑定栏目
     */
    private void bindColumn() {
        listColumn = new ArrayList<>();
        AppInfoColumnEntity total;
        AppInfoColumnEntity news;
        AppInfoColumnEntity work;
        AppInfoColumnEntity policy;
        AppInfoColumnEntity spirit;
        AppInfoColumnEntity contact;

        total = new AppInfoColumnEntity();
        total.setId("1");
        total.setName("总馆概况");
        total.setUrl("http://203.0.113.10/sywhApp/node/content/2068");

        news = new AppInfoColumnEntity();
        news.setId("2");
        news.setName("资讯动态");
        news.setUrl("http://203.0.113.10/api/worknews");

        work = new AppInfoColumnEntity();
        work.setId("3");
        work.setName("党建工作");
        work.setUrl("http://203.0.113.10/api/party_building_works");

        policy = new AppInfoColumnEntity();
        policy.setId("4");
        policy.setName("政策法规");
        policy.setUrl("http://203.0.113.10/api/policy");

        spirit = new AppInfoColumnEntity();
        spirit.setId("5");
        spirit.setName("员工风采");
        spirit.setUrl("http://203.0.113.10/api/gyfc");

        contact = new AppInfoColumnEntity();
        contact.setId("6");
        contact.setName("联系我们");
        // An empty string, not null, is passed as the "url" argument to the contact fragment.
        contact.setUrl("");//no url

        listColumn.add(total);
        listColumn.add(news);
        listColumn.add(work);
        listColumn.add(policy);
        listColumn.add(spirit);
        listColumn.add(contact);
        // Adds the fragment for NOW_INDEX, tagged to match FRAGMENT_TAG, unless it was restored.
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            showContentView(NOW_INDEX);
        }
    }

    /**
     * 初始化栏目视图
     */
    private void initColumnView() {
        if (listColumn.size() == 0) {
            return;
        }
        for (int i = 0; i < listColumn.size(); i++) {
            app_info_column_layout.addView(createColumnView(i, listColumn.size()));
        }
    }

    /**
     * 创建栏目TabView
     */
    private View createColumnView(int index, int tab_count) {
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(SystemUtils.dip2px(this, 100)
                , ViewGroup.LayoutParams.MATCH_PARENT);
        View tab = getLayoutInflater().inflate(R.layout.app_info_column_items, null);
        TextView tv_title = (TextView) tab.findViewById(R.id.app_info_column_items_tv_title);
        View tab_view = tab.findViewById(R.id.app_info_column_items_view_tag);

        tv_title.setText(listColumn.get(index).getName());
        tab.setTag(index + "");
        tab.setOnClickListener(checkViewClickListener);
        tab.setLayoutParams(mLayoutParams);

        // Only the current tab starts highlighted, matching the fragment shown at start.
        if (index == NOW_INDEX) {
            tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            tab_view.setBackgroundResource(R.color.app_common_color);
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
            tab_view.setBackgroundResource(R.color.transparent);
        }
        return tab;
    }

    private int NOW_INDEX = 0;//当前
    /**
     * 栏目点击：高亮选中栏目并切换Fragment
     */
    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            TextView tv_temp;
            View view_temp;
            View view;
            for (int i = 0, size = app_info_column_layout.getChildCount(); i < size; i++) {
                view = app_info_column_layout.getChildAt(i);
                tv_temp = (TextView) view.findViewById(R.id.app_info_column_items_tv_title);
                view_temp = view.findViewById(R.id.app_info_column_items_view_tag);
                if (index == Integer.parseInt(view.getTag().toString())) {
                    tv_temp.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
                    // The selected tab's bar uses app_common_color here, as in createColumnView.
                    view_temp.setBackgroundResource(R.color.app_common_color);
                } else {
                    tv_temp.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
                    view_temp.setBackgroundResource(R.color.transparent);
                }
            }

            // Repeated clicks on the current tab leave its fragment in place.
            if(NOW_INDEX == index){
                return;
            }

            NOW_INDEX = index;
            //先清空fragment
            transaction = fragmentManager.beginTransaction();
            // The old fragment is found by FRAGMENT_TAG, which still holds the previous index at
            // this point; showContentView updates it afterwards, and the removal and the add are
            // committed as two separate transactions.
            transaction.remove(fragmentManager.findFragmentByTag(FRAGMENT_TAG));
            transaction.commit();

            showContentView(index);
        }
    };

    //Fragment事务
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    //当前fragment的tag
    private String FRAGMENT_TAG = "0";
    /**
     * 显示视图
     *
     * @param position 栏目下标
     */
    private void showContentView(int position) {
        Bundle bundle = new Bundle();
        Fragment fragment;
        // Positions 0 to 5 each pick one fragment class, so listColumn must keep six entries in
        // this order; for example, position 4 (员工风采) gives InfoWorkerFragment with the gyfc URL.
        switch (position) {
            case 0:
                fragment = new InfoWebFragment();
                break;
            case 1:
                fragment = new InfoPicFragment();
                break;
            case 2:
                fragment = new InfoNewsFragment();
                break;
            case 3:
                fragment = new InfoPolicyNewsFragment();
                break;
            case 4:
                fragment = new InfoWorkerFragment();
                break;
            case 5:
                fragment = new InfoContactUsFragment();
                break;
            default:
                fragment = null;
                break;
        }
        // Every fragment gets its column URL under the key "url".
        bundle.putString("url", listColumn.get(position).getUrl());
        fragment.setArguments(bundle);
        transaction = fragmentManager.beginTransaction();
        // The tag is the position as a string, and FRAGMENT_TAG is set to the same value so the
        // next click and a restore can find this fragment.
        transaction.add(R.id.app_home_content_layout,fragment,position+"");
        FRAGMENT_TAG = position+"";
        transaction.commit();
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
