/*
 * Binds a my orders list row whose layout exposes no child views by id, so the binding holds only
 * the LinearLayout root. Each inflate overload creates the row and calls bind, which null-checks
 * and casts it.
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

public final class ListItemMyOrdersListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListItemMyOrdersListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMyOrdersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMyOrdersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the row itself; with attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.list_item_my_orders_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMyOrdersListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a LinearLayout; any other type throws ClassCastException.
    return new ListItemMyOrdersListBinding((LinearLayout) rootView);
  }
}
