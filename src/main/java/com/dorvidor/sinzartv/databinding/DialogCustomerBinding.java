/*
 * Wraps the dialog_customer layout, whose root is itself a LinearLayoutCompat with no required
 * children, so bind does no child lookups and only casts the root. The root is exposed twice:
 * through getRoot and through the public field root.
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

public final class DialogCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat root;

  private DialogCustomerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat root) {
    this.rootView = rootView;
    // root and rootView are the same object, both taken from the single cast in bind.
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomerBinding bind(@NonNull View rootView) {
    // With no child lookups there is no id to report, so a null root is rejected with the
    // parameter name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayoutCompat.
    LinearLayoutCompat root = (LinearLayoutCompat) rootView;

    return new DialogCustomerBinding((LinearLayoutCompat) rootView, root);
  }
}
