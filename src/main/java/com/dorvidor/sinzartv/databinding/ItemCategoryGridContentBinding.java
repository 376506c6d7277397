/*
 * Wraps a grid-content layout whose entire tree is one UltimateGridView, exposed through getRoot.
 * Bind performs only a null check and a cast, with no view lookups.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UltimateGridView;

public final class ItemCategoryGridContentBinding implements ViewBinding {
  @NonNull
  private final UltimateGridView rootView;

  private ItemCategoryGridContentBinding(@NonNull UltimateGridView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public UltimateGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryGridContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryGridContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout parameters without receiving the view; it is added afterwards only if
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.item_category_grid_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryGridContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the inflated top view is not an UltimateGridView, this cast throws ClassCastException.
    return new ItemCategoryGridContentBinding((UltimateGridView) rootView);
  }
}
