/*
 * Binds dialog_confirm, a FrameLayout root holding a LinearLayout with id bottom, two
 * ScaleTextView buttons and a UIText message. Callers either inflate the layout, optionally
 * attaching it to a parent, or call bind on an existing tree. Both routes produce an instance
 * whose four child fields are all set.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class DialogConfirmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final ScaleTextView cancelBtn;

  @NonNull
  public final ScaleTextView confirmBtn;

  @NonNull
  public final UIText message;

  private DialogConfirmBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottom,
      @NonNull ScaleTextView cancelBtn, @NonNull ScaleTextView confirmBtn,
      @NonNull UIText message) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent, so the root is created without layout parameters from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only by the explicit addView below, which needs parent non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run bottom, cancelBtn, confirmBtn, message, and the first null ends the block with id
    // still set to that view's id.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      ScaleTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      ScaleTextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.message;
      UIText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new DialogConfirmBinding((FrameLayout) rootView, bottom, cancelBtn, confirmBtn,
          message);
    }
    // Example: with bottom and cancelBtn present and confirmBtn absent, the message lookup never
    // runs and the exception text ends in id/confirmBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
