/*
 * Wraps the activity_comment_writing layout, which exposes no child views, so the binding holds
 * only its ConstraintLayout root and bind has nothing to look up.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;

public final class ActivityCommentWritingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityCommentWritingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentWritingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_comment_writing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentWritingBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null argument is rejected
    // explicitly; with no required children, this and the cast are the only checks.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityCommentWritingBinding((ConstraintLayout) rootView);
  }
}
