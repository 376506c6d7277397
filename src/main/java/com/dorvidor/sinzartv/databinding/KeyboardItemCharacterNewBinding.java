/*
 * Wraps the keyboard_item_character_new layout, whose root is itself the single
 * CenterBaselineTextView this binding exposes. inflate builds the view and passes it to bind,
 * which only checks and casts the root, so no child lookup can fail here.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.CenterBaselineTextView;

public final class KeyboardItemCharacterNewBinding implements ViewBinding {
  @NonNull
  private final CenterBaselineTextView rootView;

  private KeyboardItemCharacterNewBinding(@NonNull CenterBaselineTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CenterBaselineTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardItemCharacterNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardItemCharacterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach fixed at false the inflater uses parent only for layout parameters; addView
    // attaches the view when the caller asks for it.
    View root = inflater.inflate(R.layout.keyboard_item_character_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardItemCharacterNewBinding bind(@NonNull View rootView) {
    // A null root fails at once with a NullPointerException whose message is "rootView"; a root of
    // another type fails later, at the cast, with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new KeyboardItemCharacterNewBinding((CenterBaselineTextView) rootView);
  }
}
