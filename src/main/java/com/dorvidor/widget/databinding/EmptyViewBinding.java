/*
 * Gives typed access to the empty_view layout: a FrameLayout root holding a UIText emptyTv and a
 * LinearLayout emptyView. Both inflate overloads end in bind, which finds both children before
 * building the object, so its fields are never null.
 */
package com.dorvidor.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.R;
import com.dorvidor.widget.UIText;

public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText emptyTv;

  @NonNull
  public final LinearLayout emptyView;

  private EmptyViewBinding(@NonNull FrameLayout rootView, @NonNull UIText emptyTv,
      @NonNull LinearLayout emptyView) {
    this.rootView = rootView;
    this.emptyTv = emptyTv;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only lends the layout params. Attaching happens below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id left at it, so the exception names empty_tv or
    // empty_view, whichever is missing first.
    missingId: {
      id = R.id.empty_tv;
      UIText emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The root is cast, not searched, so a root that is not a FrameLayout throws
      // ClassCastException.
      return new EmptyViewBinding((FrameLayout) rootView, emptyTv, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
