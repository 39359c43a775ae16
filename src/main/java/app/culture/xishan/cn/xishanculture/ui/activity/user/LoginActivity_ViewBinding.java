/*
 * Assigns LoginActivity's six view fields by id, as ButterKnife bindings do, and clears them again
 * on unbind.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so it must run after setContentView has placed the layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.app_login_phone_edt = Utils.findRequiredViewAsType(source, R.id.app_login_phone_edt, "field 'app_login_phone_edt'", EditText.class);
    target.app_login_code_edt = Utils.findRequiredViewAsType(source, R.id.app_login_code_edt, "field 'app_login_code_edt'", EditText.class);
    target.app_login_getcode_tv = Utils.findRequiredViewAsType(source, R.id.app_login_getcode_tv, "field 'app_login_getcode_tv'", TextView.class);
    target.app_login_xy_txt = Utils.findRequiredViewAsType(source, R.id.app_login_xy_txt, "field 'app_login_xy_txt'", TextView.class);
    target.app_login_wx_img = Utils.findRequiredViewAsType(source, R.id.app_login_wx_img, "field 'app_login_wx_img'", ImageView.class);
    target.app_login_login_btn = Utils.findRequiredViewAsType(source, R.id.app_login_login_btn, "field 'app_login_login_btn'", Button.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws. The target reference is cleared before the fields so this binding no
    // longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_login_phone_edt = null;
    target.app_login_code_edt = null;
    target.app_login_getcode_tv = null;
    target.app_login_xy_txt = null;
    target.app_login_wx_img = null;
    target.app_login_login_btn = null;
  }
}
