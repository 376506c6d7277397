/*
 * Binds the gallery child item, whose root is a ScaleFrameLayout exposed both through getRoot and
 * as galleryChildView. Besides the root, the binding holds one labelled image view. bind casts the
 * root, then looks up img and throws if it is missing. A returned binding therefore always holds
 * both views.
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
import com.dorvidor.widget.SimpleDraweeViewWithLabel;

public final class ListItemChildGallery4DetailBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final ScaleFrameLayout galleryChildView;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  private ListItemChildGallery4DetailBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull ScaleFrameLayout galleryChildView, @NonNull SimpleDraweeViewWithLabel img) {
    this.rootView = rootView;
    this.galleryChildView = galleryChildView;
    this.img = img;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChildGallery4DetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChildGallery4DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the item root for bind instead of the parent.
    View root = inflater.inflate(R.layout.list_item_child_gallery_4_detail, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChildGallery4DetailBinding bind(@NonNull View rootView) {
    // The cast happens before the block, so a root of the wrong type fails with ClassCastException
    // before img is looked up.
    ScaleFrameLayout galleryChildView = (ScaleFrameLayout) rootView;

    // Breaks out with the id of the missing child view.
    int id;
    missingId: {
      // img is the only lookup, so a failure here is the only way id reaches the throw.
      id = R.id.img;
      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      return new ListItemChildGallery4DetailBinding((ScaleFrameLayout) rootView, galleryChildView,
          img);
    }
    // The resource name gives a readable id in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
