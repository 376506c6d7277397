/*
 * Wraps the item_history_header layout, whose root is a single UIText, so callers get typed access
 * without lookups. Both inflate overloads build the view and pass it to bind, which casts the
 * root. After that, getRoot and tvHeader return the same object.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class ItemHistoryHeaderBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  @NonNull
  public final UIText tvHeader;

  private ItemHistoryHeaderBinding(@NonNull UIText rootView, @NonNull UIText tvHeader) {
    this.rootView = rootView;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root gets layout params that fit that parent.
    // Attaching is done by hand below, so the returned view is always the inflated root, never the
    // parent.
    View root = inflater.inflate(R.layout.item_history_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    UIText tvHeader = (UIText) rootView;

    return new ItemHistoryHeaderBinding((UIText) rootView, tvHeader);
  }
}
