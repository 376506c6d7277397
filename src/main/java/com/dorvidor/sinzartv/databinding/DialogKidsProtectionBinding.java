/*
 * Binds the kids protection dialog layout, whose root is itself a SimpleDraweeView with no child
 * views looked up, so the binding holds only that root. inflate hands the root to bind, which
 * checks it for null and casts it.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class DialogKidsProtectionBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView rootView;

  private DialogKidsProtectionBinding(@NonNull SimpleDraweeView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKidsProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKidsProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the inflated view itself; any attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.dialog_kids_protection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKidsProtectionBinding bind(@NonNull View rootView) {
    // Gives a NullPointerException naming rootView even though the parameter is annotated
    // @NonNull, since the annotation is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogKidsProtectionBinding((SimpleDraweeView) rootView);
  }
}
