// Stand-in for the wx WheelView: an android.widget.NumberPicker showing the wheel data.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends NumberPicker {
    private boolean loop;

    public enum Skin {
        Holo
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Ignored here, so the wheel always looks like a platform NumberPicker, whereas the library
     * restyles itself for the skin.
     */
    public void setSkin(Skin skin) {
    }

    /**
     * Ignored here: the library draws items through the adapter, while this stub shows
     * String.valueOf of each item.
     */
    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        setWrapSelectorWheel(loop);
    }

    public void setWheelData(List<T> data) {
        String[] values = new String[data.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, values.length - 1));
        setDisplayedValues(values.length == 0 ? null : values);
        setValue(0);
        setWrapSelectorWheel(loop);
    }

    public int getCurrentPosition() {
        return getValue();
    }
}
