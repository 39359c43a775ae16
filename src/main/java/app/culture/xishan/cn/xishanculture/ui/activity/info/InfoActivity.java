/*
 * Shows the 信息公开 screen: a horizontal row of six tabs above a content frame that holds one page
 * view at a time. bindColumn builds the column entries and, in the same order, one page object per
 * column in listPage, then shows page 0; initColumnView then inflates one tab per column whose
 * string tag is its index. A tab click repaints the tabs and, if the index differs from NOW_INDEX,
 * showContentView destroys the page in the frame and adds the new page's view. The frame's single
 * child carries its listPage index as tag, which removeView, onPauseView and onResumeView read
 * back so that onPause, onResume and onDestroy reach the page now shown.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoColumnEntity;
import app.culture.xishan.cn.xishanculture.ui.activity.info.page.BaiDuMapView;
import app.culture.xishan.cn.xishanculture.ui.activity.info.page.ContactUsView;
import app.culture.xishan.cn.xishanculture.ui.activity.info.page.InfoNewsView;
import app.culture.xishan.cn.xishanculture.ui.activity.info.page.InfoPicView;
import app.culture.xishan.cn.xishanculture.ui.activity.info.page.InfoPolicyNewsView;
import app.culture.xishan.cn.xishanculture.ui.activity.info.page.InfoWebView;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍信息
 */

public class InfoActivity extends CustomFragmentActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    /**
     * Row inside the horizontal scroll view that receives one inflated tab per column; its
     * children's string tags are the column indices that the click handler compares.
     */
    @BindView(R.id.app_info_column_layout)
    LinearLayout app_info_column_layout;
    /**
     * Content frame that holds at most one page view; that child's tag is its index in listPage.
     */
    @BindView(R.id.app_home_content_layout)
    FrameLayout app_home_content_layout;
    @BindView(R.id.app_info_column_hsv)
    HorizontalScrollView app_info_column_hsv;
    //ViewPager 适配器
    private PagerAdapter pagerAdapter;
    //适配器容器
    private List<Object>        listPage   = null;
    //页卡栏目
    private List<AppInfoColumnEntity> listColumn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_info_layout);
        // Binding must follow setContentView so the four ids exist in the inflated layout;
        // initView then relies on the bound fields being set.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("信息公开");
        //滑动到最右边
        app_info_column_hsv.fullScroll(View.FOCUS_RIGHT);

        // bindColumn must run before initColumnView, because the tabs take their names from
        // listColumn; the first page is also shown inside bindColumn.
        bindColumn();
        initColumnView();
    }

    /**
     * 绑定栏目
     */
    private void bindColumn() {
        // Columns are kept in display order; a column's list index is both its tab tag and its
        // page's index in listPage, so the two lists must stay aligned.
        listColumn = new ArrayList<>();
        AppInfoColumnEntity total;
        AppInfoColumnEntity division;
        AppInfoColumnEntity policy;
        AppInfoColumnEntity gzdt;
        AppInfoColumnEntity bsznt;
        AppInfoColumnEntity lxwm;

        total = new AppInfoColumnEntity();
        total.setId("1");
        total.setName("总馆情况");
        total.setUrl("http://203.0.113.10/sywhApp/node/content/2068");

        division = new AppInfoColumnEntity();
        division.setId("2");
        division.setName("分馆情况");
        division.setUrl("http://203.0.113.10/api/branch");

        policy = new AppInfoColumnEntity();
        policy.setId("3");
        policy.setName("政策法规");
        policy.setUrl("http://203.0.113.10/api/policy");

        gzdt = new AppInfoColumnEntity();
        gzdt.setId("4");
        gzdt.setName("工作动态");
        gzdt.setUrl("http://203.0.113.10/api/party_building_works");

        bsznt = new AppInfoColumnEntity();
        bsznt.setId("5");
        bsznt.setName("办事指南");
        bsznt.setUrl("http://203.0.113.10/api/service-guide");

        // The contact column gets no URL, since ContactUsView below is built from the context
        // alone.
        lxwm = new AppInfoColumnEntity();
        lxwm.setId("6");
        lxwm.setName("联系我们");


        listColumn.add(total);
        listColumn.add(division);
        listColumn.add(policy);
        listColumn.add(gzdt);
        listColumn.add(bsznt);
        listColumn.add(lxwm);


        // Each page is built from the URL of the column at the same index, so page i is what tab i
        // shows; for example, tab 2 (政策法规) shows an InfoPolicyNewsView for the policy URL.
        InfoWebView infoWebViewTotal = new InfoWebView(this, listColumn.get(0).getUrl());
        InfoWebView infoWebViewDivision = new InfoWebView(this, listColumn.get(1).getUrl());
        InfoPolicyNewsView infoPolicyNewsViewPolicy = new InfoPolicyNewsView(this, listColumn.get(2).getUrl());
        InfoPicView infoPicViewGzdt = new InfoPicView(this, listColumn.get(3).getUrl());
        InfoNewsView infoNewsViewBsznt = new InfoNewsView(this, listColumn.get(4).getUrl());
        ContactUsView contactUsView = new ContactUsView(this);

        listPage = new ArrayList<>();
        listPage.add(infoWebViewTotal);
        listPage.add(infoWebViewDivision);
        listPage.add(infoPolicyNewsViewPolicy);
        listPage.add(infoPicViewGzdt);
        listPage.add(infoNewsViewBsznt);
        listPage.add(contactUsView);

        // Shows page 0 before any tab exists, which matches NOW_INDEX starting at 0 and tab 0
        // being created highlighted.
        showContentView(0);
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
        // Each tab gets a fixed width from SystemUtils.dip2px(this, 100) and the row's full
        // height, so the row can scroll inside app_info_column_hsv when the tabs exceed its width.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(SystemUtils.dip2px(this, 100)
                , ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated with a null parent, so the layout's own root params are not applied; the params
        // built above are set on the tab explicitly below.
        View tab = getLayoutInflater().inflate(R.layout.app_info_column_items, null);
        TextView tv_title = (TextView) tab.findViewById(R.id.app_info_column_items_tv_title);
        View tab_view = tab.findViewById(R.id.app_info_column_items_view_tag);

        tv_title.setText(listColumn.get(index).getName());
        // The index is stored as a String and parsed back with Integer.parseInt in the click
        // handler.
        tab.setTag(index + "");
        tab.setOnClickListener(checkViewClickListener);
        tab.setLayoutParams(mLayoutParams);

        // Only tab 0 starts highlighted, with dark text and a dark bar, matching the page already
        // shown by bindColumn.
        if (index == 0) {
            tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            tab_view.setBackgroundResource(R.color.app_333333_txt_color);
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
            tab_view.setBackgroundResource(R.color.transparent);
        }
        return tab;
    }

    /**
     * Index of the page in the frame; it starts at 0 because bindColumn shows page 0, and
     * onActivityResult uses it to pick the page.
     */
    private int NOW_INDEX = 0;//当前
    /**
     * 栏目点击：高亮选中栏目并切换视图
     */
    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            TextView tv_temp;
            View view_temp;
            View view;
            // Every tab is repainted on each click: the clicked one gets dark text and a dark bar,
            // all others grey text and a transparent bar.
            for (int i = 0, size = app_info_column_layout.getChildCount(); i < size; i++) {
                view = app_info_column_layout.getChildAt(i);
                tv_temp = (TextView) view.findViewById(R.id.app_info_column_items_tv_title);
                view_temp = view.findViewById(R.id.app_info_column_items_view_tag);
                if (index == Integer.parseInt(view.getTag().toString())) {
                    tv_temp.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
                    view_temp.setBackgroundResource(R.color.app_333333_txt_color);
                } else {
                    tv_temp.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
                    view_temp.setBackgroundResource(R.color.transparent);
                }
            }

            // Clicking the tab already shown only repaints the tabs and keeps the page, so that
            // page is not destroyed and re-added.
            if(NOW_INDEX == index){
                return;
            }

            NOW_INDEX = index;
            showContentView(index);
        }
    };

    /**
     * 显示视图
     *
     * @param position 栏目下标
     */
    private void showContentView(int position) {
        // Picks the page object at position and asks it for its view; the branches cover every
        // page type that listPage holds.
        XLog.e("index:" + position);
        View view;
        if(listPage.get(position) instanceof InfoWebView){
            view = ((InfoWebView) listPage.get(position)).getView();
        }else if(listPage.get(position) instanceof BaiDuMapView){
            view = ((BaiDuMapView) listPage.get(position)).getView();
        }else if(listPage.get(position) instanceof InfoNewsView){
            view = ((InfoNewsView) listPage.get(position)).getView();
        }else if(listPage.get(position) instanceof InfoPolicyNewsView){
            view = ((InfoPolicyNewsView) listPage.get(position)).getView();
        }else if(listPage.get(position) instanceof InfoPicView){
            view = ((InfoPicView) listPage.get(position)).getView();
        }else if(listPage.get(position) instanceof ContactUsView){
            view = ((ContactUsView) listPage.get(position)).getView();
        }else{
            view = ((InfoWebView) listPage.get(position)).getView();
        }

        // Stores the index as an Integer tag; removeView and the pause and resume helpers read it
        // back with toString and parseInt, so tag 3 gives "3" and then 3.
        view.setTag(position);
        // The old page is destroyed and removed before the new view is added, so the frame never
        // holds more than one child; on the first call the frame is empty and removeView returns
        // at once.
        removeView();
        app_home_content_layout.addView(view);
    }

    /**
     * 移除视图
     */
    private void removeView(){
        if(app_home_content_layout.getChildCount() == 0){
            return;
        }
        // Only the first child is checked, which relies on showContentView keeping a single child
        // in the frame.
        int delete_index = Integer.parseInt(app_home_content_layout.getChildAt(0).getTag().toString());
        XLog.e("delete:" + delete_index);

        // Calls onDestroy on the page object behind the shown view before the view is detached;
        // the object stays in listPage and is asked for a view again if its tab is chosen later.
        if(listPage.get(delete_index) instanceof InfoWebView){
            ((InfoWebView)listPage.get(delete_index)).onDestroy();
        }else if(listPage.get(delete_index) instanceof BaiDuMapView){
            ((BaiDuMapView)listPage.get(delete_index)).onDestroy();
        }else if(listPage.get(delete_index) instanceof InfoNewsView){
            ((InfoNewsView)listPage.get(delete_index)).onDestroy();
        }else if(listPage.get(delete_index) instanceof InfoPolicyNewsView){
            ((InfoPolicyNewsView)listPage.get(delete_index)).onDestroy();
        }else if(listPage.get(delete_index) instanceof InfoPicView){
            ((InfoPicView)listPage.get(delete_index)).onDestroy();
        }else if(listPage.get(delete_index) instanceof ContactUsView){
            ((ContactUsView)listPage.get(delete_index)).onDestroy();
        }else{
            ((InfoWebView)listPage.get(delete_index)).onDestroy();
        }
        app_home_content_layout.removeAllViews();
    }

    /**
     * 暂停视图
     */
    private void onPauseView(){
        if(app_home_content_layout.getChildCount() == 0){
            return;
        }
        int delete_index = Integer.parseInt(app_home_content_layout.getChildAt(0).getTag().toString());
        XLog.e("delete:" + delete_index);

        // InfoWebView pages are not paused; every other page type in listPage gets onPause.
        if(listPage.get(delete_index) instanceof InfoWebView){
            //网页视图不做处理
        }else if(listPage.get(delete_index) instanceof BaiDuMapView){
            ((BaiDuMapView)listPage.get(delete_index)).onPause();
        }else if(listPage.get(delete_index) instanceof InfoNewsView){
            ((InfoNewsView)listPage.get(delete_index)).onPause();
        }else if(listPage.get(delete_index) instanceof InfoPicView){
            ((InfoPicView)listPage.get(delete_index)).onPause();
        }else if(listPage.get(delete_index) instanceof InfoPolicyNewsView){
            ((InfoPolicyNewsView)listPage.get(delete_index)).onPause();
        }else if(listPage.get(delete_index) instanceof ContactUsView){
            ((ContactUsView)listPage.get(delete_index)).onPause();
        }
    }

    /**
     * 恢复视图
     */
    private void onResumeView(){
        // Of the page types, only the map pages (BaiDuMapView and ContactUsView) are resumed here.
        // The list pages do nothing on pause, so they are not called on resume.
        if(app_home_content_layout.getChildCount() == 0){
            return;
        }
        // Same lookup as onPauseView: the tag of the frame's single child is the index into
        // listPage.
        int delete_index = Integer.parseInt(app_home_content_layout.getChildAt(0).getTag().toString());
        XLog.e("delete:" + delete_index);

        if(listPage.get(delete_index) instanceof InfoWebView){
            //网页视图不做处理
        }else if(listPage.get(delete_index) instanceof BaiDuMapView){
            ((BaiDuMapView)listPage.get(delete_index)).onResume();
        }else if(listPage.get(delete_index) instanceof ContactUsView){
            ((ContactUsView)listPage.get(delete_index)).onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the page still shown when the activity goes away; pages shown earlier were
        // already destroyed when their tab was left.
        removeView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A file picked for the web page now shown goes back to that page.
        if (listPage.get(NOW_INDEX) instanceof InfoWebView) {
            ((InfoWebView) listPage.get(NOW_INDEX)).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only the page now in the frame.
        onPauseView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the page now in the frame after the base class has resumed.
        onResumeView();
    }
}
