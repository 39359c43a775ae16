/*
 * Connects nine fields of a MzwhActivity to views in its layout and later disconnects them. A
 * constructor finds each required view by resource id beneath a root view and stores it in the
 * matching field. unbind clears the same nine fields and the stored target, and it may be called
 * only once per instance.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.mzwh;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MzwhActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private MzwhActivity target;

  @UiThread
  public MzwhActivity_ViewBinding(MzwhActivity target) {
    // Without an explicit root, lookups start at the window's decor view, so the activity's
    // content view must already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MzwhActivity_ViewBinding(MzwhActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field in its message, if the id is absent under the
    // root or the view is not of the given class, so the layout must keep these ids and types.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_culture_info_select_layout = Utils.findRequiredViewAsType(source, R.id.app_culture_info_select_layout, "field 'app_culture_info_select_layout'", LinearLayout.class);
    target.app_home_content_layout = Utils.findRequiredViewAsType(source, R.id.app_home_content_layout, "field 'app_home_content_layout'", FrameLayout.class);
    target.app_culture_info_layout_select = Utils.findRequiredViewAsType(source, R.id.app_culture_info_layout_select, "field 'app_culture_info_layout_select'", LinearLayout.class);
    target.app_ac_more_select_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_more_select_layout, "field 'app_ac_more_select_layout'", FlexboxLayout.class);
    target.app_ac_more_select_btn = Utils.findRequiredViewAsType(source, R.id.app_ac_more_select_btn, "field 'app_ac_more_select_btn'", Button.class);
    // This view is fetched without a type check, so a view of any class with this id satisfies it.
    target.app_culture_info_select_hide_layout = Utils.findRequiredView(source, R.id.app_culture_info_select_hide_layout, "field 'app_culture_info_select_hide_layout'");
  }

  @Override
  public void unbind() {
    MzwhActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so a second call fails at the
    // check above instead of clearing again.
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_culture_info_select_layout = null;
    target.app_home_content_layout = null;
    target.app_culture_info_layout_select = null;
    target.app_ac_more_select_layout = null;
    target.app_ac_more_select_btn = null;
    target.app_culture_info_select_hide_layout = null;
  }
}
