/*
 * Assigns the activity's annotated view fields from the view tree by id, and unbind sets them back
 * to null before handing off to the parent binding.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class LoginActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private LoginActivity target;

  /**
   * Looks views up from the window's decor view when no source view is given.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.codeImg = Utils.findRequiredViewAsType(source, R.id.codeImg, "field 'codeImg'", SimpleDraweeView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'loginBtn'", ScaleTextView.class);
    target.codeLoading = Utils.findRequiredViewAsType(source, R.id.codeLoading, "field 'codeLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first unbind cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeImg = null;
    target.loginBtn = null;
    target.codeLoading = null;

    super.unbind();
  }
}
