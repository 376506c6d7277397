/*
 * Adds the sticky refresh layout and its count label on top of the tab-pager binding. It runs
 * after the parent binds mRec, and on unbind it clears its two fields before delegating upward.
 */
package com.dorvidor.sinzartv.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class HomeContentFragmentKt_ViewBinding extends BaseMainTabPagerFragment_ViewBinding {
  private HomeContentFragmentKt target;

  public HomeContentFragmentKt_ViewBinding(HomeContentFragmentKt target, View source) {
    super(target, source);

    this.target = target;

    // stickyRefreshLayout is bound as a plain View, so no type check is made on it.
    target.stickyRefreshLayout = Utils.findRequiredView(source, R.id.sticky_refresh_layout, "field 'stickyRefreshLayout'");
    target.stickyRefreshCountTv = Utils.findRequiredViewAsType(source, R.id.sticky_refresh_count_tv, "field 'stickyRefreshCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeContentFragmentKt target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.stickyRefreshLayout = null;
    target.stickyRefreshCountTv = null;

    super.unbind();
  }
}
