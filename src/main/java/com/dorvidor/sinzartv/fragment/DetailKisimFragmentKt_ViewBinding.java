/*
 * Binds the base fragment's group RecyclerView to the view with id kisim_group_list_view, and
 * fails if the layout lacks it. unbind clears the field and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.dorvidor.sinzartv.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class DetailKisimFragmentKt_ViewBinding implements Unbinder {
  private DetailKisimFragmentKt target;

  @UiThread
  public DetailKisimFragmentKt_ViewBinding(DetailKisimFragmentKt target, View source) {
    this.target = target;

    target.kisimGroupRecyclerView = Utils.findRequiredViewAsType(source, R.id.kisim_group_list_view, "field 'kisimGroupRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailKisimFragmentKt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kisimGroupRecyclerView = null;
  }
}
