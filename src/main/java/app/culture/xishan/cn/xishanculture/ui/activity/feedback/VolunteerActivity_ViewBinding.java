/*
 * Looks up three views of a VolunteerActivity by id, checks their classes and stores them in its
 * fields, then clears those fields on unbind; one binding object serves one target and can be
 * unbound only once.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VolunteerActivity_ViewBinding implements Unbinder {
  private VolunteerActivity target;

  /**
   * Uses the window's decor view as the root, so the ids are searched across the whole content
   * that the activity has set.
   */
  public VolunteerActivity_ViewBinding(VolunteerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VolunteerActivity_ViewBinding(VolunteerActivity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VolunteerActivity target = this.target;
    // Clearing target before the fields makes a second unbind call throw rather than pass
    // silently, and this object stops holding the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
  }
}
