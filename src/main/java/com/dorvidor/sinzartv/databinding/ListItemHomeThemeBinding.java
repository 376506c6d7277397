/*
 * Binds the home theme row, whose layout root is itself a ScaleTextView, so getRoot and nameTv
 * return the same view. Both inflate overloads funnel into bind, which casts the root instead of
 * searching for children.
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

public final class ListItemHomeThemeBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  @NonNull
  public final ScaleTextView nameTv;

  private ListItemHomeThemeBinding(@NonNull ScaleTextView rootView, @NonNull ScaleTextView nameTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHomeThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHomeThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the row itself, not the parent. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.list_item_home_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHomeThemeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the whole lookup: no child search happens, and a root of any other type fails
    // with ClassCastException.
    ScaleTextView nameTv = (ScaleTextView) rootView;

    return new ListItemHomeThemeBinding((ScaleTextView) rootView, nameTv);
  }
}
