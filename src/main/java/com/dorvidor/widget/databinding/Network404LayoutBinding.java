/*
 * Gives typed access to the network404_layout layout: a FrameLayout root holding a LinearLayout
 * disconnected and a ScaleTextView networkRetry. Both inflate overloads end in bind, which finds
 * both children before building the object, so its fields are never null.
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
import com.dorvidor.widget.ScaleTextView;

public final class Network404LayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout disconnected;

  @NonNull
  public final ScaleTextView networkRetry;

  private Network404LayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout disconnected, @NonNull ScaleTextView networkRetry) {
    this.rootView = rootView;
    this.disconnected = disconnected;
    this.networkRetry = networkRetry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Network404LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Network404LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the layout params. The view is attached by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.network404_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Network404LayoutBinding bind(@NonNull View rootView) {
    int id;
    // Checks disconnected, then networkRetry. The first null result breaks out with id still set
    // to it, and the thrown message names that resource.
    missingId: {
      id = R.id.disconnected;
      LinearLayout disconnected = ViewBindings.findChildViewById(rootView, id);
      if (disconnected == null) {
        break missingId;
      }

      id = R.id.networkRetry;
      ScaleTextView networkRetry = ViewBindings.findChildViewById(rootView, id);
      if (networkRetry == null) {
        break missingId;
      }

      // The root is cast rather than found, so a root that is not a FrameLayout throws
      // ClassCastException.
      return new Network404LayoutBinding((FrameLayout) rootView, disconnected, networkRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
