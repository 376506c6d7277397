/*
 * Binds the new_content_item_child_new_and_hot_new layout, whose whole content is one
 * UltimateNewAndHotView root. inflate builds it and bind wraps it, with getRoot and
 * viewIdInChildList returning the same view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.UltimateNewAndHotView;

public final class NewContentItemChildNewAndHotNewBinding implements ViewBinding {
  @NonNull
  private final UltimateNewAndHotView rootView;

  @NonNull
  public final UltimateNewAndHotView viewIdInChildList;

  private NewContentItemChildNewAndHotNewBinding(@NonNull UltimateNewAndHotView rootView,
      @NonNull UltimateNewAndHotView viewIdInChildList) {
    this.rootView = rootView;
    this.viewIdInChildList = viewIdInChildList;
  }

  @Override
  @NonNull
  public UltimateNewAndHotView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemChildNewAndHotNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemChildNewAndHotNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_content_item_child_new_and_hot_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemChildNewAndHotNewBinding bind(@NonNull View rootView) {
    // bind has no child lookups to perform, so it rejects a null root here with a
    // NullPointerException naming rootView. A root of the wrong type fails in the casts that
    // follow.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    UltimateNewAndHotView viewIdInChildList = (UltimateNewAndHotView) rootView;

    return new NewContentItemChildNewAndHotNewBinding((UltimateNewAndHotView) rootView,
        viewIdInChildList);
  }
}
