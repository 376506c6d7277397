/*
 * Binds the ad_item_4_category_layout layout. Its root ScaleFrameLayout is also exposed as adItem,
 * next to a ShapeableImageView child. inflate creates the tree and calls bind, which takes the
 * root by cast and searches only for the image view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class AdItem4CategoryLayoutBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  /**
   * Same object as rootView, because bind assigns the root to it instead of searching.
   */
  @NonNull
  public final ScaleFrameLayout adItem;

  @NonNull
  public final ShapeableImageView adIv;

  private AdItem4CategoryLayoutBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull ScaleFrameLayout adItem, @NonNull ShapeableImageView adIv) {
    this.rootView = rootView;
    this.adItem = adItem;
    this.adIv = adIv;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdItem4CategoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdItem4CategoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; a parent given here only supplies layout params.
    View root = inflater.inflate(R.layout.ad_item_4_category_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdItem4CategoryLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    ScaleFrameLayout adItem = (ScaleFrameLayout) rootView;

    // adItem was taken by casting the root before this point. A root that is not a
    // ScaleFrameLayout therefore throws ClassCastException before any lookup runs.
    int id;
    // Only one lookup can fail, so reaching the code after this block always means adIv was not
    // found.
    missingId: {
      id = R.id.adIv;
      ShapeableImageView adIv = ViewBindings.findChildViewById(rootView, id);
      if (adIv == null) {
        break missingId;
      }

      return new AdItem4CategoryLayoutBinding((ScaleFrameLayout) rootView, adItem, adIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
