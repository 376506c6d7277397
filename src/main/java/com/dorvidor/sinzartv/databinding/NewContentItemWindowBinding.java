/*
 * Exposes a layout whose root is a TopRankWindowRowView as both getRoot and windowRow, which are
 * the same object. inflate produces the view, and bind only checks the root for null and casts it,
 * with no child lookups.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TopRankWindowRowView;

public final class NewContentItemWindowBinding implements ViewBinding {
  @NonNull
  private final TopRankWindowRowView rootView;

  @NonNull
  public final TopRankWindowRowView windowRow;

  private NewContentItemWindowBinding(@NonNull TopRankWindowRowView rootView,
      @NonNull TopRankWindowRowView windowRow) {
    this.rootView = rootView;
    this.windowRow = windowRow;
  }

  @Override
  @NonNull
  public TopRankWindowRowView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the row view itself rather than the parent. The later addView
    // does the attaching and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.new_content_item_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemWindowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    TopRankWindowRowView windowRow = (TopRankWindowRowView) rootView;

    return new NewContentItemWindowBinding((TopRankWindowRowView) rootView, windowRow);
  }
}
