/*
 * Wraps the view_loading_state layout, a bare FrameLayout with no id-bound children, so the
 * binding only exposes the root.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;

public final class ViewLoadingStateBinding implements ViewBinding {
  private final FrameLayout rootView;

  private ViewLoadingStateBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewLoadingStateBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached and without layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  public static ViewLoadingStateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_loading_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewLoadingStateBinding bind(View rootView) {
    // With no child lookups, this is the only guard against a null view. The cast below rejects
    // roots that are not FrameLayouts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLoadingStateBinding((FrameLayout) rootView);
  }
}
