/*
 * Wraps the layout_detail_tab layout: a FrameLayout root that holds one TabView with id tabView.
 * inflate creates the tree and hands it to bind, which finds the tab view and builds the binding,
 * or throws an exception naming the id if the view is absent.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.TabView;

public final class LayoutDetailTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabView tabView;

  private LayoutDetailTabBinding(@NonNull FrameLayout rootView, @NonNull TabView tabView) {
    this.rootView = rootView;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters without the view being attached; addView below attaches it
    // only when asked.
    View root = inflater.inflate(R.layout.layout_detail_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is recorded before the search so that the handler after the block can name it if
      // findChildViewById returns null.
      id = R.id.tabView;
      TabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a FrameLayout.
      return new LayoutDetailTabBinding((FrameLayout) rootView, tabView);
    }
    // getResourceName converts the id into its "package:id/name" string for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
