/*
 * Looks up the activity's views by resource id in one view tree and stores each one in the
 * matching field of AcDetailActivity, so the activity can use them directly. Construction does all
 * the lookups at once and fails fast if a view is missing. unbind later drops every reference and
 * marks the binding as spent. The two must be paired: one binding per activity instance, bound
 * after the layout is in place and unbound at most once.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ac;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

/**
 * Implements the butterknife Unbinder contract, so the activity can hold this object and call
 * unbind when its views should no longer be reachable.
 */
public class AcDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled in. It stays non-null from construction until unbind,
   * and null afterwards is how a repeated unbind is detected.
   */
  private AcDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs. Otherwise the ids below are not found and the first required lookup
   * throws.
   */
  public AcDetailActivity_ViewBinding(AcDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills the fields from views found under source. Any view tree that contains all the listed ids
   * works, not only the activity window.
   */
  public AcDetailActivity_ViewBinding(AcDetailActivity target, View source) {
    // Stored first so that unbind can later reach the same activity whose fields are assigned
    // below.
    this.target = target;

    // Each findRequiredViewAsType call searches source for the id and casts the result to the
    // given class. It throws if the view is absent or of another type, and the quoted field name
    // is used in that error message. One missing id therefore aborts the whole binding, and no
    // later field is assigned.
    target.app_place_reservation_scroll_layout = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_scroll_layout, "field 'app_place_reservation_scroll_layout'", ScrollView.class);
    // The Baidu MapView is only located here. Its lifecycle calls are not forwarded by this
    // binding and must be made by the activity.
    target.app_common_baidumap_view = Utils.findRequiredViewAsType(source, R.id.app_common_baidumap_view, "field 'app_common_baidumap_view'", MapView.class);
    target.app_home_activity_pic_img = Utils.findRequiredViewAsType(source, R.id.app_home_activity_pic_img, "field 'app_home_activity_pic_img'", ImageView.class);
    target.app_home_activity_title_txt = Utils.findRequiredViewAsType(source, R.id.app_home_activity_title_txt, "field 'app_home_activity_title_txt'", TextView.class);
    target.app_home_activity_subtitle_txt = Utils.findRequiredViewAsType(source, R.id.app_home_activity_subtitle_txt, "field 'app_home_activity_subtitle_txt'", TextView.class);
    target.app_home_activity_subtitle_txt_loc = Utils.findRequiredViewAsType(source, R.id.app_home_activity_subtitle_txt_loc, "field 'app_home_activity_subtitle_txt_loc'", TextView.class);
    target.app_home_activity_subtitle_txt_people = Utils.findRequiredViewAsType(source, R.id.app_home_activity_subtitle_txt_people, "field 'app_home_activity_subtitle_txt_people'", TextView.class);
    target.app_home_activity_subtitle_txt_type = Utils.findRequiredViewAsType(source, R.id.app_home_activity_subtitle_txt_type, "field 'app_home_activity_subtitle_txt_type'", TextView.class);
    target.app_home_activity_subtitle_txt_ins = Utils.findRequiredViewAsType(source, R.id.app_home_activity_subtitle_txt_ins, "field 'app_home_activity_subtitle_txt_ins'", TextView.class);
    target.app_home_activity_info_txt_1 = Utils.findRequiredViewAsType(source, R.id.app_home_activity_info_txt_1, "field 'app_home_activity_info_txt_1'", TextView.class);
    target.app_home_activity_info_txt_2 = Utils.findRequiredViewAsType(source, R.id.app_home_activity_info_txt_2, "field 'app_home_activity_info_txt_2'", TextView.class);
    target.app_home_activity_info_txt_3 = Utils.findRequiredViewAsType(source, R.id.app_home_activity_info_txt_3, "field 'app_home_activity_info_txt_3'", TextView.class);
    target.app_home_activity_info_txt_4 = Utils.findRequiredViewAsType(source, R.id.app_home_activity_info_txt_4, "field 'app_home_activity_info_txt_4'", TextView.class);
    target.app_place_reservation_tip_show_all_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_show_all_tv, "field 'app_place_reservation_tip_show_all_tv'", TextView.class);
    target.app_place_reservation_tip_web_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_web_tv, "field 'app_place_reservation_tip_web_tv'", TextView.class);
    target.app_place_reservation_tip_web_all_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_web_all_tv, "field 'app_place_reservation_tip_web_all_tv'", TextView.class);
    target.app_place_reservation_tip_unit_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_unit_tv, "field 'app_place_reservation_tip_unit_tv'", TextView.class);
    target.app_place_reservation_tip_title_tv_1 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_title_tv_1, "field 'app_place_reservation_tip_title_tv_1'", TextView.class);
    target.app_home_index_activity_type_txt = Utils.findRequiredViewAsType(source, R.id.app_home_index_activity_type_txt, "field 'app_home_index_activity_type_txt'", TextView.class);
    target.app_ac_detail_unit_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_unit_layout, "field 'app_ac_detail_unit_layout'", LinearLayout.class);
    // Two separate WebView fields, each bound to its own id. Both ids must exist in the layout
    // even if only one is shown at a time.
    target.app_place_reservation_tip_web_all_wb = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_web_all_wb, "field 'app_place_reservation_tip_web_all_wb'", WebView.class);
    target.app_place_reservation_tip_web_all_wb_2 = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_tip_web_all_wb_2, "field 'app_place_reservation_tip_web_all_wb_2'", WebView.class);
    target.app_ac_detail_join_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_join_layout, "field 'app_ac_detail_join_layout'", LinearLayout.class);
    target.app_ac_detail_share_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_share_layout, "field 'app_ac_detail_share_layout'", LinearLayout.class);
    target.app_ac_detail_join_tv = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_join_tv, "field 'app_ac_detail_join_tv'", TextView.class);
    // The dialog containers and their inner controls are looked up in the same tree as the page.
    // They must therefore be part of the activity layout itself, usually kept hidden, not inflated
    // later.
    target.app_place_reservation_dialog_layout = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_layout, "field 'app_place_reservation_dialog_layout'", FrameLayout.class);
    target.app_place_reservation_dialog_close_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_close_tv, "field 'app_place_reservation_dialog_close_tv'", TextView.class);
    target.app_place_reservation_dialog_date_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_date_tv, "field 'app_place_reservation_dialog_date_tv'", TextView.class);
    target.app_place_reservation_dialog_time_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_time_tv, "field 'app_place_reservation_dialog_time_tv'", TextView.class);
    target.app_place_reservation_dialog_fee_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_fee_tv, "field 'app_place_reservation_dialog_fee_tv'", TextView.class);
    // Declared as LinearLayout, not Button, so the layout element with this id must be a
    // LinearLayout or a subclass of it, or the cast check fails.
    target.app_place_reservation_dialog_join_btn = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_join_btn, "field 'app_place_reservation_dialog_join_btn'", LinearLayout.class);
    target.app_place_reservation_dialog_join_btn_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_dialog_join_btn_tv, "field 'app_place_reservation_dialog_join_btn_tv'", TextView.class);
    target.app_ac_detail_web_dialog_layout = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_web_dialog_layout, "field 'app_ac_detail_web_dialog_layout'", FrameLayout.class);
    target.app_ac_detail_web_dialog_hide = Utils.findRequiredViewAsType(source, R.id.app_ac_detail_web_dialog_hide, "field 'app_ac_detail_web_dialog_hide'", LinearLayout.class);
    target.app_place_reservation_web_dialog_close_tv = Utils.findRequiredViewAsType(source, R.id.app_place_reservation_web_dialog_close_tv, "field 'app_place_reservation_web_dialog_close_tv'", TextView.class);
    // The header title view comes from the same tree. Whatever included layout supplies it must be
    // present, or this last lookup fails after all the others succeeded.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
  }

  /**
   * Clears the references set in the constructor so the activity no longer holds its views, for
   * example after they are destroyed.
   */
  @Override
  public void unbind() {
    AcDetailActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    // Callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the fields are cleared, so even an exception
    // during clearing leaves the binding marked as spent.
    this.target = null;

    // Every field assigned in the constructor is reset here in the same order. Activity code that
    // touches these fields after unbind will get null, so any late callback using them has to
    // check for null or be cancelled first.
    target.app_place_reservation_scroll_layout = null;
    target.app_common_baidumap_view = null;
    target.app_home_activity_pic_img = null;
    target.app_home_activity_title_txt = null;
    target.app_home_activity_subtitle_txt = null;
    target.app_home_activity_subtitle_txt_loc = null;
    target.app_home_activity_subtitle_txt_people = null;
    target.app_home_activity_subtitle_txt_type = null;
    target.app_home_activity_subtitle_txt_ins = null;
    target.app_home_activity_info_txt_1 = null;
    target.app_home_activity_info_txt_2 = null;
    target.app_home_activity_info_txt_3 = null;
    target.app_home_activity_info_txt_4 = null;
    target.app_place_reservation_tip_show_all_tv = null;
    target.app_place_reservation_tip_web_tv = null;
    target.app_place_reservation_tip_web_all_tv = null;
    target.app_place_reservation_tip_unit_tv = null;
    target.app_place_reservation_tip_title_tv_1 = null;
    target.app_home_index_activity_type_txt = null;
    target.app_ac_detail_unit_layout = null;
    target.app_place_reservation_tip_web_all_wb = null;
    target.app_place_reservation_tip_web_all_wb_2 = null;
    target.app_ac_detail_join_layout = null;
    target.app_ac_detail_share_layout = null;
    target.app_ac_detail_join_tv = null;
    target.app_place_reservation_dialog_layout = null;
    target.app_place_reservation_dialog_close_tv = null;
    target.app_place_reservation_dialog_date_tv = null;
    target.app_place_reservation_dialog_time_tv = null;
    target.app_place_reservation_dialog_fee_tv = null;
    target.app_place_reservation_dialog_join_btn = null;
    target.app_place_reservation_dialog_join_btn_tv = null;
    target.app_ac_detail_web_dialog_layout = null;
    target.app_ac_detail_web_dialog_hide = null;
    target.app_place_reservation_web_dialog_close_tv = null;
    target.app_common_head_tv_title = null;
  }
}
