/*
 * Wraps the activity_vip_pay_2 layout, whose root is itself the only bound view: bind does no id
 * lookup and stores the root twice, as the private root and as contentFrame. inflate builds the
 * tree and always delegates to bind.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;

public final class ActivityVipPay2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  private ActivityVipPay2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipPay2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipPay2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vip_pay_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipPay2Binding bind(@NonNull View rootView) {
    // A null root is rejected here with the argument name, because no child lookup exists that
    // would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // contentFrame and rootView are the same object, so changes through either reference affect
    // one view; a root that is not a FrameLayout fails this cast.
    FrameLayout contentFrame = (FrameLayout) rootView;

    return new ActivityVipPay2Binding((FrameLayout) rootView, contentFrame);
  }
}
