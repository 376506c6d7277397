/*
 * Binds the activity_vip_pay_3 layout to its FrameLayout root and two required children,
 * content_frame and mainBg, which bind looks up in that order. inflate produces the tree and
 * always delegates to bind, so both paths share one failure point. Here contentFrame is a child
 * found by id, not the root itself.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivityVipPay3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final SimpleDraweeView mainBg;

  private ActivityVipPay3Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull SimpleDraweeView mainBg) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.mainBg = mainBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipPay3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipPay3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vip_pay_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipPay3Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // If content_frame and mainBg are both missing, only content_frame is named, because the
      // search stops at the first absence.
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.mainBg;
      SimpleDraweeView mainBg = ViewBindings.findChildViewById(rootView, id);
      if (mainBg == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another root type throws ClassCastException here,
      // after both children were found.
      return new ActivityVipPay3Binding((FrameLayout) rootView, contentFrame, mainBg);
    }
    // id still holds the failed lookup, which getResourceName turns into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
