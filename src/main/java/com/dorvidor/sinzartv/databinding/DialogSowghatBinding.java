/*
 * Binds the dialog_sowghat layout to fields for a RealtimeBlurView and an AppCompatImageView
 * inside a FrameLayout root. inflate creates the views and passes the root to bind, which checks
 * that both children exist before building the instance; the binding only holds references and
 * keeps no other state.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.github.mmin18.widget.RealtimeBlurView;

public final class DialogSowghatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RealtimeBlurView bgBlurView;

  @NonNull
  public final AppCompatImageView centerIv;

  private DialogSowghatBinding(@NonNull FrameLayout rootView,
      @NonNull RealtimeBlurView bgBlurView, @NonNull AppCompatImageView centerIv) {
    this.rootView = rootView;
    this.bgBlurView = bgBlurView;
    this.centerIv = centerIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSowghatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSowghatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sowghat, parent, false);
    if (attachToParent) {
      // Adding after inflation, rather than inflating with attach set, keeps root as the value
      // handed to bind; inflating attached would return parent instead.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSowghatBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.bgBlurView;
      RealtimeBlurView bgBlurView = ViewBindings.findChildViewById(rootView, id);
      if (bgBlurView == null) {
        break missingId;
      }

      id = R.id.center_iv;
      AppCompatImageView centerIv = ViewBindings.findChildViewById(rootView, id);
      if (centerIv == null) {
        break missingId;
      }

      // The FrameLayout cast assumes the layout's top element; any other root type throws
      // ClassCastException here.
      return new DialogSowghatBinding((FrameLayout) rootView, bgBlurView, centerIv);
    }
    // Reached only after a break, so id holds the lookup that failed, either bgBlurView or
    // center_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
