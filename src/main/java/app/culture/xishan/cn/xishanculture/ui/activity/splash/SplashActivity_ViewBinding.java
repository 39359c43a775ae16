/*
 * Binds the splash screen's views to the activity's fields by id and clears them again on unbind.
 * Each id is looked up in the given view tree and cast to the field's type; a view that is missing
 * or has another type makes the constructor fail rather than leave a null field. unbind nulls
 * every field and the target reference, so a second call throws.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.splash;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.AppViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // For an activity the search starts at its window's decor view, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the failure message, so an error says which view was absent.
    target.app_splash_btn_open = Utils.findRequiredViewAsType(source, R.id.app_splash_btn_open, "field 'app_splash_btn_open'", Button.class);
    target.app_splash_img_logo = Utils.findRequiredViewAsType(source, R.id.app_splash_img_logo, "field 'app_splash_img_logo'", ImageView.class);
    target.app_splash_ad_layout = Utils.findRequiredViewAsType(source, R.id.app_splash_ad_layout, "field 'app_splash_ad_layout'", FrameLayout.class);
    target.app_splash_tv_ad = Utils.findRequiredViewAsType(source, R.id.app_splash_tv_ad, "field 'app_splash_tv_ad'", TextView.class);
    target.app_splash_img_ad = Utils.findRequiredViewAsType(source, R.id.app_splash_img_ad, "field 'app_splash_img_ad'", ImageView.class);
    target.app_splash_logo_net_layout = Utils.findRequiredViewAsType(source, R.id.app_splash_logo_net_layout, "field 'app_splash_logo_net_layout'", FrameLayout.class);
    target.app_splash_content_viewpager = Utils.findRequiredViewAsType(source, R.id.app_splash_content_viewpager, "field 'app_splash_content_viewpager'", AppViewPager.class);
    target.app_splash_logo_layout = Utils.findRequiredViewAsType(source, R.id.app_splash_logo_layout, "field 'app_splash_logo_layout'", FrameLayout.class);
    target.app_splash_skip_layout = Utils.findRequiredViewAsType(source, R.id.app_splash_skip_layout, "field 'app_splash_skip_layout'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity sees null in every bound field.
    target.app_splash_btn_open = null;
    target.app_splash_img_logo = null;
    target.app_splash_ad_layout = null;
    target.app_splash_tv_ad = null;
    target.app_splash_img_ad = null;
    target.app_splash_logo_net_layout = null;
    target.app_splash_content_viewpager = null;
    target.app_splash_logo_layout = null;
    target.app_splash_skip_layout = null;
  }
}
