/*
 * Binds one location row, whose layout is a single ScaleTextView. locationChildView and getRoot
 * therefore hold the same object. inflate builds the row and hands it to bind, and bind on its own
 * can wrap an existing row view.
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

public final class ListItemLocationBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  @NonNull
  public final ScaleTextView locationChildView;

  private ListItemLocationBinding(@NonNull ScaleTextView rootView,
      @NonNull ScaleTextView locationChildView) {
    this.rootView = rootView;
    this.locationChildView = locationChildView;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that root is the row, not the parent. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.list_item_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLocationBinding bind(@NonNull View rootView) {
    // A null view is rejected here with a message of just "rootView", before the cast below can
    // run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ScaleTextView locationChildView = (ScaleTextView) rootView;

    return new ListItemLocationBinding((ScaleTextView) rootView, locationChildView);
  }
}
