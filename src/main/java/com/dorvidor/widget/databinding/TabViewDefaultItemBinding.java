/*
 * Wraps the tab_view_default_item layout, whose single root view is a UIText. No child lookups
 * happen, so getRoot is the whole binding.
 */
package com.dorvidor.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.widget.R;
import com.dorvidor.widget.UIText;

public final class TabViewDefaultItemBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  private TabViewDefaultItemBinding(@NonNull UIText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static TabViewDefaultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabViewDefaultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only lends the layout params. attachToParent true requires a
    // non-null parent for addView below.
    View root = inflater.inflate(R.layout.tab_view_default_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabViewDefaultItemBinding bind(@NonNull View rootView) {
    // The only checks are this null test and the UIText cast below, which throws
    // ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TabViewDefaultItemBinding((UIText) rootView);
  }
}
