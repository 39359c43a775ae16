/*
 * Binds the five views of CommonQQX5WebMapActivity's layout into its fields by id, and clears them
 * again. The constructor looks up each id under a source view and casts the view to the expected
 * type. unbind nulls the same fields and may be called only once.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.tencent.smtt.sdk.WebView;

public class CommonQQX5WebMapActivity_ViewBinding implements Unbinder {
  private CommonQQX5WebMapActivity target;

  public CommonQQX5WebMapActivity_ViewBinding(CommonQQX5WebMapActivity target) {
    // With no source view given, lookups run under the window's decor view, so the activity's
    // content view must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CommonQQX5WebMapActivity_ViewBinding(CommonQQX5WebMapActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.app_common_web_view = Utils.findRequiredViewAsType(source, R.id.app_common_web_view, "field 'app_common_web_view'", WebView.class);
    // The field name and the id differ here: the field ccwb_news_video_layout receives the view
    // whose id is app_news_video_layout.
    target.ccwb_news_video_layout = Utils.findRequiredViewAsType(source, R.id.app_news_video_layout, "field 'ccwb_news_video_layout'", FrameLayout.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_head_img_share = Utils.findRequiredViewAsType(source, R.id.app_common_head_img_share, "field 'app_common_head_img_share'", ImageView.class);
    target.app_common_baidumap_view = Utils.findRequiredViewAsType(source, R.id.app_common_baidumap_view, "field 'app_common_baidumap_view'", MapView.class);
  }

  @Override
  public void unbind() {
    CommonQQX5WebMapActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_web_view = null;
    target.ccwb_news_video_layout = null;
    target.app_common_head_tv_title = null;
    target.app_common_head_img_share = null;
    target.app_common_baidumap_view = null;
  }
}
