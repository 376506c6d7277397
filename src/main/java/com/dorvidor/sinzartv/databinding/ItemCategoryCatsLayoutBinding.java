/*
 * Wraps a layout whose top view is a TabScrollSlider and that has no other bound views. Bind only
 * rejects a null root and casts it.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TabScrollSlider;

public final class ItemCategoryCatsLayoutBinding implements ViewBinding {
  @NonNull
  private final TabScrollSlider rootView;

  private ItemCategoryCatsLayoutBinding(@NonNull TabScrollSlider rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TabScrollSlider getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryCatsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryCatsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if supplied, only provides layout parameters here; the view joins it in the next
    // step and only when attachToParent is true, which needs parent non-null.
    View root = inflater.inflate(R.layout.item_category_cats_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryCatsLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the tree's top view is not a TabScrollSlider.
    return new ItemCategoryCatsLayoutBinding((TabScrollSlider) rootView);
  }
}
