/*
 * Wires the views of ZhiyuanFragmentActivity to its fields by resource id and clears them again.
 * The constructor looks up four views under a source view and assigns them to the target. unbind
 * nulls the same fields and succeeds only once.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.zhiyuan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ZhiyuanFragmentActivity_ViewBinding implements Unbinder {
    private ZhiyuanFragmentActivity target;

    /**
     * Uses the window's decor view as the search root, so the views must already be inflated by
     * setContentView.
     */
    public ZhiyuanFragmentActivity_ViewBinding(ZhiyuanFragmentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ZhiyuanFragmentActivity_ViewBinding(ZhiyuanFragmentActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has a
        // different type.
        target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
        target.app_info_column_layout = Utils.findRequiredViewAsType(source, R.id.app_info_column_layout, "field 'app_info_column_layout'", LinearLayout.class);
        target.app_home_content_layout = Utils.findRequiredViewAsType(source, R.id.app_home_content_layout, "field 'app_home_content_layout'", FrameLayout.class);
        target.app_info_column_hsv = Utils.findRequiredViewAsType(source, R.id.app_info_column_hsv, "field 'app_info_column_hsv'", HorizontalScrollView.class);
    }

    @Override
    public void unbind() {
        ZhiyuanFragmentActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_common_head_tv_title = null;
        target.app_info_column_layout = null;
        target.app_home_content_layout = null;
        target.app_info_column_hsv = null;
    }
}
