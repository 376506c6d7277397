/*
 * Binds the dialog_pay_back layout: a RelativeLayout root with buttons, payDialogCancel and
 * payDialogOk, which bind looks up in that order. The inflate methods end in bind, and bind
 * returns a binding only when all three views are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;

@SuppressWarnings("ALL")
public final class DialogPayBackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat buttons;

  @NonNull
  public final ScaleTextView payDialogCancel;

  @NonNull
  public final ScaleTextView payDialogOk;

  /**
   * Private; only bind creates instances, so buttons, payDialogCancel and payDialogOk are never
   * null once a binding exists.
   */
  private DialogPayBackBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat buttons, @NonNull ScaleTextView payDialogCancel,
      @NonNull ScaleTextView payDialogOk) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.payDialogCancel = payDialogCancel;
    this.payDialogOk = payDialogOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below with addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_pay_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayBackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Set before each lookup, so a break leaves id naming the missing view for the message after
      // the block.
      id = R.id.buttons;
      LinearLayoutCompat buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.pay_dialog_cancel;
      ScaleTextView payDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (payDialogCancel == null) {
        break missingId;
      }

      id = R.id.pay_dialog_ok;
      ScaleTextView payDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (payDialogOk == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException after all three
      // lookups have succeeded.
      return new DialogPayBackBinding((RelativeLayout) rootView, buttons, payDialogCancel,
          payDialogOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
