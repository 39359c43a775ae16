/*
 * Connects ShowImage2Acitvity's three bound fields to views found in a root view: the pager, the
 * loading view and the counter text. Each lookup is required, so a missing ID or a view of another
 * type fails at binding time instead of leaving a null field. unbind reverses this by nulling the
 * fields and dropping the target.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.AppViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zyao89.view.zloading.ZLoadingView;

public class ShowImage2Acitvity_ViewBinding implements Unbinder {
  private ShowImage2Acitvity target;

  @UiThread
  public ShowImage2Acitvity_ViewBinding(ShowImage2Acitvity target) {
    // Without an explicit root, views are searched in the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowImage2Acitvity_ViewBinding(ShowImage2Acitvity target, View source) {
    this.target = target;

    target.app_home_content_viewpager = Utils.findRequiredViewAsType(source, R.id.app_home_content_viewpager, "field 'app_home_content_viewpager'", AppViewPager.class);
    target.app_common_loading = Utils.findRequiredViewAsType(source, R.id.app_common_loading, "field 'app_common_loading'", ZLoadingView.class);
    target.app_common_photo_tv_size = Utils.findRequiredViewAsType(source, R.id.app_common_photo_tv_size, "field 'app_common_photo_tv_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowImage2Acitvity target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_home_content_viewpager = null;
    target.app_common_loading = null;
    target.app_common_photo_tv_size = null;
  }
}
