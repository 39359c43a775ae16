/*
 * Connects each @BindView field of SingDetailActivity to its view: the constructors look up every
 * id under a root view and cast it to the declared type, and unbind clears the fields again. The
 * one-argument constructor uses the window's decor view as the root, so it only finds views after
 * setContentView has run.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.sing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.keenfin.audioview.AudioView;

public class SingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as already cleared.
   */
  private SingDetailActivity target;

  @UiThread
  public SingDetailActivity_ViewBinding(SingDetailActivity target) {
    // Delegates with the decor view so lookups cover the whole content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingDetailActivity_ViewBinding(SingDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails immediately, and the
    // quoted field name appears in the message.
    target.layout_sound = Utils.findRequiredViewAsType(source, R.id.layout_sound, "field 'layout_sound'", LinearLayout.class);
    target.layout_pic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layout_pic'", LinearLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sound = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'tv_sound'", TextView.class);
    target.tv_pic = Utils.findRequiredViewAsType(source, R.id.tv_pic, "field 'tv_pic'", TextView.class);
    target.hs_pic = Utils.findRequiredViewAsType(source, R.id.hs_pic, "field 'hs_pic'", HorizontalScrollView.class);
    target.tv_rela = Utils.findRequiredViewAsType(source, R.id.tv_rela, "field 'tv_rela'", TextView.class);
    target.layout_rela = Utils.findRequiredViewAsType(source, R.id.layout_rela, "field 'layout_rela'", ViewGroup.class);
    target.tv_sp = Utils.findRequiredViewAsType(source, R.id.tv_sp, "field 'tv_sp'", TextView.class);
    target.layout_topbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layout_topbar'", ViewGroup.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_audio_view_layout = Utils.findRequiredViewAsType(source, R.id.app_common_audio_view_layout, "field 'app_common_audio_view_layout'", FrameLayout.class);
    target.app_common_audio_view = Utils.findRequiredViewAsType(source, R.id.app_common_audio_view, "field 'app_common_audio_view'", AudioView.class);
    target.app_common_audio_close_layout = Utils.findRequiredViewAsType(source, R.id.app_common_audio_close_layout, "field 'app_common_audio_close_layout'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity no longer holds references to these views.
    target.layout_sound = null;
    target.layout_pic = null;
    target.tv_content = null;
    target.tv_title = null;
    target.tv_sound = null;
    target.tv_pic = null;
    target.hs_pic = null;
    target.tv_rela = null;
    target.layout_rela = null;
    target.tv_sp = null;
    target.layout_topbar = null;
    target.app_common_head_tv_title = null;
    target.app_common_audio_view_layout = null;
    target.app_common_audio_view = null;
    target.app_common_audio_close_layout = null;
  }
}
