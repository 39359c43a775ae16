/*
 * Binds three views of ColumnFragmentActivity: the constructor looks each id up in the source view
 * and stores the cast result in the activity's field. unbind then clears those fields. Because
 * unbind nulls its target first, it can run only once, and a second call throws.
 */
package app.culture.xishan.cn.xishanculture.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ColumnFragmentActivity_ViewBinding implements Unbinder {
  private ColumnFragmentActivity target;

  @UiThread
  public ColumnFragmentActivity_ViewBinding(ColumnFragmentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so a layout without these ids fails here rather than later.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_info_column_layout = Utils.findRequiredViewAsType(source, R.id.app_info_column_layout, "field 'app_info_column_layout'", LinearLayout.class);
    target.app_info_column_hsv = Utils.findRequiredViewAsType(source, R.id.app_info_column_hsv, "field 'app_info_column_hsv'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_info_column_layout = null;
    target.app_info_column_hsv = null;
  }
}
