/*
 * Binds item_home_layout, a lone LinearLayout used as a container. bind needs no child lookups: it
 * casts the root and stores it both as the private root and as mContainer, so the two always refer
 * to the same view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;

public final class ItemHomeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mContainer;

  private ItemHomeLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mContainer) {
    this.rootView = rootView;
    this.mContainer = mContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that parent's layout params.
    // The optional addView below keeps the return value the root.
    View root = inflater.inflate(R.layout.item_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeLayoutBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout mContainer = (LinearLayout) rootView;

    return new ItemHomeLayoutBinding((LinearLayout) rootView, mContainer);
  }
}
