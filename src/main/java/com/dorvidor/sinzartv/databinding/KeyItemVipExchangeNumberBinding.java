/*
 * Wraps key_item_vip_exchange_number, whose root is one TextView, exposed only through getRoot.
 * Both inflate overloads feed bind, which checks for null and casts.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;

public final class KeyItemVipExchangeNumberBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private KeyItemVipExchangeNumberBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyItemVipExchangeNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyItemVipExchangeNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attaching happens through addView, so a null parent
    // with attachToParent true fails there.
    View root = inflater.inflate(R.layout.key_item_vip_exchange_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyItemVipExchangeNumberBinding bind(@NonNull View rootView) {
    // Null is rejected here with the parameter name as the message, since nothing else in bind
    // would catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root view that is not a TextView makes this cast throw ClassCastException.
    return new KeyItemVipExchangeNumberBinding((TextView) rootView);
  }
}
