/*
 * Wraps the keyboard_show_btn layout, whose root is a DrawableCenterTextView and the only view
 * exposed. The inflate overloads produce the view and pass it to bind, which validates it with a
 * null check and a cast before constructing the binding.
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

public final class KeyboardShowBtnBinding implements ViewBinding {
  @NonNull
  private final DrawableCenterTextView rootView;

  private KeyboardShowBtnBinding(@NonNull DrawableCenterTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DrawableCenterTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardShowBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardShowBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters at this point; if attachToParent is true, addView
    // adds the finished view afterwards, before it is wrapped.
    View root = inflater.inflate(R.layout.keyboard_show_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardShowBtnBinding bind(@NonNull View rootView) {
    // Throws NullPointerException naming "rootView" on null; a root that is not a
    // DrawableCenterTextView throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new KeyboardShowBtnBinding((DrawableCenterTextView) rootView);
  }
}
