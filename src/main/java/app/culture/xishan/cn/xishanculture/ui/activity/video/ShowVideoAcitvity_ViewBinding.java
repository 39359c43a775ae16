/*
 * Connects the activity's six @BindView fields to the views in a layout. A constructor looks up
 * each id under a root view and assigns the result to the matching field of the target. unbind()
 * sets those fields to null and detaches the target, so the binding can be cleared only once.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.custom.video.VideoPlayerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zyao89.view.zloading.ZLoadingView;

public class ShowVideoAcitvity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null means the bindings have already been cleared.
   */
  private ShowVideoAcitvity target;

  public ShowVideoAcitvity_ViewBinding(ShowVideoAcitvity target) {
    // Without an explicit root, the window's decor view is used, so the ids are searched across
    // the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public ShowVideoAcitvity_ViewBinding(ShowVideoAcitvity target, View source) {
    this.target = target;

    // Each lookup is a required binding: it throws if the id is missing under source or the view
    // has a different type, so the layout must contain all six ids.
    target.app_commond_video_preview_play_videoview = Utils.findRequiredViewAsType(source, R.id.app_commond_video_preview_play_videoview, "field 'app_commond_video_preview_play_videoview'", VideoPlayerView.class);
    target.app_commond_layout_init_layout = Utils.findRequiredViewAsType(source, R.id.app_commond_layout_init_layout, "field 'app_commond_layout_init_layout'", FrameLayout.class);
    target.app_commond_layout_init_tv = Utils.findRequiredViewAsType(source, R.id.app_commond_layout_init_tv, "field 'app_commond_layout_init_tv'", TextView.class);
    target.app_commond_layout_init_img = Utils.findRequiredViewAsType(source, R.id.app_commond_layout_init_img, "field 'app_commond_layout_init_img'", ImageView.class);
    target.app_common_loading = Utils.findRequiredViewAsType(source, R.id.app_common_loading, "field 'app_common_loading'", ZLoadingView.class);
    target.app_video_play_finish_layout = Utils.findRequiredViewAsType(source, R.id.app_video_play_finish_layout, "field 'app_video_play_finish_layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ShowVideoAcitvity target = this.target;
    // A second call to unbind() fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that was bound, so the activity no longer holds references to these views.
    target.app_commond_video_preview_play_videoview = null;
    target.app_commond_layout_init_layout = null;
    target.app_commond_layout_init_tv = null;
    target.app_commond_layout_init_img = null;
    target.app_common_loading = null;
    target.app_video_play_finish_layout = null;
  }
}
