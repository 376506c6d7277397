/*
 * Wraps the time_machine_gallery_item layout, whose whole content is a single ShapeableImageView
 * root. There are no child lookups. bind checks for null, casts, and stores the same view as both
 * root and timeMachineGalleryItem.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class TimeMachineGalleryItemBinding implements ViewBinding {
  @NonNull
  private final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView timeMachineGalleryItem;

  private TimeMachineGalleryItemBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView timeMachineGalleryItem) {
    this.rootView = rootView;
    this.timeMachineGalleryItem = timeMachineGalleryItem;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeMachineGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeMachineGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the image view itself comes back. Attaching with
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.time_machine_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeMachineGalleryItemBinding bind(@NonNull View rootView) {
    // A null root would pass the casts below unchanged, so it is rejected here to keep both fields
    // non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the item, so this reference and getRoot are identical. A root of another type
    // throws ClassCastException.
    ShapeableImageView timeMachineGalleryItem = (ShapeableImageView) rootView;

    return new TimeMachineGalleryItemBinding((ShapeableImageView) rootView,
        timeMachineGalleryItem);
  }
}
