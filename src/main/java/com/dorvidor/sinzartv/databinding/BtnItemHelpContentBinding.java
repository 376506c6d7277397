/*
 * Binds the btn_item_help_content layout, whose only view is its ScaleTextView root; the inflate
 * overloads inflate it and pass it to bind, which checks for null, casts and stores it.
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

public final class BtnItemHelpContentBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  private BtnItemHelpContentBinding(@NonNull ScaleTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BtnItemHelpContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtnItemHelpContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the view is added to it by hand after
    // inflating.
    View root = inflater.inflate(R.layout.btn_item_help_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtnItemHelpContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ScaleTextView throws ClassCastException here.
    return new BtnItemHelpContentBinding((ScaleTextView) rootView);
  }
}
