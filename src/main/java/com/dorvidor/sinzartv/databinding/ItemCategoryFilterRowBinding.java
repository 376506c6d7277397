/*
 * Wraps a filter-row layout made of a single DpadRecyclerView, which is returned by getRoot. Bind
 * has no child lookups; it only guards against null and casts the root.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

public final class ItemCategoryFilterRowBinding implements ViewBinding {
  @NonNull
  private final DpadRecyclerView rootView;

  private ItemCategoryFilterRowBinding(@NonNull DpadRecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DpadRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryFilterRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryFilterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is the row itself rather than parent. Attaching follows
    // below only when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_category_filter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryFilterRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than DpadRecyclerView fails here with ClassCastException.
    return new ItemCategoryFilterRowBinding((DpadRecyclerView) rootView);
  }
}
