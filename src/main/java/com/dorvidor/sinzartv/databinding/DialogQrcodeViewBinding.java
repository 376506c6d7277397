/*
 * Binds the dialog_qrcode_view layout, whose root is itself a SquareImageView, so bind needs no
 * child lookups and the root and codeImg refer to the same view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.SquareImageView;

@SuppressWarnings("ALL")
public final class DialogQrcodeViewBinding implements ViewBinding {
  @NonNull
  private final SquareImageView rootView;

  @NonNull
  public final SquareImageView codeImg;

  private DialogQrcodeViewBinding(@NonNull SquareImageView rootView,
      @NonNull SquareImageView codeImg) {
    this.rootView = rootView;
    this.codeImg = codeImg;
  }

  @Override
  @NonNull
  public SquareImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrcodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrcodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_qrcode_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrcodeViewBinding bind(@NonNull View rootView) {
    // bind rejects a null rootView explicitly, since it never searches the tree. A non-null view
    // that is not a SquareImageView fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SquareImageView codeImg = (SquareImageView) rootView;

    // codeImg and rootView are the same object, so any change made through getRoot also shows
    // through codeImg.
    return new DialogQrcodeViewBinding((SquareImageView) rootView, codeImg);
  }
}
