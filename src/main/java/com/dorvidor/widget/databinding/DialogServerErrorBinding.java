/*
 * Gives typed access to the dialog_server_error layout: a LinearLayout root with a ScaleTextView
 * btn and two UIText views, msgExtra and msgTv. Both inflate overloads end in bind, which finds
 * all three children before building the object, so none of its fields is null.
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

public final class DialogServerErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleTextView btn;

  @NonNull
  public final UIText msgExtra;

  @NonNull
  public final UIText msgTv;

  private DialogServerErrorBinding(@NonNull LinearLayout rootView, @NonNull ScaleTextView btn,
      @NonNull UIText msgExtra, @NonNull UIText msgTv) {
    this.rootView = rootView;
    this.btn = btn;
    this.msgExtra = msgExtra;
    this.msgTv = msgTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogServerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogServerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the layout params here. Attaching is done by hand below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_server_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogServerErrorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn, msgExtra, msgTv. The first null result breaks out with id left at that
    // resource, which the thrown message names.
    missingId: {
      id = R.id.btn;
      ScaleTextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.msgExtra;
      UIText msgExtra = ViewBindings.findChildViewById(rootView, id);
      if (msgExtra == null) {
        break missingId;
      }

      id = R.id.msgTv;
      UIText msgTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTv == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogServerErrorBinding((LinearLayout) rootView, btn, msgExtra, msgTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
