/*
 * Wraps a tab row layout whose only view is a TvRecyclerViewNew, returned both by getRoot and as
 * tabRecyclerView. Bind performs no id lookup; it rejects a null root and casts it.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;

public final class ItemFifaTabRowBinding implements ViewBinding {
  @NonNull
  private final TvRecyclerViewNew rootView;

  /**
   * Same instance as rootView, so both references reach one recycler.
   */
  @NonNull
  public final TvRecyclerViewNew tabRecyclerView;

  private ItemFifaTabRowBinding(@NonNull TvRecyclerViewNew rootView,
      @NonNull TvRecyclerViewNew tabRecyclerView) {
    this.rootView = rootView;
    this.tabRecyclerView = tabRecyclerView;
  }

  @Override
  @NonNull
  public TvRecyclerViewNew getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFifaTabRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFifaTabRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; the row is added to it afterwards if attachToParent
    // is true, which then needs parent non-null.
    View root = inflater.inflate(R.layout.item_fifa_tab_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFifaTabRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TvRecyclerViewNew.
    TvRecyclerViewNew tabRecyclerView = (TvRecyclerViewNew) rootView;

    return new ItemFifaTabRowBinding((TvRecyclerViewNew) rootView, tabRecyclerView);
  }
}
