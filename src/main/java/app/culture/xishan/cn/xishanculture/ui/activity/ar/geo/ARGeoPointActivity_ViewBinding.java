/*
 * Binds ten view fields of ARGeoPointActivity to views under a given root and nulls them all on
 * unbind. The bound views are a compass, a radar view, the camera container, two footer layouts, a
 * point-of-interest item layout, and a debug panel with two text inputs and a button. Every lookup
 * is required and cast to the field's declared type, and the quoted field name labels the error
 * when a view is absent or has another type.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.geo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.custom.radar.AppRadarGeoView;
import app.culture.xishan.cn.xishanculture.ui.custom.sersor.CustomCompass;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ARGeoPointActivity_ViewBinding implements Unbinder {
  private ARGeoPointActivity target;

  @UiThread
  public ARGeoPointActivity_ViewBinding(ARGeoPointActivity target, View source) {
    this.target = target;

    target.app_ar_compass = Utils.findRequiredViewAsType(source, R.id.app_ar_compass, "field 'app_ar_compass'", CustomCompass.class);
    target.app_ar_radarview = Utils.findRequiredViewAsType(source, R.id.app_ar_radarview, "field 'app_ar_radarview'", AppRadarGeoView.class);
    // Field names need not match the ids: camRl reads cam_rl, and mArPoiItemRl below reads
    // ar_poi_item_rl.
    target.camRl = Utils.findRequiredViewAsType(source, R.id.cam_rl, "field 'camRl'", RelativeLayout.class);
    target.app_ar_camera_foot_view_1 = Utils.findRequiredViewAsType(source, R.id.app_ar_camera_foot_view_1, "field 'app_ar_camera_foot_view_1'", LinearLayout.class);
    target.app_ar_camera_foot_view_2 = Utils.findRequiredViewAsType(source, R.id.app_ar_camera_foot_view_2, "field 'app_ar_camera_foot_view_2'", LinearLayout.class);
    target.mArPoiItemRl = Utils.findRequiredViewAsType(source, R.id.ar_poi_item_rl, "field 'mArPoiItemRl'", RelativeLayout.class);
    target.app_ar_debug_layout = Utils.findRequiredViewAsType(source, R.id.app_ar_debug_layout, "field 'app_ar_debug_layout'", LinearLayout.class);
    target.app_ar_debug_dis = Utils.findRequiredViewAsType(source, R.id.app_ar_debug_dis, "field 'app_ar_debug_dis'", EditText.class);
    target.app_ar_debug_dis_xs = Utils.findRequiredViewAsType(source, R.id.app_ar_debug_dis_xs, "field 'app_ar_debug_dis_xs'", EditText.class);
    target.app_ar_debug_btn = Utils.findRequiredViewAsType(source, R.id.app_ar_debug_btn, "field 'app_ar_debug_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ARGeoPointActivity target = this.target;
    // A second unbind throws because target is already null, so the ten fields are cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to these views, so the view tree is no
    // longer held through them after unbinding.
    target.app_ar_compass = null;
    target.app_ar_radarview = null;
    target.camRl = null;
    target.app_ar_camera_foot_view_1 = null;
    target.app_ar_camera_foot_view_2 = null;
    target.mArPoiItemRl = null;
    target.app_ar_debug_layout = null;
    target.app_ar_debug_dis = null;
    target.app_ar_debug_dis_xs = null;
    target.app_ar_debug_btn = null;
  }
}
