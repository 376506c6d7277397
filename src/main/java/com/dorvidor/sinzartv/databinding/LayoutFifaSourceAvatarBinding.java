/*
 * Wraps the layout_fifa_source_avatar layout, whose root is a ShapeableImageView. The binding
 * exposes that same view twice, through getRoot and through the img field, so no child lookup
 * takes place. inflate creates the view and bind checks and casts it.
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

public final class LayoutFifaSourceAvatarBinding implements ViewBinding {
  @NonNull
  private final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView img;

  private LayoutFifaSourceAvatarBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFifaSourceAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFifaSourceAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only provides layout parameters; the branch below adds the view
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_fifa_source_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFifaSourceAvatarBinding bind(@NonNull View rootView) {
    // A null argument throws NullPointerException with the message "rootView"; a root of another
    // type throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // img is the root itself, not a child, so rootView and img always refer to the same object,
    // and changes through either one affect both.
    ShapeableImageView img = (ShapeableImageView) rootView;

    return new LayoutFifaSourceAvatarBinding((ShapeableImageView) rootView, img);
  }
}
