/*
 * Binds four views of the sing screen's layout into fields of the activity and clears them again.
 * The one-argument constructor searches under the window's decor view. unbind nulls those fields
 * and drops the target, so each binding can be unbound only once.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.sing;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SingFragmentActivity_ViewBinding implements Unbinder {
    private SingFragmentActivity target;

    /**
     * The decor view is the search root, so the activity's content view must already be set when
     * this constructor runs.
     */
    public SingFragmentActivity_ViewBinding(SingFragmentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SingFragmentActivity_ViewBinding(SingFragmentActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class; the
        // quoted text names the field in that error.
        target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
        target.app_info_column_layout = Utils.findRequiredViewAsType(source, R.id.app_info_column_layout, "field 'app_info_column_layout'", LinearLayout.class);
        target.app_home_content_layout = Utils.findRequiredViewAsType(source, R.id.app_home_content_layout, "field 'app_home_content_layout'", FrameLayout.class);
        target.app_info_column_hsv = Utils.findRequiredViewAsType(source, R.id.app_info_column_hsv, "field 'app_info_column_hsv'", HorizontalScrollView.class);
    }

    @Override
    public void unbind() {
        SingFragmentActivity target = this.target;
        // A second call fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_common_head_tv_title = null;
        target.app_info_column_layout = null;
        target.app_home_content_layout = null;
        target.app_info_column_hsv = null;
    }
}
