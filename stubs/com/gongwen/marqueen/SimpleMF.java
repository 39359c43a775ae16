// Stand-in for the gongwen marquee's SimpleMF: makes one single-line TextView per data item.
package com.gongwen.marqueen;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SimpleMF<E extends CharSequence> {
    private final Context context;
    private final List<E> data = new ArrayList<>();
    private final List<TextView> views = new ArrayList<>();

    public SimpleMF(Context context) {
        this.context = context;
    }

    public void setData(List<E> list) {
        data.clear();
        views.clear();
        for (E item : list) {
            TextView view = new TextView(context);
            view.setText(item);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextColor(Color.DKGRAY);
            data.add(item);
            views.add(view);
        }
    }

    public List<E> getData() {
        return data;
    }

    public List<TextView> getMarqueeViews() {
        return views;
    }
}
