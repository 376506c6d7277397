/*
 * Holds typed references to the imageSdv AspectRatioImageView and the vipIv ShapeableImageView of
 * the new_content_item_child_banner layout, rooted at a FrameLayout. Both inflate overloads pass
 * the root to bind. bind looks up imageSdv and then vipIv, and either builds the binding or throws
 * naming the first missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.AspectRatioImageView;
import com.google.android.material.imageview.ShapeableImageView;

public final class NewContentItemChildBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same id name, image_sdv, as in NewContentItemChildAdBinding, but typed AspectRatioImageView
   * here. If the view under that id has another type, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AspectRatioImageView imageSdv;

  @NonNull
  public final ShapeableImageView vipIv;

  private NewContentItemChildBannerBinding(@NonNull FrameLayout rootView,
      @NonNull AspectRatioImageView imageSdv, @NonNull ShapeableImageView vipIv) {
    this.rootView = rootView;
    this.imageSdv = imageSdv;
    this.vipIv = vipIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemChildBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemChildBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_content_item_child_banner, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if asked to attach to a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemChildBannerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_sdv;
      AspectRatioImageView imageSdv = ViewBindings.findChildViewById(rootView, id);
      if (imageSdv == null) {
        break missingId;
      }

      id = R.id.vip_iv;
      ShapeableImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      return new NewContentItemChildBannerBinding((FrameLayout) rootView, imageSdv, vipIv);
    }
    // With imageSdv present and vipIv absent, id is R.id.vip_iv, and its resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
