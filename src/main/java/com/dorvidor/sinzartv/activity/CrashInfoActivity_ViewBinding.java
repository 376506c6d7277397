/*
 * Binds the crash screen's two required TextViews, msgTv and infoTv, after the parent level has
 * bound its views. unbind nulls both fields before delegating to the parent's unbind.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class CrashInfoActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private CrashInfoActivity target;

  public CrashInfoActivity_ViewBinding(CrashInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CrashInfoActivity_ViewBinding(CrashInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.msgTv = Utils.findRequiredViewAsType(source, R.id.text, "field 'msgTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info, "field 'infoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CrashInfoActivity target = this.target;
    // Calling unbind a second time throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgTv = null;
    target.infoTv = null;

    super.unbind();
  }
}
