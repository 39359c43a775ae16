/*
 * Shows a reservation screen that nests a Baidu map, a view pager and a calendar inside a scroll
 * view. onCreate binds the views and centres the map on fixed coordinates at zoom 19. It then
 * installs touch listeners so the scroll view stops taking gestures meant for the map or for
 * horizontal paging. onResume, onPause and onDestroy forward to the map view's own lifecycle
 * methods.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.detail;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.AppViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.elvishew.xlog.XLog;
import com.haibin.calendarview.CalendarView;

public class ReservationDetailActivity extends CustomFragmentActivity {
    @BindView(R.id.app_common_baidumap_view)
    TextureMapView app_common_baidumap_view;
    @BindView(R.id.app_common_model_focus_layout)
    AppViewPager app_common_model_focus_layout;
    @BindView(R.id.app_place_reservation_calenda_layout)
    CalendarView app_place_reservation_calenda_layout;
    @BindView(R.id.app_place_reservation_scroll_layout)
    ScrollView app_place_reservation_scroll_layout;

    private BaiduMap baiduMap;
    private GeoCoder geoCoder;

    private float mLastY;
    /**
     * Holds the x of the latest ACTION_DOWN on the view pager, which is the reference for
     * measuring swipe distance.
     */
    private float mLastX;
    /**
     * Horizontal travel in pixels beyond which a drag on the view pager counts as a swipe. For
     * example, going down at x=100 and moving to x=170 gives 70 > 60, so the scroll view stops
     * intercepting.
     */
    private static final int THRESHOLD_X_VIEW_PAGER = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_place_reservation_layout);
        // Binding must follow setContentView, because the views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        baiduMap = app_common_baidumap_view.getMap();
        LatLng ll = new LatLng(25.042760, 102.672237);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(19.0f);
        // The map animates to the target instead of jumping there; fixSlideConflict runs at once,
        // without waiting for the animation.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        fixSlideConflict();
    }

    private void fixSlideConflict() {
        // The listener goes on the map view's first child. On every event other than UP, the
        // scroll view is told not to intercept, and UP hands interception back.
        app_common_baidumap_view.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    app_place_reservation_scroll_layout.requestDisallowInterceptTouchEvent(false);
                } else {
                    app_place_reservation_scroll_layout.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves each event to the map's own pan and zoom handling.
                return false;
            }
        });
        app_common_model_focus_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                int action = ev.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mLastX = ev.getX();
                }
                if (action == MotionEvent.ACTION_MOVE) {

                    // Smaller horizontal moves and purely vertical moves leave the scroll view
                    // free to intercept and scroll.
                    if (Math.abs(ev.getX() - mLastX) > THRESHOLD_X_VIEW_PAGER) {
                        app_place_reservation_scroll_layout.requestDisallowInterceptTouchEvent(true);
                        //不触发其他监听模拟外层布局嵌套
                    }
                }
                if (action == MotionEvent.ACTION_UP) {
                    app_place_reservation_scroll_layout.requestDisallowInterceptTouchEvent(false);
                }
                // Not consuming the event lets the view pager still page.
                return false;
            }
        });
    }


    private void initCalendarView() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        XLog.e("app_common_baidumap_view:onDestroy");
        // The map view is destroyed with the activity and the field is then nulled, so no map call
        // may follow onDestroy.
        app_common_baidumap_view.onDestroy();
        app_common_baidumap_view = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        XLog.e("app_common_baidumap_view:onResume");
        app_common_baidumap_view.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        XLog.e("app_common_baidumap_view:onPause");
        app_common_baidumap_view.onPause();
    }
}
