/*
 * Connects four fields of OnlineFragmentActivity to views in its layout: the title text, the
 * column strip, its horizontal scroller and the content container. unbind clears those fields
 * again. Lookups run beneath the window's decor view unless another root is passed, so the layout
 * must be set first.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.online;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OnlineFragmentActivity_ViewBinding implements Unbinder {
  private OnlineFragmentActivity target;

  @UiThread
  public OnlineFragmentActivity_ViewBinding(OnlineFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineFragmentActivity_ViewBinding(OnlineFragmentActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws during construction with the field named in
    // the message.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_info_column_layout = Utils.findRequiredViewAsType(source, R.id.app_info_column_layout, "field 'app_info_column_layout'", LinearLayout.class);
    target.app_home_content_layout = Utils.findRequiredViewAsType(source, R.id.app_home_content_layout, "field 'app_home_content_layout'", FrameLayout.class);
    target.app_info_column_hsv = Utils.findRequiredViewAsType(source, R.id.app_info_column_hsv, "field 'app_info_column_hsv'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    OnlineFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared on the first call, so a second unbind throws at the check above.
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_info_column_layout = null;
    target.app_home_content_layout = null;
    target.app_info_column_hsv = null;
  }
}
