/*
 * Wraps key_item_vip_exchange, whose root is a single DrawableCenterTextView with no child fields.
 * inflate creates it, and bind casts it into the holder.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.DrawableCenterTextView;

public final class KeyItemVipExchangeBinding implements ViewBinding {
  @NonNull
  private final DrawableCenterTextView rootView;

  private KeyItemVipExchangeBinding(@NonNull DrawableCenterTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DrawableCenterTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyItemVipExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyItemVipExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred to addView below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.key_item_vip_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyItemVipExchangeBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is the only guard against a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root view is not a DrawableCenterTextView.
    return new KeyItemVipExchangeBinding((DrawableCenterTextView) rootView);
  }
}
