/*
 * Wraps the list_item_gallery layout, which is a lone GalleryDraweeView with no children. inflate
 * produces the view and passes it to bind, which rejects null, casts it and stores it both as the
 * root and as img, so getRoot() and img return the same object.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.GalleryDraweeView;

public final class ListItemGalleryBinding implements ViewBinding {
  @NonNull
  private final GalleryDraweeView rootView;

  @NonNull
  public final GalleryDraweeView img;

  /**
   * When built by bind, both arguments are the same view.
   */
  private ListItemGalleryBinding(@NonNull GalleryDraweeView rootView,
      @NonNull GalleryDraweeView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public GalleryDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attachToParent set to true needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.list_item_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGalleryBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a holder with null views could be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    GalleryDraweeView img = (GalleryDraweeView) rootView;

    return new ListItemGalleryBinding((GalleryDraweeView) rootView, img);
  }
}
