// Stand-in for the haibin CalendarView: a month grid of day cells with the scheme dates marked; tapping a day selects it, swiping sideways changes the month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private final Calendar today;
    private Calendar selected;
    private int showYear;
    private int showMonth;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener listener;
    private float downX;
    private float downY;

    public interface OnCalendarSelectListener {
        /**
         * This stub has no date range, so it never calls this method, whereas the library calls it
         * when a tapped date lies outside the configured range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        showYear = today.getYear();
        showMonth = today.getMonth();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        invalidate();
    }

    private float headHeight() {
        return 64 * density;
    }

    private float rowHeight() {
        return (getHeight() - headHeight()) / 6f;
    }

    private java.util.Calendar firstOfMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? (int) (320 * density)
                : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (headHeight() + 6 * 44 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float rowHeight = rowHeight();
        float radius = Math.min(cellWidth, rowHeight) * 0.4f;
        paint.setTextSize(16 * density);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(showYear + "年" + showMonth + "月", getWidth() / 2f, 24 * density, paint);
        paint.setTextSize(13 * density);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], (i + 0.5f) * cellWidth, 56 * density, paint);
        }
        java.util.Calendar first = firstOfMonth();
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            int index = offset + d - 1;
            float cx = (index % 7 + 0.5f) * cellWidth;
            float cy = headHeight() + (index / 7 + 0.5f) * rowHeight;
            String key = day(showYear, showMonth, d).toString();
            boolean isSelected = key.equals(selected.toString());
            if (isSelected) {
                paint.setColor(0xff3f8ae0);
                canvas.drawCircle(cx, cy, radius, paint);
            }
            paint.setTextSize(15 * density);
            paint.setColor(isSelected ? Color.WHITE : key.equals(today.toString()) ? Color.RED : Color.DKGRAY);
            canvas.drawText(String.valueOf(d), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
            Calendar scheme = schemes == null ? null : schemes.get(key);
            if (scheme != null) {
                float sx = cx + radius * 0.8f;
                float sy = cy - radius * 0.8f;
                paint.setColor(scheme.getSchemeColor());
                canvas.drawCircle(sx, sy, radius * 0.45f, paint);
                if (scheme.getScheme() != null) {
                    paint.setTextSize(radius * 0.6f);
                    paint.setColor(Color.WHITE);
                    canvas.drawText(scheme.getScheme(), sx, sy - (paint.descent() + paint.ascent()) / 2, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.abs(dx) > 3 * touchSlop && Math.abs(dx) > Math.abs(dy)) {
                showMonth += dx < 0 ? 1 : -1;
                if (showMonth > 12 || showMonth < 1) {
                    showYear += showMonth > 12 ? 1 : -1;
                    showMonth = showMonth > 12 ? 1 : 12;
                }
                invalidate();
            } else if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                selectAt(event.getX(), event.getY());
            }
        }
        return true;
    }

    private void selectAt(float x, float y) {
        if (y < headHeight()) {
            return;
        }
        java.util.Calendar first = firstOfMonth();
        int index = (int) ((y - headHeight()) / rowHeight()) * 7 + Math.min(6, (int) (x / (getWidth() / 7f)));
        int d = index - (first.get(java.util.Calendar.DAY_OF_WEEK) - 1) + 1;
        if (d < 1 || d > first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
            return;
        }
        Calendar calendar = day(showYear, showMonth, d);
        Calendar scheme = schemes == null ? null : schemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        selected = calendar;
        invalidate();
        performClick();
        if (listener != null) {
            listener.onCalendarSelect(calendar, true);
        }
    }
}
