/*
 * Inflates or wraps the keyboard_full_key layout and holds typed references to its LinearLayout
 * root and the key_buttons grid under it. Both inflate overloads hand the new tree to bind, which
 * does the lookup, so a binding is only built once the grid has been found.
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

public final class KeyboardFullKeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout keyButtons;

  private KeyboardFullKeyBinding(@NonNull LinearLayout rootView,
      @NonNull GridLayout keyButtons) {
    this.rootView = rootView;
    this.keyButtons = keyButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardFullKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardFullKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach forced to false, so it only supplies layout parameters; the
    // explicit addView below does any attaching, and bind then receives the same root either way.
    View root = inflater.inflate(R.layout.keyboard_full_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardFullKeyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that, after a break, it still names the view that was not
    // found, and the exception message can carry that view's resource name.
    missingId: {
      id = R.id.key_buttons;
      GridLayout keyButtons = ViewBindings.findChildViewById(rootView, id);
      if (keyButtons == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new KeyboardFullKeyBinding((LinearLayout) rootView, keyButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
