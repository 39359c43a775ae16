/*
 * Generated ButterKnife binding that fills the reservation detail activity's view fields from a
 * single view hierarchy and nulls them on unbind. The fields cover a scroll container, a custom
 * pager, two calendars, a map view, text labels, two WebViews, a flexbox container, three action
 * rows and two overlay layouts. Every lookup is required, so the layout must contain each id with
 * a matching view type or construction fails with an IllegalStateException. The constructor and
 * unbind list the same 38 fields in the same order, so adding a binding means adding it in both
 * places.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.place;

import android.support.annotation.UiThread;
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
import com.google.android.flexbox.FlexboxLayout;
import com.haibin.calendarview.CalendarView;

public class PlaceReservationDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private PlaceReservationDetailActivity target;

  /**
   * Convenience form that searches the whole window through its decor view, so it only works after
   * the activity's content view is set.
   */
  @UiThread
  public PlaceReservationDetailActivity_ViewBinding(PlaceReservationDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; views outside that hierarchy cannot be found.
   */
  @UiThread
  public PlaceReservationDetailActivity_ViewBinding(PlaceReservationDetailActivity target,
      View source) {
    this.target = target;

    // The third argument is only the field description used in the exception message when the view
    // is missing or has the wrong type.
    target.app_place_reservation_scroll_layout = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_scroll_layout, "field 'app_place_reservation_scroll_layout'", ScrollView.class);
    // The layout element must be AppViewPager or a subclass of it, or the cast fails at bind time.
    target.app_common_model_focus_layout = Utils.findRequiredViewAsType(source, R.id.app_common_model_focus_layout, "field 'app_common_model_focus_layout'", AppViewPager.class);
    // One of two CalendarView bindings; the other is app_place_reservation_calenda_layout_dialog,
    // and each has its own paired time TextView.
    target.app_place_reservation_calenda_layout = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_calenda_layout, "field 'app_place_reservation_calenda_layout'", CalendarView.class);
    target.app_place_reservation_calenda_time_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_calenda_time_tv, "field 'app_place_reservation_calenda_time_tv'", TextView.class);
    // Baidu map SDK MapView; only the reference is bound here, and no map lifecycle calls are
    // made.
    target.app_common_baidumap_view = Utils.findRequiredViewAsType(source, R.id.app_common_baidumap_view, "field 'app_common_baidumap_view'", MapView.class);
    // Seven numbered title labels, each a separate required id from 1 to 7, so the layout must
    // define all seven.
    target.app_place_reservation_img_title_tv_1 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_1, "field 'app_place_reservation_img_title_tv_1'", TextView.class);
    target.app_place_reservation_img_title_tv_2 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_2, "field 'app_place_reservation_img_title_tv_2'", TextView.class);
    target.app_place_reservation_img_title_tv_3 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_3, "field 'app_place_reservation_img_title_tv_3'", TextView.class);
    target.app_place_reservation_img_title_tv_4 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_4, "field 'app_place_reservation_img_title_tv_4'", TextView.class);
    target.app_place_reservation_img_title_tv_5 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_5, "field 'app_place_reservation_img_title_tv_5'", TextView.class);
    target.app_place_reservation_img_title_tv_6 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_6, "field 'app_place_reservation_img_title_tv_6'", TextView.class);
    target.app_place_reservation_img_title_tv_7 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_img_title_tv_7, "field 'app_place_reservation_img_title_tv_7'", TextView.class);
    // Plain TextView bindings; the text shown in them is not set here.
    target.app_place_reservation_point_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_point_tv, "field 'app_place_reservation_point_tv'", TextView.class);
    target.app_place_reservation_tip_show_all_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_show_all_tv, "field 'app_place_reservation_tip_show_all_tv'", TextView.class);
    target.app_place_reservation_tip_web_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_web_tv, "field 'app_place_reservation_tip_web_tv'", TextView.class);
    target.app_place_reservation_tip_title_tv_1 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_title_tv_1, "field 'app_place_reservation_tip_title_tv_1'", TextView.class);
    // Two WebViews are bound. unbind only drops the references and makes no destroy call on them.
    target.app_place_reservation_tip_web_all_wb = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_web_all_wb, "field 'app_place_reservation_tip_web_all_wb'", WebView.class);
    target.app_place_reservation_tip_web_all_wb_2 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_web_all_wb_2, "field 'app_place_reservation_tip_web_all_wb_2'", WebView.class);
    // Second calendar and its time label, bound independently of the first pair.
    target.app_place_reservation_calenda_layout_dialog = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_calenda_layout_dialog, "field 'app_place_reservation_calenda_layout_dialog'", CalendarView.class);
    target.app_place_reservation_calenda_time_tv_dialog = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_calenda_time_tv_dialog, "field 'app_place_reservation_calenda_time_tv_dialog'", TextView.class);
    // FlexboxLayout from the Google flexbox library; only the container is bound, not its
    // children.
    target.app_place_time_select_flexboxlayout = Utils.findRequiredViewAsType(source, R.id.app_place_time_select_flexboxlayout, "field 'app_place_time_select_flexboxlayout'", FlexboxLayout.class);
    // Uses the same id as the title in the list activity's binding, so both layouts share this
    // common header id.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    // Three LinearLayout rows, bound as containers rather than through their children.
    target.app_ac_detail_join_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_join_layout, "field 'app_ac_detail_join_layout'", LinearLayout.class);
    target.app_ac_detail_share_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_share_layout, "field 'app_ac_detail_share_layout'", LinearLayout.class);
    target.app_ac_detail_ask_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_ask_layout, "field 'app_ac_detail_ask_layout'", LinearLayout.class);
    // FrameLayout overlay, followed by its close, date, time, fee and place-name labels.
    target.app_place_reservation_dialog_layout = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_layout, "field 'app_place_reservation_dialog_layout'", FrameLayout.class);
    target.app_place_reservation_dialog_close_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_close_tv, "field 'app_place_reservation_dialog_close_tv'", TextView.class);
    target.app_place_reservation_dialog_date_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_date_tv, "field 'app_place_reservation_dialog_date_tv'", TextView.class);
    target.app_place_reservation_dialog_time_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_time_tv, "field 'app_place_reservation_dialog_time_tv'", TextView.class);
    target.app_place_reservation_dialog_fee_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_fee_tv, "field 'app_place_reservation_dialog_fee_tv'", TextView.class);
    target.app_place_reservation_dialog_placename_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_placename_tv, "field 'app_place_reservation_dialog_placename_tv'", TextView.class);
    // The binding holds only the EditText references and reads no input.
    target.app_place_reservation_dialog_name_edt = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_name_edt, "field 'app_place_reservation_dialog_name_edt'", EditText.class);
    target.app_place_reservation_dialog_phone_edt = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_phone_edt, "field 'app_place_reservation_dialog_phone_edt'", EditText.class);
    target.app_place_reservation_dialog_remark_edt = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_remark_edt, "field 'app_place_reservation_dialog_remark_edt'", EditText.class);
    // Bound as a LinearLayout, so swapping it in the layout for a Button or any other
    // non-LinearLayout view makes the cast fail at bind time.
    target.app_place_reservation_dialog_join_btn = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_join_btn, "field 'app_place_reservation_dialog_join_btn'", LinearLayout.class);
    // Second overlay: a FrameLayout with a LinearLayout and a close TextView.
    target.app_ac_detail_web_dialog_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_web_dialog_layout, "field 'app_ac_detail_web_dialog_layout'", FrameLayout.class);
    target.app_ac_detail_web_dialog_hide = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_web_dialog_hide, "field 'app_ac_detail_web_dialog_hide'", LinearLayout.class);
    target.app_place_reservation_web_dialog_close_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_web_dialog_close_tv, "field 'app_place_reservation_web_dialog_close_tv'", TextView.class);
  }

  /**
   * Nulls every field so the activity no longer references the views after unbinding.
   */
  @Override
  public void unbind() {
    PlaceReservationDetailActivity target = this.target;
    // Rejects a second call, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; the local copy still holds the activity for the field resets below.
    this.target = null;

    // Same fields in the same order as the constructor.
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
    target.app_place_time_select_flexboxlayout = null;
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
    // Last of the 38 fields; any field added to the constructor needs a matching reset here.
    target.app_place_reservation_web_dialog_close_tv = null;
  }
}
