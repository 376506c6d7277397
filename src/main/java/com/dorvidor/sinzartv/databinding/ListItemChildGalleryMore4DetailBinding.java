/*
 * Holds typed references into the list_item_child_gallery_more_4_detail layout, whose root is a
 * ScaleFrameLayout with one SimpleDraweeViewWithLabel child found by the img id. Callers either
 * inflate the layout, which passes the new view to bind, or call bind on a view they already have.
 * bind casts the root, looks up the child and builds the holder, or throws if the child is absent.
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

public final class ListItemChildGalleryMore4DetailBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  /**
   * Same object as rootView, exposed under a name of its own rather than found by lookup.
   */
  @NonNull
  public final ScaleFrameLayout galleryChildViewMore;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  private ListItemChildGalleryMore4DetailBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull ScaleFrameLayout galleryChildViewMore,
      @NonNull SimpleDraweeViewWithLabel img) {
    this.rootView = rootView;
    this.galleryChildViewMore = galleryChildViewMore;
    this.img = img;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChildGalleryMore4DetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChildGalleryMore4DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it; adding
    // happens by hand below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_child_gallery_more_4_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChildGalleryMore4DetailBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // The root doubles as galleryChildViewMore, so this cast throws ClassCastException if the
      // view passed in is not a ScaleFrameLayout, before img is looked up.
      ScaleFrameLayout galleryChildViewMore = (ScaleFrameLayout) rootView;

      id = R.id.img;
      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      return new ListItemChildGalleryMore4DetailBinding((ScaleFrameLayout) rootView,
          galleryChildViewMore, img);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
