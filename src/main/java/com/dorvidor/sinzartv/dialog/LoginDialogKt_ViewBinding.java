/*
 * Fills the view fields of LoginDialogKt from the dialog's view tree and clears all twelve of them
 * again on unbind. Every lookup is optional, so a view absent from the layout leaves its field
 * null instead of throwing, and no click listeners are attached here.
 */
package com.dorvidor.sinzartv.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;

public class LoginDialogKt_ViewBinding implements Unbinder {
  private LoginDialogKt target;

  @UiThread
  public LoginDialogKt_ViewBinding(LoginDialogKt target) {
    // Uses the window's decor view as the search root, so the dialog's content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginDialogKt_ViewBinding(LoginDialogKt target, View source) {
    this.target = target;

    target.loginBtn = Utils.findOptionalViewAsType(source, R.id.loginBtn, "field 'loginBtn'", ScaleTextView.class);
    target.passwordEdt = Utils.findOptionalViewAsType(source, R.id.passwordEdt, "field 'passwordEdt'", EditText.class);
    // Plain findViewById also yields null for a missing id; these fields are assigned without the
    // type check findOptionalViewAsType performs.
    target.contentBigView = source.findViewById(R.id.content_big_view);
    target.contentView = Utils.findOptionalViewAsType(source, R.id.content_view, "field 'contentView'", FrameLayout.class);
    target.quickLoginView = source.findViewById(R.id.quickLoginView);
    target.lastPhoneTv = Utils.findOptionalViewAsType(source, R.id.last_phone_tv, "field 'lastPhoneTv'", TextView.class);
    target.contentLoadingProgressBar = Utils.findOptionalViewAsType(source, R.id.content_loading_view, "field 'contentLoadingProgressBar'", ContentLoadingProgressBar.class);
    target.switchWechatBtn = source.findViewById(R.id.switchWechat);
    target.usePasswordBtn = source.findViewById(R.id.usePassword);
    target.switchPhoneBtn = source.findViewById(R.id.switchPhone);
    target.confirmLastPhoneBtn = source.findViewById(R.id.confirmLastPhoneBtn);
    target.otherPhoneBtn = source.findViewById(R.id.otherPhoneBtn);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDialogKt target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views, so LoginDialogKt code that runs after unbind sees
    // null for all of them.
    target.loginBtn = null;
    target.passwordEdt = null;
    target.contentBigView = null;
    target.contentView = null;
    target.quickLoginView = null;
    target.lastPhoneTv = null;
    target.contentLoadingProgressBar = null;
    target.switchWechatBtn = null;
    target.usePasswordBtn = null;
    target.switchPhoneBtn = null;
    target.confirmLastPhoneBtn = null;
    target.otherPhoneBtn = null;
  }
}
