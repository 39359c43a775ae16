/*
 * Assigns CityActivity's three view fields from its layout and clears them again on unbind. The
 * one-argument constructor searches under the window's decor view. Each lookup throws if the id is
 * missing or the view has a different type.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.city;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CityActivity_ViewBinding implements Unbinder {
  private CityActivity target;

  public CityActivity_ViewBinding(CityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CityActivity_ViewBinding(CityActivity target, View source) {
    this.target = target;

    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_home_head_bar_search_edt = Utils.findRequiredViewAsType(source, R.id.app_home_head_bar_search_edt, "field 'app_home_head_bar_search_edt'", TextView.class);
  }

  @Override
  public void unbind() {
    CityActivity target = this.target;
    // unbind can succeed only once: target is set to null first, so a second call fails this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_home_head_bar_search_edt = null;
  }
}
