// Stand-in for SmartRefreshLayout 1.x: a FrameLayout around its content; pulling down at the top refreshes, pulling up at the bottom loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private RefreshState state = RefreshState.None;
    private View header;
    private View footer;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHeader(View view) {
        header = replace(header, view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, state == RefreshState.Refreshing);
    }

    public void setRefreshFooter(View view) {
        footer = replace(footer, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, state == RefreshState.Loading);
    }

    private View replace(View old, View view, int gravity, boolean visible) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(visible ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            // The stub hides the header at once, whereas the library animates it back out of view.
            setState(RefreshState.None);
        }
    }

    @Override
    public void finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
        }
    }

    private void setState(final RefreshState newState) {
        state = newState;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // the finish calls may come from a network thread: views change on the main thread
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setState(state);
                }
            });
            return;
        }
        if (header != null) {
            header.setVisibility(state == RefreshState.Refreshing ? VISIBLE : GONE);
        }
        if (footer != null) {
            footer.setVisibility(state == RefreshState.Loading ? VISIBLE : GONE);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        handler.post(new Runnable() {
            @Override
            public void run() {
                onLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
            }
        });
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pulled(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        pulled(ev);
        return true;
    }

    private boolean pulled(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == RefreshState.None) {
            View content = getContent();
            float dy = ev.getY() - downY;
            // The stub starts refreshing as soon as the drag passes the touch slop, while the
            // library waits for a release past the header's height; load more below works the same
            // way.
            if (dy > touchSlop && onRefreshListener != null && (content == null || !content.canScrollVertically(-1))) {
                startRefresh();
                return true;
            }
            if (dy < -touchSlop && onLoadMoreListener != null && (content == null || !content.canScrollVertically(1))) {
                startLoadMore();
                return true;
            }
        }
        return false;
    }
}
