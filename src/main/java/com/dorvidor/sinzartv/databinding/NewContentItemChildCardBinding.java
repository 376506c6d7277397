/*
 * Binds the new_content_item_child_card layout into one object with typed fields: a FrameLayout
 * root holding a SimpleDraweeView and a UIText. inflate builds the tree and delegates to bind.
 * bind resolves image_sdv and then text_tv, and builds the binding only when both exist.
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
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class NewContentItemChildCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView imageSdv;

  @NonNull
  public final UIText textTv;

  private NewContentItemChildCardBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView imageSdv, @NonNull UIText textTv) {
    this.rootView = rootView;
    this.imageSdv = imageSdv;
    this.textTv = textTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemChildCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemChildCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it in the next step, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.new_content_item_child_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemChildCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_sdv;
      SimpleDraweeView imageSdv = ViewBindings.findChildViewById(rootView, id);
      if (imageSdv == null) {
        break missingId;
      }

      id = R.id.text_tv;
      UIText textTv = ViewBindings.findChildViewById(rootView, id);
      if (textTv == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of another type throws ClassCastException here
      // even when both children were found.
      return new NewContentItemChildCardBinding((FrameLayout) rootView, imageSdv, textTv);
    }
    // getResourceName returns the package-qualified form, such as package:id/text_tv, for
    // whichever id broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
