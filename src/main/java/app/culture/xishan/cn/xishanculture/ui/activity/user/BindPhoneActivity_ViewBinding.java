/*
 * Wires BindPhoneActivity's five view fields to the views with matching ids under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root. Each lookup goes through findRequiredViewAsType, which fails when the id is
 * missing or the view has another type.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.app_common_edt = Utils.findRequiredViewAsType(source, R.id.app_common_edt, "field 'app_common_edt'", EditText.class);
    target.app_common_code_edt = Utils.findRequiredViewAsType(source, R.id.app_common_code_edt, "field 'app_common_code_edt'", EditText.class);
    target.app_login_getcode_tv = Utils.findRequiredViewAsType(source, R.id.app_login_getcode_tv, "field 'app_login_getcode_tv'", TextView.class);
    target.app_login_login_btn = Utils.findRequiredViewAsType(source, R.id.app_login_login_btn, "field 'app_login_login_btn'", Button.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Target is nulled before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_edt = null;
    target.app_common_code_edt = null;
    target.app_login_getcode_tv = null;
    target.app_login_login_btn = null;
    target.app_common_head_tv_title = null;
  }
}
