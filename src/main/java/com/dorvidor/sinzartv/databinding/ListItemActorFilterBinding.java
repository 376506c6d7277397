/*
 * Binds a layout made of a single ScaleTextView with no children, so getRoot is the only view the
 * binding exposes.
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

public final class ListItemActorFilterBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  private ListItemActorFilterBinding(@NonNull ScaleTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemActorFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemActorFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the text view itself to bind, while the parent still supplies its layout
    // params.
    View root = inflater.inflate(R.layout.list_item_actor_filter, parent, false);
    // Needs a non-null parent when the flag is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemActorFilterBinding bind(@NonNull View rootView) {
    // A cast of null would succeed, so this check makes a null root fail at once with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException if the root is not a ScaleTextView.
    return new ListItemActorFilterBinding((ScaleTextView) rootView);
  }
}
