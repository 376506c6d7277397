/*
 * Gives typed references to the QR dialog layout: the QR image view, a loading progress bar and
 * three text views. Inflation through either overload ends in bind, which also accepts an already
 * inflated tree. bind looks up the five IDs in a fixed order and throws at the first missing one,
 * naming it, so a binding exists only when every view is present.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class DialogGlobalQrBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ContentLoadingProgressBar qrLoading;

  @NonNull
  public final UIText specDescTv;

  @NonNull
  public final UIText tvQrSub;

  @NonNull
  public final UIText tvQrTitle;

  private DialogGlobalQrBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivQrCode,
      @NonNull ContentLoadingProgressBar qrLoading, @NonNull UIText specDescTv,
      @NonNull UIText tvQrSub, @NonNull UIText tvQrTitle) {
    this.rootView = rootView;
    this.ivQrCode = ivQrCode;
    this.qrLoading = qrLoading;
    this.specDescTv = specDescTv;
    this.tvQrSub = tvQrSub;
    this.tvQrTitle = tvQrTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGlobalQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root without a parent; the caller adds it to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGlobalQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root for bind; the explicit addView that
    // follows needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_global_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGlobalQrBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id tracks the lookup in progress so the exception below can name the view that was absent.
      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.qrLoading;
      ContentLoadingProgressBar qrLoading = ViewBindings.findChildViewById(rootView, id);
      if (qrLoading == null) {
        break missingId;
      }

      // This ID uses snake_case (spec_desc_tv), unlike its neighbours, and the error message shows
      // it in that form.
      id = R.id.spec_desc_tv;
      UIText specDescTv = ViewBindings.findChildViewById(rootView, id);
      if (specDescTv == null) {
        break missingId;
      }

      id = R.id.tvQrSub;
      UIText tvQrSub = ViewBindings.findChildViewById(rootView, id);
      if (tvQrSub == null) {
        break missingId;
      }

      id = R.id.tvQrTitle;
      UIText tvQrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQrTitle == null) {
        break missingId;
      }

      // Casting enforces that the layout root is a FrameLayout.
      return new DialogGlobalQrBinding((FrameLayout) rootView, ivQrCode, qrLoading, specDescTv,
          tvQrSub, tvQrTitle);
    }
    // When, say, qrLoading is missing, ivQrCode was found, id equals R.id.qrLoading, and the
    // message ends with "id/qrLoading". The later three IDs are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
