/*
 * Runs the main screen: five page views sit in a view pager and are switched by a five-button
 * bottom bar, and a back-press handler asks for a second press before exiting. onCreate inflates
 * the layout and binds the annotated fields, then initView starts an update check and a location
 * request, builds the pages and wires the listeners. A tap on bar button n moves the pager to
 * index n-1. Every page selection then passes through setCheckView, which repaints all five icons
 * so that only the current one shows its checked image. The list order in initPageView is what
 * ties each page to its bar button.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.util.BDLocationUtils;
import app.culture.xishan.cn.xishanculture.common.util.UpdateApk;
import app.culture.xishan.cn.xishanculture.ui.activity.ar.geo.ARGeoPointActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.ActivityView;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.IndexView;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.PlaceView;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.SingView3;
import app.culture.xishan.cn.xishanculture.ui.activity.home.page.UserView;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.AppViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends CustomFragmentActivity {
    // viewpager
    @BindView(R.id.app_home_content_layout)
    FrameLayout app_home_content_layout;
    @BindView(R.id.app_home_content_viewpager)
    AppViewPager app_home_content_viewpager;
    //底部菜单
    @BindView(R.id.app_home_foot_layout_1)
    LinearLayout app_home_foot_layout_1;
    @BindView(R.id.app_home_foot_layout_2)
    LinearLayout app_home_foot_layout_2;
    @BindView(R.id.app_home_foot_layout_3)
    LinearLayout app_home_foot_layout_3;
    @BindView(R.id.app_home_foot_layout_4)
    LinearLayout app_home_foot_layout_4;
    @BindView(R.id.app_home_foot_layout_5)
    LinearLayout app_home_foot_layout_5;
    //底部菜单
    @BindView(R.id.app_home_foot_layout_img_1)
    ImageView app_home_foot_layout_img_1;
    @BindView(R.id.app_home_foot_layout_img_2)
    ImageView app_home_foot_layout_img_2;
    @BindView(R.id.app_home_foot_layout_img_3)
    ImageView app_home_foot_layout_img_3;
    @BindView(R.id.app_home_foot_layout_img_4)
    ImageView app_home_foot_layout_img_4;
    @BindView(R.id.app_home_foot_layout_img_5)
    ImageView app_home_foot_layout_img_5;
    //底部菜单
    @BindView(R.id.app_home_foot_layout_tv_1)
    TextView app_home_foot_layout_tv_1;
    @BindView(R.id.app_home_foot_layout_tv_2)
    TextView app_home_foot_layout_tv_2;
    @BindView(R.id.app_home_foot_layout_tv_3)
    TextView app_home_foot_layout_tv_3;
    @BindView(R.id.app_home_foot_layout_tv_4)
    TextView app_home_foot_layout_tv_4;
    @BindView(R.id.app_home_foot_layout_tv_5)
    TextView app_home_foot_layout_tv_5;

    // 五个页面
    private IndexView indexView;
    /**
     * These page objects, with indexView above, each build their own view; the pager shows those
     * views, and the objects are kept for the destroy callbacks.
     */
    private ActivityView activityView;
    private SingView3 singView;
    private PlaceView placeView;
    private UserView userView;
    /**
     * listPage holds the five page views in index order and is created in initPageView, so it is
     * null until that runs; the adapter reads it for count, add and remove.
     */
    private PagerAdapter pagerAdapter;
    // 页面列表
    private List<View> listPage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_home_layout);
        // Binding has to come after setContentView so the ids exist, and before initView, which
        // dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        //版本更新
        String version = SystemUtils.getSharedPreferences(this, "appversion");
        UpdateApk updateApk = new UpdateApk(this, version,1);
        updateApk.update();
        //百度地图定位
        BDLocationUtils bdLocationUtils = new BDLocationUtils(this);
        bdLocationUtils.doLocation();
        // initPageView sets the adapter and page list; the setScanScroll(false) that follows
        // overrides the true set inside initPageView because it runs afterwards.
        initPageView();
        app_home_content_viewpager.addOnPageChangeListener(onPageChangeListener);
        app_home_content_viewpager.setScanScroll(false);
        // 菜单
        app_home_foot_layout_1.setOnClickListener(footOnClickListener);
        app_home_foot_layout_2.setOnClickListener(footOnClickListener);
        app_home_foot_layout_4.setOnClickListener(footOnClickListener);
        app_home_foot_layout_5.setOnClickListener(footOnClickListener);
        app_home_foot_layout_3.setOnClickListener(footOnClickListener);
    }

    private View.OnClickListener footOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the five bar ids to indices 0 to 4, and any other id does nothing. For example,
            // tapping app_home_foot_layout_3 calls setCheckView(2) and shows the third page. The
            // icons are set here first, and the resulting onPageSelected call repaints them again
            // with the same index.
            switch (v.getId()) {
                case R.id.app_home_foot_layout_1:
                    setCheckView(0);
                    app_home_content_viewpager.setCurrentItem(0);
                    break;
                case R.id.app_home_foot_layout_2:
                    setCheckView(1);
                    app_home_content_viewpager.setCurrentItem(1);
                    break;
                case R.id.app_home_foot_layout_3:
                    setCheckView(2);
                    app_home_content_viewpager.setCurrentItem(2);
                    break;
                case R.id.app_home_foot_layout_4:
                    setCheckView(3);
                    app_home_content_viewpager.setCurrentItem(3);
                    break;
                case R.id.app_home_foot_layout_5:
                    setCheckView(4);
                    app_home_content_viewpager.setCurrentItem(4);
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            // Keeps the icons in step with the pager whenever a page becomes current, including
            // changes made through setCurrentItem.
            setCheckView(position);

        }

        // Scroll progress and scroll state are not used.
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void initPageView() {

        indexView = new IndexView(this);
        activityView = new ActivityView(this);
        singView = new SingView3(this);
        placeView = new PlaceView(this);
        userView = new UserView(this);

        // The order of these adds fixes the page indices: 0 index, 1 activity, 2 sing, 3 place, 4
        // user. These match bar buttons 1 to 5 and the cases in setCheckView.
        listPage = new ArrayList<>();
        listPage.add(indexView.getView());
        listPage.add(activityView.getView());
        listPage.add(singView.getView());
        listPage.add(placeView.getView());
        listPage.add(userView.getView());


        // The adapter never creates views; it reuses the five prebuilt ones from listPage.
        pagerAdapter = new PagerAdapter() {


            @Override
            public int getCount() {
                return listPage.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the view itself as the page key, which is what the identity check in
                // isViewFromObject relies on.
                View view = listPage.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes the view from the container but keeps it in listPage, so the same
                // instance can be added back later. Adding it again while it still had a parent
                // would throw.
                View v = listPage.get(position);
                container.removeView(v);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity comparison is enough because instantiateItem returns the view itself as
                // the key.
                return arg0 == arg1;
            }

        };
        app_home_content_viewpager.setScanScroll(true);
        app_home_content_viewpager.setAdapter(pagerAdapter);

    }

    /**
     * Starts ARGeoPointActivity through an explicit intent from this activity.
     */
    private void showAr() {
        startActivity(new Intent(this, ARGeoPointActivity.class));
    }

    /**
     * Each case sets all five icons, one check image and four uncheck images, so the result does
     * not depend on the previous state. Positions outside 0 to 4 leave the icons untouched, and
     * the text labels are never changed here.
     */
    private void setCheckView(int position) {

        switch (position) {
            case 0:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_check);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_activity_uncheck);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_sing_uncheck);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_place_uncheck);
                app_home_foot_layout_img_5.setImageResource(R.mipmap.app_home_user_uncheck);
                break;
            case 1:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_uncheck);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_activity_check);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_sing_uncheck);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_place_uncheck);
                app_home_foot_layout_img_5.setImageResource(R.mipmap.app_home_user_uncheck);
                break;
            case 2:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_uncheck);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_activity_uncheck);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_sing_check);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_place_uncheck);
                app_home_foot_layout_img_5.setImageResource(R.mipmap.app_home_user_uncheck);
                break;
            case 3:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_uncheck);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_activity_uncheck);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_sing_uncheck);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_place_check);
                app_home_foot_layout_img_5.setImageResource(R.mipmap.app_home_user_uncheck);
                break;
            case 4:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_uncheck);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_activity_uncheck);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_sing_uncheck);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_place_uncheck);
                app_home_foot_layout_img_5.setImageResource(R.mipmap.app_home_user_check);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only indexView and placeView receive onDestroy. The null checks cover a destroy that
        // happens before initPageView created them.
        if (indexView != null) {
            indexView.onDestroy();
        }
        if (placeView != null) {
            placeView.onDestroy();
        }

    }

    /**
     * isExit stays true for a short window after the first back press, and a second press inside
     * that window exits.
     */
    private boolean isExit = false;
    /**
     * Any message resets isExit; the only one sent is the delayed message scheduled in
     * ToQuitTheApp.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    private void ToQuitTheApp() {
        // On a second press while isExit is true, this calls onDestroy and ends the process with
        // status 0. For example, a press at 0 s shows the toast and schedules a reset at 3000 ms.
        // Another press at 2 s exits, while a press at 4 s counts as a first press again.
        if (isExit) {
            onDestroy();
            System.exit(0);
        } else {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on; for every key the method returns false without calling
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToQuitTheApp();
        }
        return false;
    }
}
