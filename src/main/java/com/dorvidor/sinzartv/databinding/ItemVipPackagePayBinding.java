/*
 * Binds item_vip_package_pay, a ScaleLinearLayout root that doubles as packageItem. The root holds
 * price and name text views, a QR image inside a container, an error text and a loading bar. Both
 * inflate overloads end in bind, which resolves seven descendants in a fixed order and casts the
 * root once more for packageItem. The holder is built only when every lookup succeeds; the first
 * missing id is named in a NullPointerException and the remaining ones are not checked.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemVipPackagePayBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final TextView originPrice;

  @NonNull
  public final ScaleLinearLayout packageItem;

  @NonNull
  public final UIText packageName;

  @NonNull
  public final TextView packagePrice;

  @NonNull
  public final ShapeableImageView packageQr;

  @NonNull
  public final FrameLayout qrContainer;

  @NonNull
  public final UIText qrError;

  @NonNull
  public final ContentLoadingProgressBar qrLoading;

  private ItemVipPackagePayBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull TextView originPrice, @NonNull ScaleLinearLayout packageItem,
      @NonNull UIText packageName, @NonNull TextView packagePrice,
      @NonNull ShapeableImageView packageQr, @NonNull FrameLayout qrContainer,
      @NonNull UIText qrError, @NonNull ContentLoadingProgressBar qrLoading) {
    this.rootView = rootView;
    this.originPrice = originPrice;
    this.packageItem = packageItem;
    this.packageName = packageName;
    this.packagePrice = packagePrice;
    this.packageQr = packageQr;
    this.qrContainer = qrContainer;
    this.qrError = qrError;
    this.qrLoading = qrLoading;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPackagePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPackagePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent shape layout params; addView below is the only
    // attach, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_vip_package_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPackagePayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run originPrice, packageName, packagePrice, packageQr, qrContainer, qrError,
      // qrLoading; each miss saves its id and breaks. For example, a layout missing both packageQr
      // and qrError reports only packageQr.
      TextView originPrice = ViewBindings.findChildViewById(rootView, R.id.originPrice);
      if (originPrice == null) {
        id = R.id.originPrice;
        break missingId;
      }

      // packageItem is the root view itself, so it takes a cast instead of a lookup and has no
      // null check; it and rootView end up as the same object.
      ScaleLinearLayout packageItem = (ScaleLinearLayout) rootView;

      UIText packageName = ViewBindings.findChildViewById(rootView, R.id.packageName);
      if (packageName == null) {
        id = R.id.packageName;
        break missingId;
      }

      TextView packagePrice = ViewBindings.findChildViewById(rootView, R.id.packagePrice);
      if (packagePrice == null) {
        id = R.id.packagePrice;
        break missingId;
      }

      ShapeableImageView packageQr = ViewBindings.findChildViewById(rootView, R.id.packageQr);
      if (packageQr == null) {
        id = R.id.packageQr;
        break missingId;
      }

      FrameLayout qrContainer = ViewBindings.findChildViewById(rootView, R.id.qrContainer);
      if (qrContainer == null) {
        id = R.id.qrContainer;
        break missingId;
      }

      UIText qrError = ViewBindings.findChildViewById(rootView, R.id.qrError);
      if (qrError == null) {
        id = R.id.qrError;
        break missingId;
      }

      // A view with this id but a different type fails with ClassCastException at this assignment
      // rather than returning null.
      ContentLoadingProgressBar qrLoading = ViewBindings.findChildViewById(rootView, R.id.qrLoading);
      if (qrLoading == null) {
        id = R.id.qrLoading;
        break missingId;
      }

      return new ItemVipPackagePayBinding((ScaleLinearLayout) rootView, originPrice, packageItem,
          packageName, packagePrice, packageQr, qrContainer, qrError, qrLoading);
    }
    // The saved integer id becomes its full resource name here, so the message reads as the id
    // text, for example ending in id/qrLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
