/*
 * Assigns ShowAudioAcitvity's two annotated fields to the views with matching ids, and sets them
 * back to null on unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType fails when a view is missing or has another type, and names the field in
 * its message.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.keenfin.audioview.AudioView;

public class ShowAudioAcitvity_ViewBinding implements Unbinder {
  private ShowAudioAcitvity target;

  @UiThread
  public ShowAudioAcitvity_ViewBinding(ShowAudioAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowAudioAcitvity_ViewBinding(ShowAudioAcitvity target, View source) {
    this.target = target;

    target.app_common_dialog_layout_bg = Utils.findRequiredViewAsType(source, R.id.app_common_dialog_layout_bg, "field 'app_common_dialog_layout_bg'", FrameLayout.class);
    target.app_common_audio_view = Utils.findRequiredViewAsType(source, R.id.app_common_audio_view, "field 'app_common_audio_view'", AudioView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowAudioAcitvity target = this.target;
    // target is cleared after the first call, so a second unbind finds null and throws rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_dialog_layout_bg = null;
    target.app_common_audio_view = null;
  }
}
