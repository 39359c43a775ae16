/*
 * Swipe paging on this ViewPager depends on the isCanScroll flag, which is true until
 * setScanScroll(false) is called. While the flag is false, both touch handlers return false
 * without calling ViewPager, so the pager neither intercepts nor consumes drags. setCurrentItem is
 * not overridden, so code can still change pages.
 */
package app.culture.xishan.cn.xishanculture.ui.custom.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Support ViewPager whose finger paging can be switched off with setScanScroll(false).
 */
public class AppViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public AppViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }
}
