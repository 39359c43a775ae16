// Stand-in for the gongwen marquee's OnItemClickListener: reports the tapped item view, its data and index.
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
