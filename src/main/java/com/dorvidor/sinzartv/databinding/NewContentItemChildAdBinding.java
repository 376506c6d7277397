/*
 * Holds a typed reference to the single SimpleDraweeView, imageSdv, of the
 * new_content_item_child_ad layout, whose root is a ScaleFrameLayout. The inflate overloads feed
 * the root to bind, which wraps it if imageSdv is found and otherwise throws naming that id.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class NewContentItemChildAdBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final SimpleDraweeView imageSdv;

  private NewContentItemChildAdBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull SimpleDraweeView imageSdv) {
    this.rootView = rootView;
    this.imageSdv = imageSdv;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemChildAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemChildAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so bind always receives the layout root rather than
    // parent.
    View root = inflater.inflate(R.layout.new_content_item_child_ad, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemChildAdBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_sdv;
      SimpleDraweeView imageSdv = ViewBindings.findChildViewById(rootView, id);
      if (imageSdv == null) {
        break missingId;
      }

      return new NewContentItemChildAdBinding((ScaleFrameLayout) rootView, imageSdv);
    }
    // There is only one lookup, so when this runs id is always R.id.image_sdv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
