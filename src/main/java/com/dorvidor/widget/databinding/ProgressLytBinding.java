/*
 * Wraps the progress_lyt layout, whose root is a FrameLayout. No child views are bound, so the
 * object holds only that root.
 */
package com.dorvidor.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.widget.R;

public final class ProgressLytBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ProgressLytBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLytBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressLytBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent lends only the layout params. Attaching happens below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.progress_lyt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressLytBinding bind(@NonNull View rootView) {
    // The only checks are this null test, reported as rootView, and the FrameLayout cast below,
    // which throws ClassCastException for any other root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ProgressLytBinding((FrameLayout) rootView);
  }
}
