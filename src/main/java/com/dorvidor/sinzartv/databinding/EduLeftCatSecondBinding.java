/*
 * Binds the edu_left_cat_second layout, whose root is a LinearLayoutCompat. bind does no child
 * lookups and exposes that root twice, as rootView and as childContainer. The constructor is
 * private, so an instance comes only from inflate or bind.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;

public final class EduLeftCatSecondBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Holds the root itself, so views added here become direct children of getRoot().
   */
  @NonNull
  public final LinearLayoutCompat childContainer;

  private EduLeftCatSecondBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat childContainer) {
    this.rootView = rootView;
    this.childContainer = childContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EduLeftCatSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EduLeftCatSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the returned view as the new root for
    // bind. Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.edu_left_cat_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EduLeftCatSecondBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayoutCompat childContainer = (LinearLayoutCompat) rootView;

    return new EduLeftCatSecondBinding((LinearLayoutCompat) rootView, childContainer);
  }
}
