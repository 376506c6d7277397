/*
 * Wraps a layout whose root is itself a DpadRecyclerView, giving typed access to that one list
 * view. inflate builds the view tree and hands its root to bind, which null-checks and casts it,
 * so getRoot and listView are the same object.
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

public final class NewContentItemGridBinding implements ViewBinding {
  @NonNull
  private final DpadRecyclerView rootView;

  @NonNull
  public final DpadRecyclerView listView;

  private NewContentItemGridBinding(@NonNull DpadRecyclerView rootView,
      @NonNull DpadRecyclerView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public DpadRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is what bind expects. Attaching is then done by hand, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.new_content_item_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemGridBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    DpadRecyclerView listView = (DpadRecyclerView) rootView;

    return new NewContentItemGridBinding((DpadRecyclerView) rootView, listView);
  }
}
