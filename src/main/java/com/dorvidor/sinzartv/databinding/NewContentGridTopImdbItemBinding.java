/*
 * Holds typed references to the two image views, img and txtImg, of the
 * new_content_grid_top_imdb_item layout, whose root is a ScaleFrameLayout. bind is reached from
 * both inflate overloads. It finds img and then txtImg, and either wraps them with the root or
 * throws naming whichever lookup failed first.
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
import com.dorvidor.widget.MySimpleDraweeView;
import com.dorvidor.widget.ScaleFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public final class NewContentGridTopImdbItemBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final MySimpleDraweeView img;

  @NonNull
  public final SimpleDraweeView txtImg;

  /**
   * Private, so the only way to get an instance is through bind or inflate.
   */
  private NewContentGridTopImdbItemBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull MySimpleDraweeView img, @NonNull SimpleDraweeView txtImg) {
    this.rootView = rootView;
    this.img = img;
    this.txtImg = txtImg;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentGridTopImdbItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentGridTopImdbItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent set the root's layout params while the
    // inflater still returns the root itself.
    View root = inflater.inflate(R.layout.new_content_grid_top_imdb_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentGridTopImdbItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img;
      MySimpleDraweeView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // Runs only after img was found, so a failure here always reports txtImg.
      id = R.id.txtImg;
      SimpleDraweeView txtImg = ViewBindings.findChildViewById(rootView, id);
      if (txtImg == null) {
        break missingId;
      }

      return new NewContentGridTopImdbItemBinding((ScaleFrameLayout) rootView, img, txtImg);
    }
    // If both views are missing, id is R.id.img, because the block exits at the first failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
