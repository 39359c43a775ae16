// Stand-in for ZLoading's Z_TYPE: only the animation type the app uses.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    DOUBLE_CIRCLE
}
