/*
 * Looks up the four views of ReservationDetailActivity by id under a source view, casts each to
 * its field's type and assigns it. unbind nulls the same fields again. The activity's @BindView
 * fields must match these assignments.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.detail;

import android.view.View;
import android.widget.ScrollView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.AppViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.haibin.calendarview.CalendarView;

public class ReservationDetailActivity_ViewBinding implements Unbinder {
  private ReservationDetailActivity target;

  public ReservationDetailActivity_ViewBinding(ReservationDetailActivity target) {
    // The decor view is the source, so lookups cover the whole window, and setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ReservationDetailActivity_ViewBinding(ReservationDetailActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, and names the field in the
    // message.
    target.app_common_baidumap_view = Utils.findRequiredViewAsType(source, R.id.app_common_baidumap_view, "field 'app_common_baidumap_view'", TextureMapView.class);
    target.app_common_model_focus_layout = Utils.findRequiredViewAsType(source, R.id.app_common_model_focus_layout, "field 'app_common_model_focus_layout'", AppViewPager.class);
    target.app_place_reservation_calenda_layout = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_calenda_layout, "field 'app_place_reservation_calenda_layout'", CalendarView.class);
    target.app_place_reservation_scroll_layout = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_scroll_layout, "field 'app_place_reservation_scroll_layout'", ScrollView.class);
  }

  @Override
  public void unbind() {
    ReservationDetailActivity target = this.target;
    // Only one unbind is allowed; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_baidumap_view = null;
    target.app_common_model_focus_layout = null;
    target.app_place_reservation_calenda_layout = null;
    target.app_place_reservation_scroll_layout = null;
  }
}
