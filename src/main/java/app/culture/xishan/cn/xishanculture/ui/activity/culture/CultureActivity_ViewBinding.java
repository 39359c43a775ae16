/*
 * Assigns CultureActivity's title view, refresh layout and list fields to the views with matching
 * ids, and sets all three back to null on unbind. The one-argument constructor searches the
 * activity window's decor view. Every lookup is required, so a missing view or a wrong type fails
 * with the field name in the message.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CultureActivity_ViewBinding implements Unbinder {
  private CultureActivity target;

  @UiThread
  public CultureActivity_ViewBinding(CultureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CultureActivity_ViewBinding(CultureActivity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CultureActivity target = this.target;
    // target is cleared after the first call, so a repeated unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
  }
}
