// Stand-in for SmartRefreshLayout's SpinnerStyle: only the style the app sets.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
