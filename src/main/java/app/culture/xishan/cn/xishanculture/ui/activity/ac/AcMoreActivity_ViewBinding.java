/*
 * Links AcMoreActivity's view fields to their views. The constructor looks up each id in the given
 * root view and assigns the result to the matching field, and unbind sets all those fields back to
 * null. ButterKnife.bind(this) in the activity's onCreate reaches this class by its
 * Activity_ViewBinding name.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ac;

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

public class AcMoreActivity_ViewBinding implements Unbinder {
  private AcMoreActivity target;

  public AcMoreActivity_ViewBinding(AcMoreActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public AcMoreActivity_ViewBinding(AcMoreActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is absent or the view
    // has a different type.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_culture_info_select_layout = Utils.findRequiredViewAsType(source, R.id.app_culture_info_select_layout, "field 'app_culture_info_select_layout'", LinearLayout.class);
    target.app_home_content_layout = Utils.findRequiredViewAsType(source, R.id.app_home_content_layout, "field 'app_home_content_layout'", FrameLayout.class);
    target.app_culture_info_layout_select = Utils.findRequiredViewAsType(source, R.id.app_culture_info_layout_select, "field 'app_culture_info_layout_select'", LinearLayout.class);
    target.app_ac_more_select_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_more_select_layout, "field 'app_ac_more_select_layout'", FlexboxLayout.class);
    target.app_ac_more_select_type_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_more_select_type_layout, "field 'app_ac_more_select_type_layout'", FlexboxLayout.class);
    target.app_ac_more_select_btn = Utils.findRequiredViewAsType(source, R.id.app_ac_more_select_btn, "field 'app_ac_more_select_btn'", Button.class);
    // Looked up without a type check, because the field is declared as a plain View.
    target.app_culture_info_select_hide_layout = Utils.findRequiredView(source, R.id.app_culture_info_select_hide_layout, "field 'app_culture_info_select_hide_layout'");
  }

  @Override
  public void unbind() {
    AcMoreActivity target = this.target;
    // A second unbind fails here, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_culture_info_select_layout = null;
    target.app_home_content_layout = null;
    target.app_culture_info_layout_select = null;
    target.app_ac_more_select_layout = null;
    target.app_ac_more_select_type_layout = null;
    target.app_ac_more_select_btn = null;
    target.app_culture_info_select_hide_layout = null;
  }
}
