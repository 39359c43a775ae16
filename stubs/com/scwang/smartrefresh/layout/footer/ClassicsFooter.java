// Stand-in for SmartRefreshLayout's ClassicsFooter: a small spinner shown while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends ProgressBar {
    public ClassicsFooter(Context context) {
        super(context);
        setIndeterminate(true);
    }

    /**
     * The style is ignored in this stub, unlike the library, which keeps it.
     */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
