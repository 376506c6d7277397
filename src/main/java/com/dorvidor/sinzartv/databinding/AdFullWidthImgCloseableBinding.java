/*
 * Binds the ad_full_width_img_closeable layout: a ScaleFrameLayout and a ShapeableImageView inside
 * a ConstraintLayout root. inflate builds the tree and calls bind, which looks up the two children
 * in order and throws on the first one absent.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdFullWidthImgCloseableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScaleFrameLayout adItem;

  @NonNull
  public final ShapeableImageView imgIv;

  /**
   * Private; bind passes it both children only after neither lookup returned null.
   */
  private AdFullWidthImgCloseableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScaleFrameLayout adItem, @NonNull ShapeableImageView imgIv) {
    this.rootView = rootView;
    this.adItem = adItem;
    this.imgIv = imgIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdFullWidthImgCloseableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdFullWidthImgCloseableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the result is the layout's own root; the parent only lends
    // layout params.
    View root = inflater.inflate(R.layout.ad_full_width_img_closeable, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdFullWidthImgCloseableBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so the error path after this block can name whichever view was
    // not found.
    missingId: {
      id = R.id.adItem;
      ScaleFrameLayout adItem = ViewBindings.findChildViewById(rootView, id);
      if (adItem == null) {
        break missingId;
      }

      id = R.id.img_iv;
      ShapeableImageView imgIv = ViewBindings.findChildViewById(rootView, id);
      if (imgIv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AdFullWidthImgCloseableBinding((ConstraintLayout) rootView, adItem, imgIv);
    }
    // With two lookups, this names either adItem or img_iv, whichever was first found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
