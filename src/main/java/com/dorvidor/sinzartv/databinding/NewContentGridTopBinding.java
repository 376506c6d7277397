/*
 * Holds typed references to the image, mask box and overlay view of the new_content_grid_top
 * layout, plus its FrameLayout root. The inflate overloads produce the root and pass it to bind.
 * bind finds the three children by id in order and throws naming the first missing one, or else
 * builds the binding.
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
import com.dorvidor.sinzartv.view.MaskableFrameLayout;
import com.dorvidor.widget.TopGridOverlayView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class NewContentGridTopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView img;

  @NonNull
  public final MaskableFrameLayout maskBox;

  /**
   * This is the same object as rootView. bind assigns the root here instead of looking up a child,
   * so topLayout and getRoot always match.
   */
  @NonNull
  public final FrameLayout topLayout;

  @NonNull
  public final TopGridOverlayView topOverlayView;

  private NewContentGridTopBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView img,
      @NonNull MaskableFrameLayout maskBox, @NonNull FrameLayout topLayout,
      @NonNull TopGridOverlayView topOverlayView) {
    this.rootView = rootView;
    this.img = img;
    this.maskBox = maskBox;
    this.topLayout = topLayout;
    this.topOverlayView = topOverlayView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentGridTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentGridTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when non-null, only supplies layout params here. Attaching happens below, so the
    // returned view is always this layout's root.
    View root = inflater.inflate(R.layout.new_content_grid_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentGridTopBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img;
      SimpleDraweeView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.maskBox;
      MaskableFrameLayout maskBox = ViewBindings.findChildViewById(rootView, id);
      if (maskBox == null) {
        break missingId;
      }

      // No lookup happens for topLayout and id is not updated, so this step can never be the one
      // reported missing. The cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout topLayout = (FrameLayout) rootView;

      id = R.id.top_overlay_view;
      TopGridOverlayView topOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (topOverlayView == null) {
        break missingId;
      }

      return new NewContentGridTopBinding((FrameLayout) rootView, img, maskBox, topLayout,
          topOverlayView);
    }
    // For example, with img found but maskBox absent, id is R.id.maskBox, and that resource name
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
