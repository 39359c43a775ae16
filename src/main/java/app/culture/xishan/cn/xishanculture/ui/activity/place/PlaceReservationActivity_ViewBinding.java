/*
 * Generated ButterKnife binding that assigns the list activity's title TextView,
 * SmartRefreshLayout and RecyclerView fields from the inflated layout, and clears them again on
 * unbind.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.place;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PlaceReservationActivity_ViewBinding implements Unbinder {
  private PlaceReservationActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public PlaceReservationActivity_ViewBinding(PlaceReservationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceReservationActivity_ViewBinding(PlaceReservationActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is missing or the view has a
    // different type.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
  }

  /**
   * A second unbind throws, because target is set to null on the first call.
   */
  @Override
  public void unbind() {
    PlaceReservationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
  }
}
