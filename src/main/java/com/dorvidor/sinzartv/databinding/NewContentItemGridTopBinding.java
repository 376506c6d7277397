/*
 * Gives typed access to a layout whose root is a plain RecyclerView, exposed both by getRoot and
 * as gridTopListView. inflate produces the tree and hands the root to bind, which does no child
 * lookups, only a null check and a cast.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;

public final class NewContentItemGridTopBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView gridTopListView;

  private NewContentItemGridTopBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView gridTopListView) {
    this.rootView = rootView;
    this.gridTopListView = gridTopListView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemGridTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemGridTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, which bind needs.
    // Attaching is done by hand afterwards, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.new_content_item_grid_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemGridTopBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView gridTopListView = (RecyclerView) rootView;

    return new NewContentItemGridTopBinding((RecyclerView) rootView, gridTopListView);
  }
}
