/*
 * Wraps the toast_error layout, whose root is a UIMaterialButton. No child views are bound, so
 * getRoot, typed as that button, is the only access.
 */
package com.dorvidor.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.widget.R;
import com.dorvidor.widget.UIMaterialButton;

public final class ToastErrorBinding implements ViewBinding {
  @NonNull
  private final UIMaterialButton rootView;

  private ToastErrorBinding(@NonNull UIMaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public UIMaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies the layout params. Attaching below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.toast_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastErrorBinding bind(@NonNull View rootView) {
    // A null root fails here by name. A root that is not a UIMaterialButton fails the cast below
    // with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ToastErrorBinding((UIMaterialButton) rootView);
  }
}
