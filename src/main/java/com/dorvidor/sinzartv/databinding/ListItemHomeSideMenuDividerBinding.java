/*
 * Wraps the home side menu divider row, whose layout exposes no child views, so the binding holds
 * only its root View. Both inflate overloads create the row and pass it to bind, and bind can also
 * wrap a row that already exists.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;

public final class ListItemHomeSideMenuDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ListItemHomeSideMenuDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the row gets no layout params from a parent.
   */
  @NonNull
  public static ListItemHomeSideMenuDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHomeSideMenuDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new row instead of the parent, which bind needs;
    // attaching is done by hand just below.
    View root = inflater.inflate(R.layout.list_item_home_side_menu_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHomeSideMenuDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemHomeSideMenuDividerBinding(rootView);
  }
}
