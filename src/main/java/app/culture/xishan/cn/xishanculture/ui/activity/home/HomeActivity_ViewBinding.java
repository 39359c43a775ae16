/*
 * Connects HomeActivity to its layout. The constructor finds seventeen views by id under a root
 * view, checks that each has the expected class, and writes it into the matching field of the
 * activity. unbind later sets all the same fields to null. The object holds the activity only
 * between these two calls and refuses a second unbind. Field names and ids correspond one for one
 * with the @BindView annotations on the activity.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.AppViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Defaults the root to the window's decor view, so the ids are resolved anywhere in the content
   * set by setContentView. Calling this before setContentView would make the lookups fail.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field given in the third argument when the id is
    // absent or the view has another class. A layout change therefore surfaces here rather than as
    // a later null dereference.
    target.app_home_content_layout = Utils.findRequiredViewAsType(source, R.id.app_home_content_layout, "field 'app_home_content_layout'", FrameLayout.class);
    target.app_home_content_viewpager = Utils.findRequiredViewAsType(source, R.id.app_home_content_viewpager, "field 'app_home_content_viewpager'", AppViewPager.class);
    target.app_home_foot_layout_1 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_1, "field 'app_home_foot_layout_1'", LinearLayout.class);
    target.app_home_foot_layout_2 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_2, "field 'app_home_foot_layout_2'", LinearLayout.class);
    target.app_home_foot_layout_3 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_3, "field 'app_home_foot_layout_3'", LinearLayout.class);
    target.app_home_foot_layout_4 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_4, "field 'app_home_foot_layout_4'", LinearLayout.class);
    target.app_home_foot_layout_5 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_5, "field 'app_home_foot_layout_5'", LinearLayout.class);
    target.app_home_foot_layout_img_1 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_1, "field 'app_home_foot_layout_img_1'", ImageView.class);
    target.app_home_foot_layout_img_2 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_2, "field 'app_home_foot_layout_img_2'", ImageView.class);
    target.app_home_foot_layout_img_3 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_3, "field 'app_home_foot_layout_img_3'", ImageView.class);
    target.app_home_foot_layout_img_4 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_4, "field 'app_home_foot_layout_img_4'", ImageView.class);
    target.app_home_foot_layout_img_5 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_5, "field 'app_home_foot_layout_img_5'", ImageView.class);
    target.app_home_foot_layout_tv_1 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_1, "field 'app_home_foot_layout_tv_1'", TextView.class);
    target.app_home_foot_layout_tv_2 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_2, "field 'app_home_foot_layout_tv_2'", TextView.class);
    target.app_home_foot_layout_tv_3 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_3, "field 'app_home_foot_layout_tv_3'", TextView.class);
    target.app_home_foot_layout_tv_4 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_4, "field 'app_home_foot_layout_tv_4'", TextView.class);
    target.app_home_foot_layout_tv_5 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_5, "field 'app_home_foot_layout_tv_5'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // target is copied to a local and the field is cleared first, so a repeated unbind throws and
    // this object no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound in the constructor, in the same order, so the activity stops
    // referencing its views. A line has to be added or removed here whenever a binding line
    // changes.
    target.app_home_content_layout = null;
    target.app_home_content_viewpager = null;
    target.app_home_foot_layout_1 = null;
    target.app_home_foot_layout_2 = null;
    target.app_home_foot_layout_3 = null;
    target.app_home_foot_layout_4 = null;
    target.app_home_foot_layout_5 = null;
    target.app_home_foot_layout_img_1 = null;
    target.app_home_foot_layout_img_2 = null;
    target.app_home_foot_layout_img_3 = null;
    target.app_home_foot_layout_img_4 = null;
    target.app_home_foot_layout_img_5 = null;
    target.app_home_foot_layout_tv_1 = null;
    target.app_home_foot_layout_tv_2 = null;
    target.app_home_foot_layout_tv_3 = null;
    target.app_home_foot_layout_tv_4 = null;
    target.app_home_foot_layout_tv_5 = null;
  }
}
