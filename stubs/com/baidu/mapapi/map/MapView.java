// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout holding one touch surface and a BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In this stub the map draws nothing: a blank clickable view fills it, unlike the Baidu
        // SDK's rendered map.
        View surface = new View(context);
        surface.setClickable(true);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (map.onMapTouchListener != null) {
            map.onMapTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
