/*
 * Assigns CultureUnitFragmentActivity's title view, column strip, content container and horizontal
 * scroller fields to the views with matching ids. unbind sets all four back to null. The
 * one-argument constructor uses the activity window's decor view as the search root. Each lookup
 * is required, so a missing id or a view of another type fails, and the message names the field.
 * The stored target is cleared on the first unbind. A second call therefore throws
 * IllegalStateException instead of touching the activity again.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture;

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

public class CultureUnitFragmentActivity_ViewBinding implements Unbinder {
  private CultureUnitFragmentActivity target;

  @UiThread
  public CultureUnitFragmentActivity_ViewBinding(CultureUnitFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CultureUnitFragmentActivity_ViewBinding(CultureUnitFragmentActivity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_info_column_layout = Utils.findRequiredViewAsType(source, R.id.app_info_column_layout, "field 'app_info_column_layout'", LinearLayout.class);
    target.app_home_content_layout = Utils.findRequiredViewAsType(source, R.id.app_home_content_layout, "field 'app_home_content_layout'", FrameLayout.class);
    target.app_info_column_hsv = Utils.findRequiredViewAsType(source, R.id.app_info_column_hsv, "field 'app_info_column_hsv'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CultureUnitFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_info_column_layout = null;
    target.app_home_content_layout = null;
    target.app_info_column_hsv = null;
  }
}
