/*
 * Binds the views of the UserAcFragmentActivity layout into the activity's fields and later clears
 * them. Those views are a header title, column layouts with their titles and tag views, a content
 * frame, a SmartRefreshLayout around a RecyclerView, and a loading layout. The constructor
 * resolves each id against a root view, and unbind nulls the same fields, throwing if called
 * twice.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserAcFragmentActivity_ViewBinding implements Unbinder {
  private UserAcFragmentActivity target;

  /**
   * Searches from the window's decor view, so the activity's content must be inflated before this
   * runs.
   */
  public UserAcFragmentActivity_ViewBinding(UserAcFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserAcFragmentActivity_ViewBinding(UserAcFragmentActivity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_info_column_layout = Utils.findRequiredViewAsType(source, R.id.app_info_column_layout, "field 'app_info_column_layout'", LinearLayout.class);
    target.app_home_content_layout = Utils.findRequiredViewAsType(source, R.id.app_home_content_layout, "field 'app_home_content_layout'", FrameLayout.class);
    target.app_info_column_1 = Utils.findRequiredViewAsType(source, R.id.app_info_column_1, "field 'app_info_column_1'", FrameLayout.class);
    target.app_info_column_2 = Utils.findRequiredViewAsType(source, R.id.app_info_column_2, "field 'app_info_column_2'", FrameLayout.class);
    target.app_info_column_items_tv_title = Utils.findRequiredViewAsType(source, R.id.app_info_column_items_tv_title, "field 'app_info_column_items_tv_title'", TextView.class);
    target.app_info_column_items_tv_title_2 = Utils.findRequiredViewAsType(source, R.id.app_info_column_items_tv_title_2, "field 'app_info_column_items_tv_title_2'", TextView.class);
    // findRequiredView returns a plain View with no cast, so these two ids may hold any widget
    // type; a missing id still throws IllegalStateException.
    target.app_info_column_items_view_tag_1 = Utils.findRequiredView(source, R.id.app_info_column_items_view_tag, "field 'app_info_column_items_view_tag_1'");
    target.app_info_column_items_view_tag_2 = Utils.findRequiredView(source, R.id.app_info_column_items_view_tag_2, "field 'app_info_column_items_view_tag_2'");
    // SmartRefreshLayout comes from a third-party library; the cast fails at bind time if the
    // layout puts another view class under this id.
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_common_loading_layout = Utils.findRequiredViewAsType(source, R.id.app_common_loading_layout, "field 'app_common_loading_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Nulls target before clearing fields, so a repeated unbind finds null and throws
    // IllegalStateException rather than clearing twice.
    UserAcFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The cleared fields mirror the constructor's assignments one for one; a field bound there but
    // left out here would keep its view referenced.
    target.app_common_head_tv_title = null;
    target.app_info_column_layout = null;
    target.app_home_content_layout = null;
    target.app_info_column_1 = null;
    target.app_info_column_2 = null;
    target.app_info_column_items_tv_title = null;
    target.app_info_column_items_tv_title_2 = null;
    target.app_info_column_items_view_tag_1 = null;
    target.app_info_column_items_view_tag_2 = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_common_loading_layout = null;
  }
}
