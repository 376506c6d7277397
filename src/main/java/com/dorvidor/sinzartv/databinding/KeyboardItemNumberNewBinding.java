/*
 * Wraps the keyboard_item_number_new layout, whose root is the ScaleTextView returned by getRoot;
 * there are no child views to look up. inflate creates the view and defers to bind, which checks
 * the root for null and casts it.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;

public final class KeyboardItemNumberNewBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  private KeyboardItemNumberNewBinding(@NonNull ScaleTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardItemNumberNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardItemNumberNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout parameters on the view;
    // the optional addView then attaches it before bind.
    View root = inflater.inflate(R.layout.keyboard_item_number_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardItemNumberNewBinding bind(@NonNull View rootView) {
    // Null input throws NullPointerException with the message "rootView"; any view that is not a
    // ScaleTextView throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new KeyboardItemNumberNewBinding((ScaleTextView) rootView);
  }
}
