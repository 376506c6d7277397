/*
 * Wraps the layout_fifa_tab layout, whose root is a TabView. The binding exposes that one view
 * both as getRoot and as the tabView field, so bind only checks and casts it and never searches
 * for children.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.TabView;

public final class LayoutFifaTabBinding implements ViewBinding {
  @NonNull
  private final TabView rootView;

  @NonNull
  public final TabView tabView;

  private LayoutFifaTabBinding(@NonNull TabView rootView, @NonNull TabView tabView) {
    this.rootView = rootView;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public TabView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFifaTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFifaTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes only layout parameters here; addView attaches the view afterwards when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_fifa_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFifaTabBinding bind(@NonNull View rootView) {
    // Throws NullPointerException naming "rootView" for null input; a root that is not a TabView
    // throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tabView is the root cast once more, so the field and getRoot return the same object.
    TabView tabView = (TabView) rootView;

    return new LayoutFifaTabBinding((TabView) rootView, tabView);
  }
}
