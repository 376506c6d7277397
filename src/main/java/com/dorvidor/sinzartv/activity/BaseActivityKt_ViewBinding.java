/*
 * Binds BaseActivityKt's clRemote field to the cl_remote view under a root view, using the
 * window's decor view when no root is given, and sets the field back to null on unbind.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.dorvidor.sinzartv.R;

public class BaseActivityKt_ViewBinding implements Unbinder {
  private BaseActivityKt target;

  @UiThread
  public BaseActivityKt_ViewBinding(BaseActivityKt target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivityKt_ViewBinding(BaseActivityKt target, View source) {
    this.target = target;

    // This is a plain findViewById, so a layout without cl_remote leaves clRemote null instead of
    // throwing.
    target.clRemote = source.findViewById(R.id.cl_remote);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivityKt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRemote = null;
  }
}
