/*
 * Butter Knife binding for InfoFragmentActivity: it fills the four @BindView fields by id when
 * ButterKnife.bind(this) runs in onCreate, and unbind sets them back to null.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InfoFragmentActivity_ViewBinding implements Unbinder {
    private InfoFragmentActivity target;

    @UiThread
    public InfoFragmentActivity_ViewBinding(InfoFragmentActivity target) {
        // Uses the window's decor view as the root, so ids anywhere in the window are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InfoFragmentActivity_ViewBinding(InfoFragmentActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or
        // the view has another type.
        target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
        target.app_info_column_layout = Utils.findRequiredViewAsType(source, R.id.app_info_column_layout, "field 'app_info_column_layout'", LinearLayout.class);
        target.app_home_content_layout = Utils.findRequiredViewAsType(source, R.id.app_home_content_layout, "field 'app_home_content_layout'", FrameLayout.class);
        target.app_info_column_hsv = Utils.findRequiredViewAsType(source, R.id.app_info_column_hsv, "field 'app_info_column_hsv'", HorizontalScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoFragmentActivity target = this.target;
        // Unbinding twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_common_head_tv_title = null;
        target.app_info_column_layout = null;
        target.app_home_content_layout = null;
        target.app_info_column_hsv = null;
    }
}
