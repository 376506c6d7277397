/*
 * Gives typed access to the dialog_ass_error layout: a LinearLayout root holding a ScaleTextView
 * btn and a UIText msgTv. Both inflate overloads end in bind, which can also be called on a view
 * inflated elsewhere. bind finds both children before building the object, so its fields are never
 * null.
 */
package com.dorvidor.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class DialogAssErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleTextView btn;

  @NonNull
  public final UIText msgTv;

  private DialogAssErrorBinding(@NonNull LinearLayout rootView, @NonNull ScaleTextView btn,
      @NonNull UIText msgTv) {
    this.rootView = rootView;
    this.btn = btn;
    this.msgTv = msgTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply only the layout params. Attaching happens
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ass_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssErrorBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup the break skips to the throw, where id still holds that lookup's
    // identifier, so the message names the first missing view.
    missingId: {
      id = R.id.btn;
      ScaleTextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.msgTv;
      UIText msgTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTv == null) {
        break missingId;
      }

      return new DialogAssErrorBinding((LinearLayout) rootView, btn, msgTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
