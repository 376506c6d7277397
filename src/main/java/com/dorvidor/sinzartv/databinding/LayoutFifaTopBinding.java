/*
 * Wraps the layout_fifa_top layout: a ScaleLinearLayout root containing one SimpleDraweeView with
 * id banner_img, which the bannerImg field exposes. inflate creates the tree and passes it to
 * bind, which finds the banner image and builds the binding, or throws an exception naming the id
 * if it is absent.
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
import com.dorvidor.widget.ScaleLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public final class LayoutFifaTopBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final SimpleDraweeView bannerImg;

  private LayoutFifaTopBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull SimpleDraweeView bannerImg) {
    this.rootView = rootView;
    this.bannerImg = bannerImg;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFifaTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFifaTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only lends layout parameters; the explicit addView below attaches
    // the view when requested.
    View root = inflater.inflate(R.layout.layout_fifa_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFifaTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before searching, so the handler after the block can report which view was not
      // found.
      id = R.id.banner_img;
      SimpleDraweeView bannerImg = ViewBindings.findChildViewById(rootView, id);
      if (bannerImg == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a
      // ScaleLinearLayout.
      return new LayoutFifaTopBinding((ScaleLinearLayout) rootView, bannerImg);
    }
    // getResourceName renders the failing id as "package:id/name" for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
