/*
 * Wraps the keyboard_key_btn layout, a single DrawableCenterTextView that serves as both root and
 * the only view this binding gives access to. inflate creates it, optionally adds it to the
 * parent, and bind wraps it after a null check and a cast.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.DrawableCenterTextView;

public final class KeyboardKeyBtnBinding implements ViewBinding {
  @NonNull
  private final DrawableCenterTextView rootView;

  private KeyboardKeyBtnBinding(@NonNull DrawableCenterTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DrawableCenterTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardKeyBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardKeyBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater only borrows parent's layout parameters; the branch
    // below performs the attach when attachToParent is true.
    View root = inflater.inflate(R.layout.keyboard_key_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardKeyBtnBinding bind(@NonNull View rootView) {
    // The null check reports the argument name "rootView"; a non-null view of the wrong type
    // instead fails the DrawableCenterTextView cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new KeyboardKeyBtnBinding((DrawableCenterTextView) rootView);
  }
}
