// Stand-in for the wx WheelView's ArrayWheelAdapter: a marker only; WheelView itself shows each item's text.
package com.wx.wheelview.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> {

    public ArrayWheelAdapter(Context context) {
    }
}
