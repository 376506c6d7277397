/*
 * Butter Knife binding for LangActivity. It finds the required lang_btn_parent view under the
 * given root, which is the window decor view by default, and assigns it to the activity field.
 * unbind clears that field and then calls the parent binding's unbind.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class LangActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private LangActivity target;

  @UiThread
  public LangActivity_ViewBinding(LangActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LangActivity_ViewBinding(LangActivity target, View source) {
    super(target, source);

    this.target = target;

    target.langBtnParent = Utils.findRequiredViewAsType(source, R.id.lang_btn_parent, "field 'langBtnParent'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    LangActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.langBtnParent = null;

    super.unbind();
  }
}
