/*
 * Finds the five views SearchActivity needs and assigns them to its fields, then clears them again
 * on unbind. The one-argument constructor searches from the window's decor view, while the
 * two-argument one accepts any root view. unbind may run only once per binding.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.search;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view is the root of the whole window, so it covers the layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type, and the
    // quoted field name is used in that error.
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_home_head_bar_search_edt = Utils.findRequiredViewAsType(source, R.id.app_home_head_bar_search_edt, "field 'app_home_head_bar_search_edt'", EditText.class);
    target.app_search_tv_rs = Utils.findRequiredViewAsType(source, R.id.app_search_tv_rs, "field 'app_search_tv_rs'", TextView.class);
    target.app_search_tv_rs_layout = Utils.findRequiredViewAsType(source, R.id.app_search_tv_rs_layout, "field 'app_search_tv_rs_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target is cleared first, so a second unbind throws IllegalStateException instead of
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_home_head_bar_search_edt = null;
    target.app_search_tv_rs = null;
    target.app_search_tv_rs_layout = null;
  }
}
