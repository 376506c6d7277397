/*
 * Binds the mRec list view shared by tab-pager fragments. Subclass bindings call this constructor
 * first and call this unbind last, after clearing their own fields.
 */
package com.dorvidor.sinzartv.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;

public class BaseMainTabPagerFragment_ViewBinding implements Unbinder {
  private BaseMainTabPagerFragment target;

  public BaseMainTabPagerFragment_ViewBinding(BaseMainTabPagerFragment target, View source) {
    this.target = target;

    target.mRec = Utils.findRequiredViewAsType(source, R.id.mRec, "field 'mRec'", TvRecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseMainTabPagerFragment target = this.target;
    // A null target means unbind already ran, so clearing twice is an error.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRec = null;
  }
}
