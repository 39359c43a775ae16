/*
 * Binds a butterknife Unbinder to CPPlaceReservationDetailActivity. The constructor looks up 41
 * views by resource id under a root view, checks each one's type and stores it in a matching field
 * of the activity. unbind later sets those same 41 fields to null and can run only once. The views
 * include a scroll container, a pager, two calendar views, a map view, two web views, four wheel
 * pickers, several text views, three edit fields, and the layouts of two overlay dialogs.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.place;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.AppViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.haibin.calendarview.CalendarView;
import com.wx.wheelview.widget.WheelView;

/**
 * The binding keeps the activity in `target` until unbind, and a second unbind throws.
 */
public class CPPlaceReservationDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect that the bindings were
   * already cleared.
   */
  private CPPlaceReservationDetailActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window.
   */
  public CPPlaceReservationDetailActivity_ViewBinding(CPPlaceReservationDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets a caller pass a different root view; each id must be found under `source` or the lookup
   * below fails.
   */
  public CPPlaceReservationDetailActivity_ViewBinding(CPPlaceReservationDetailActivity target,
      View source) {
    // The target is stored before any lookup, and then each line assigns one activity field.
    this.target = target;

    // findRequiredViewAsType finds the id under source, casts it to the given class and assigns
    // it. A missing id or a wrong type throws an exception whose message includes the quoted field
    // description.
    target.app_place_reservation_scroll_layout = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_scroll_layout, "field 'app_place_reservation_scroll_layout'", ScrollView.class);
    // The pager is bound as the app's own AppViewPager type, so the layout must declare that
    // class, not a plain ViewPager.
    target.app_common_model_focus_layout = Utils.findRequiredViewAsType(source, R.id.app_common_model_focus_layout, "field 'app_common_model_focus_layout'", AppViewPager.class);
    // The first of two CalendarView bindings; the one with the _dialog suffix is bound further
    // down.
    target.app_place_reservation_calenda_layout = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_calenda_layout, "field 'app_place_reservation_calenda_layout'", CalendarView.class);
    target.app_place_reservation_calenda_time_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_calenda_time_tv, "field 'app_place_reservation_calenda_time_tv'", TextView.class);
    // Bound as a Baidu map MapView, so the layout must contain that map widget under this id.
    target.app_common_baidumap_view = Utils.findRequiredViewAsType(source, R.id.app_common_baidumap_view, "field 'app_common_baidumap_view'", MapView.class);
    // Seven title text views, numbered 1 to 7, are bound one after another, each with its own id.
    target.app_place_reservation_img_title_tv_1 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_1, "field 'app_place_reservation_img_title_tv_1'", TextView.class);
    target.app_place_reservation_img_title_tv_2 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_2, "field 'app_place_reservation_img_title_tv_2'", TextView.class);
    target.app_place_reservation_img_title_tv_3 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_3, "field 'app_place_reservation_img_title_tv_3'", TextView.class);
    target.app_place_reservation_img_title_tv_4 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_4, "field 'app_place_reservation_img_title_tv_4'", TextView.class);
    target.app_place_reservation_img_title_tv_5 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_5, "field 'app_place_reservation_img_title_tv_5'", TextView.class);
    target.app_place_reservation_img_title_tv_6 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_6, "field 'app_place_reservation_img_title_tv_6'", TextView.class);
    target.app_place_reservation_img_title_tv_7 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_7, "field 'app_place_reservation_img_title_tv_7'", TextView.class);
    target.app_place_reservation_point_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_point_tv, "field 'app_place_reservation_point_tv'", TextView.class);
    target.app_place_reservation_tip_show_all_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_show_all_tv, "field 'app_place_reservation_tip_show_all_tv'", TextView.class);
    target.app_place_reservation_tip_web_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_web_tv, "field 'app_place_reservation_tip_web_tv'", TextView.class);
    target.app_place_reservation_tip_title_tv_1 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_title_tv_1, "field 'app_place_reservation_tip_title_tv_1'", TextView.class);
    // Two WebViews are bound here, one for each of these ids.
    target.app_place_reservation_tip_web_all_wb = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_web_all_wb, "field 'app_place_reservation_tip_web_all_wb'", WebView.class);
    target.app_place_reservation_tip_web_all_wb_2 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_web_all_wb_2, "field 'app_place_reservation_tip_web_all_wb_2'", WebView.class);
    // Calendar and date text inside the dialog, separate from the inline calendar bound above.
    target.app_place_reservation_calenda_layout_dialog = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_calenda_layout_dialog, "field 'app_place_reservation_calenda_layout_dialog'", CalendarView.class);
    target.app_place_reservation_calenda_time_tv_dialog = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_calenda_time_tv_dialog, "field 'app_place_reservation_calenda_time_tv_dialog'", TextView.class);
    // Four WheelView pickers: two for the start and two for the end, each pair numbered 1 and 2.
    target.app_place_reservation_start_1_wheelview_dialog = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_start_1_wheelview_dialog, "field 'app_place_reservation_start_1_wheelview_dialog'", WheelView.class);
    target.app_place_reservation_start_2_wheelview_dialog = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_start_2_wheelview_dialog, "field 'app_place_reservation_start_2_wheelview_dialog'", WheelView.class);
    target.app_place_reservation_end_1_wheelview_dialog = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_end_1_wheelview_dialog, "field 'app_place_reservation_end_1_wheelview_dialog'", WheelView.class);
    target.app_place_reservation_end_2_wheelview_dialog = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_end_2_wheelview_dialog, "field 'app_place_reservation_end_2_wheelview_dialog'", WheelView.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    // These three ids are bound as LinearLayout, so the layout must use LinearLayout or a subclass
    // for them.
    target.app_ac_detail_join_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_join_layout, "field 'app_ac_detail_join_layout'", LinearLayout.class);
    target.app_ac_detail_share_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_share_layout, "field 'app_ac_detail_share_layout'", LinearLayout.class);
    target.app_ac_detail_ask_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_ask_layout, "field 'app_ac_detail_ask_layout'", LinearLayout.class);
    // The first dialog group starts here: a FrameLayout container, then its close, date, time, fee
    // and place-name text views.
    target.app_place_reservation_dialog_layout = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_layout, "field 'app_place_reservation_dialog_layout'", FrameLayout.class);
    target.app_place_reservation_dialog_close_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_close_tv, "field 'app_place_reservation_dialog_close_tv'", TextView.class);
    target.app_place_reservation_dialog_date_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_date_tv, "field 'app_place_reservation_dialog_date_tv'", TextView.class);
    target.app_place_reservation_dialog_time_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_time_tv, "field 'app_place_reservation_dialog_time_tv'", TextView.class);
    target.app_place_reservation_dialog_fee_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_fee_tv, "field 'app_place_reservation_dialog_fee_tv'", TextView.class);
    target.app_place_reservation_dialog_placename_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_placename_tv, "field 'app_place_reservation_dialog_placename_tv'", TextView.class);
    // Three EditText inputs for the dialog's name, phone and remark fields.
    target.app_place_reservation_dialog_name_edt = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_name_edt, "field 'app_place_reservation_dialog_name_edt'", EditText.class);
    target.app_place_reservation_dialog_phone_edt = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_phone_edt, "field 'app_place_reservation_dialog_phone_edt'", EditText.class);
    target.app_place_reservation_dialog_remark_edt = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_remark_edt, "field 'app_place_reservation_dialog_remark_edt'", EditText.class);
    // Despite the "btn" suffix, this id is bound as a LinearLayout, so the field type and the
    // layout element must both allow that.
    target.app_place_reservation_dialog_join_btn = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_join_btn, "field 'app_place_reservation_dialog_join_btn'", LinearLayout.class);
    // The second overlay: a FrameLayout, a LinearLayout and a close text view for the web dialog.
    target.app_ac_detail_web_dialog_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_web_dialog_layout, "field 'app_ac_detail_web_dialog_layout'", FrameLayout.class);
    target.app_ac_detail_web_dialog_hide = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_web_dialog_hide, "field 'app_ac_detail_web_dialog_hide'", LinearLayout.class);
    target.app_place_reservation_web_dialog_close_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_web_dialog_close_tv, "field 'app_place_reservation_web_dialog_close_tv'", TextView.class);
  }

  /**
   * Clears every field the constructor set, so the activity no longer holds these views after
   * unbinding.
   */
  @Override
  public void unbind() {
    CPPlaceReservationDetailActivity target = this.target;
    // A second unbind, or an unbind after target was cleared, ends in IllegalStateException
    // instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the activity fields are cleared, which marks
    // it as used up.
    this.target = null;

    // These 41 assignments mirror the constructor one for one; a field added to or removed from
    // one list must be changed in the other.
    target.app_place_reservation_scroll_layout = null;
    target.app_common_model_focus_layout = null;
    target.app_place_reservation_calenda_layout = null;
    target.app_place_reservation_calenda_time_tv = null;
    target.app_common_baidumap_view = null;
    target.app_place_reservation_img_title_tv_1 = null;
    target.app_place_reservation_img_title_tv_2 = null;
    target.app_place_reservation_img_title_tv_3 = null;
    target.app_place_reservation_img_title_tv_4 = null;
    target.app_place_reservation_img_title_tv_5 = null;
    target.app_place_reservation_img_title_tv_6 = null;
    target.app_place_reservation_img_title_tv_7 = null;
    target.app_place_reservation_point_tv = null;
    target.app_place_reservation_tip_show_all_tv = null;
    target.app_place_reservation_tip_web_tv = null;
    target.app_place_reservation_tip_title_tv_1 = null;
    target.app_place_reservation_tip_web_all_wb = null;
    target.app_place_reservation_tip_web_all_wb_2 = null;
    target.app_place_reservation_calenda_layout_dialog = null;
    target.app_place_reservation_calenda_time_tv_dialog = null;
    target.app_place_reservation_start_1_wheelview_dialog = null;
    target.app_place_reservation_start_2_wheelview_dialog = null;
    target.app_place_reservation_end_1_wheelview_dialog = null;
    target.app_place_reservation_end_2_wheelview_dialog = null;
    target.app_common_head_tv_title = null;
    target.app_ac_detail_join_layout = null;
    target.app_ac_detail_share_layout = null;
    target.app_ac_detail_ask_layout = null;
    target.app_place_reservation_dialog_layout = null;
    target.app_place_reservation_dialog_close_tv = null;
    target.app_place_reservation_dialog_date_tv = null;
    target.app_place_reservation_dialog_time_tv = null;
    target.app_place_reservation_dialog_fee_tv = null;
    target.app_place_reservation_dialog_placename_tv = null;
    target.app_place_reservation_dialog_name_edt = null;
    target.app_place_reservation_dialog_phone_edt = null;
    target.app_place_reservation_dialog_remark_edt = null;
    target.app_place_reservation_dialog_join_btn = null;
    target.app_ac_detail_web_dialog_layout = null;
    target.app_ac_detail_web_dialog_hide = null;
    // The last field cleared matches the last one bound in the constructor.
    target.app_place_reservation_web_dialog_close_tv = null;
  }
}
