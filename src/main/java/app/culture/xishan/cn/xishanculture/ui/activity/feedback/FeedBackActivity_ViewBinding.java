/*
 * Connects the four view fields of FeedBackActivity to views in an inflated layout and later
 * clears them. The constructor looks up each id under the source view and requires a view of the
 * expected type. unbind nulls those fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type stops binding with an error naming the field.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_feedback_layout_1 = Utils.findRequiredViewAsType(source, R.id.app_feedback_layout_1, "field 'app_feedback_layout_1'", FrameLayout.class);
    target.app_feedback_layout_2 = Utils.findRequiredViewAsType(source, R.id.app_feedback_layout_2, "field 'app_feedback_layout_2'", FrameLayout.class);
    target.app_feedback_layout_3 = Utils.findRequiredViewAsType(source, R.id.app_feedback_layout_3, "field 'app_feedback_layout_3'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_feedback_layout_1 = null;
    target.app_feedback_layout_2 = null;
    target.app_feedback_layout_3 = null;
  }
}
