/*
 * Wires the setting screen's views into fields of a SettingActivity and later clears them. A
 * constructor looks up each id in a root view, casts the result to the field's widget type and
 * stores it on the activity. unbind then nulls those same fields. Binding must run after the
 * activity's layout is inflated, and unbind may run only once per binding object.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private SettingActivity target;

  /**
   * Searches from the window's decor view, so an id anywhere in the activity's window is found;
   * the content view must already be set or the required lookups fail.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is absent from source, or its view is not of the requested
   * class, ButterKnife throws an IllegalStateException, and fields assigned before that point stay
   * set.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // The quoted description only appears in error messages; which view is found depends on the
    // R.id value alone.
    target.app_setting_layout_function_1 = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_1, "field 'app_setting_layout_function_1'", FrameLayout.class);
    target.app_setting_layout_function_2 = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_2, "field 'app_setting_layout_function_2'", FrameLayout.class);
    target.app_setting_layout_function_3 = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_3, "field 'app_setting_layout_function_3'", FrameLayout.class);
    target.app_setting_layout_function_4 = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_4, "field 'app_setting_layout_function_4'", FrameLayout.class);
    target.app_setting_layout_function_5 = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_5, "field 'app_setting_layout_function_5'", FrameLayout.class);
    target.app_setting_layout_function_6 = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_6, "field 'app_setting_layout_function_6'", FrameLayout.class);
    target.app_setting_layout_function_7 = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_7, "field 'app_setting_layout_function_7'", FrameLayout.class);
    target.app_setting_layout_function_wx = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_wx, "field 'app_setting_layout_function_wx'", FrameLayout.class);
    target.app_setting_layout_function_version = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_version, "field 'app_setting_layout_function_version'", FrameLayout.class);
    // A class mismatch here, for example an id that points at a FrameLayout, fails at bind time
    // instead of on first use.
    target.app_setting_layout_function_wx_tv = Utils.findRequiredViewAsType(source, R.id.app_setting_layout_function_wx_tv, "field 'app_setting_layout_function_wx_tv'", TextView.class);
    target.app_setting_img_head = Utils.findRequiredViewAsType(source, R.id.app_setting_img_head, "field 'app_setting_img_head'", ImageView.class);
    target.app_setting_txt_name = Utils.findRequiredViewAsType(source, R.id.app_setting_txt_name, "field 'app_setting_txt_name'", TextView.class);
    target.app_setting_txt_sex = Utils.findRequiredViewAsType(source, R.id.app_setting_txt_sex, "field 'app_setting_txt_sex'", TextView.class);
    target.app_setting_txt_phone = Utils.findRequiredViewAsType(source, R.id.app_setting_txt_phone, "field 'app_setting_txt_phone'", TextView.class);
    target.app_setting_txt_cache = Utils.findRequiredViewAsType(source, R.id.app_setting_txt_cache, "field 'app_setting_txt_cache'", TextView.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_setting_txt_ver_num = Utils.findRequiredViewAsType(source, R.id.app_setting_txt_ver_num, "field 'app_setting_txt_ver_num'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local and nulls the field before touching any views, so a repeated call
    // sees null and throws instead of running again.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the activity's references to the view tree; this list must
    // cover every field the constructor assigned.
    target.app_setting_layout_function_1 = null;
    target.app_setting_layout_function_2 = null;
    target.app_setting_layout_function_3 = null;
    target.app_setting_layout_function_4 = null;
    target.app_setting_layout_function_5 = null;
    target.app_setting_layout_function_6 = null;
    target.app_setting_layout_function_7 = null;
    target.app_setting_layout_function_wx = null;
    target.app_setting_layout_function_version = null;
    target.app_setting_layout_function_wx_tv = null;
    target.app_setting_img_head = null;
    target.app_setting_txt_name = null;
    target.app_setting_txt_sex = null;
    target.app_setting_txt_phone = null;
    target.app_setting_txt_cache = null;
    target.app_common_head_tv_title = null;
    target.app_setting_txt_ver_num = null;
  }
}
