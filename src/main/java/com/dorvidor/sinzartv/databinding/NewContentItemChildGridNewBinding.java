/*
 * Binds the new_content_item_child_grid_new layout, whose root is a single
 * UltimateGridHasVideoView with no child views exposed. inflate builds the view and bind wraps it,
 * so getRoot and viewIdInChildList return that same view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.UltimateGridHasVideoView;

public final class NewContentItemChildGridNewBinding implements ViewBinding {
  @NonNull
  private final UltimateGridHasVideoView rootView;

  @NonNull
  public final UltimateGridHasVideoView viewIdInChildList;

  private NewContentItemChildGridNewBinding(@NonNull UltimateGridHasVideoView rootView,
      @NonNull UltimateGridHasVideoView viewIdInChildList) {
    this.rootView = rootView;
    this.viewIdInChildList = viewIdInChildList;
  }

  @Override
  @NonNull
  public UltimateGridHasVideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemChildGridNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemChildGridNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_content_item_child_grid_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemChildGridNewBinding bind(@NonNull View rootView) {
    // With no child ids to check, bind can fail in only two ways. A null root throws
    // NullPointerException with the message rootView, and a root of the wrong type fails in the
    // casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    UltimateGridHasVideoView viewIdInChildList = (UltimateGridHasVideoView) rootView;

    return new NewContentItemChildGridNewBinding((UltimateGridHasVideoView) rootView,
        viewIdInChildList);
  }
}
