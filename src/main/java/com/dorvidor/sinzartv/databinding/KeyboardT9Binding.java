/*
 * Wraps the keyboard_t9 layout: a LinearLayout root holding two grids, bottom_buttons and
 * key_buttons, both exposed as fields. inflate creates the tree and defers to bind, which looks
 * the grids up in a fixed order and builds the binding only if both are present.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;

public final class KeyboardT9Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout bottomButtons;

  @NonNull
  public final GridLayout keyButtons;

  private KeyboardT9Binding(@NonNull LinearLayout rootView, @NonNull GridLayout bottomButtons,
      @NonNull GridLayout keyButtons) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.keyButtons = keyButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardT9Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardT9Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so parent contributes only layout parameters; the explicit addView below
    // attaches the root when requested.
    View root = inflater.inflate(R.layout.keyboard_t9, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardT9Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in order, and the first failure leaves the block with id naming that view. For
      // example, if bottom_buttons is found but key_buttons is not, id holds R.id.key_buttons and
      // the message names it; if bottom_buttons is absent, key_buttons is never searched.
      id = R.id.bottom_buttons;
      GridLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.key_buttons;
      GridLayout keyButtons = ViewBindings.findChildViewById(rootView, id);
      if (keyButtons == null) {
        break missingId;
      }

      return new KeyboardT9Binding((LinearLayout) rootView, bottomButtons, keyButtons);
    }
    // getResourceName turns the integer id into its package-qualified "package:id/name" form for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
