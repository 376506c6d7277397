/*
 * Wraps the list_item_search_his_text layout, whose root is a single ScaleTextView with no bound
 * children. Because bind only checks for null and casts, no id lookup can fail.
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

public final class ListItemSearchHisTextBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  private ListItemSearchHisTextBinding(@NonNull ScaleTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchHisTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchHisTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches through addView, so the binding wraps the text view itself.
    // A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_search_his_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchHisTextBinding bind(@NonNull View rootView) {
    // Replaces the id lookups other bindings use; a null root fails here with the message rootView
    // instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ScaleTextView throws ClassCastException here.
    return new ListItemSearchHisTextBinding((ScaleTextView) rootView);
  }
}
