/*
 * Exposes the views of item_type_five_layout, whose root is an ImgFrameLayout from the app's own
 * view package; that root doubles as homeGridItem and must contain a SimpleDraweeViewWithLabel
 * with id img. bind, reached from both inflate overloads or called directly, returns a binding
 * only when img is present and otherwise throws a NullPointerException naming it.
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
import com.dorvidor.sinzartv.view.ImgFrameLayout;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;

public final class ItemTypeFiveLayoutBinding implements ViewBinding {
  @NonNull
  private final ImgFrameLayout rootView;

  /**
   * Holds the root itself, so it and getRoot() return one object.
   */
  @NonNull
  public final ImgFrameLayout homeGridItem;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  private ItemTypeFiveLayoutBinding(@NonNull ImgFrameLayout rootView,
      @NonNull ImgFrameLayout homeGridItem, @NonNull SimpleDraweeViewWithLabel img) {
    this.rootView = rootView;
    this.homeGridItem = homeGridItem;
    this.img = img;
  }

  @Override
  @NonNull
  public ImgFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeFiveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeFiveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the inflated root, which is what bind expects.
    View root = inflater.inflate(R.layout.item_type_five_layout, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeFiveLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // A root of another class fails this cast with ClassCastException, before the img lookup.
      ImgFrameLayout homeGridItem = (ImgFrameLayout) rootView;

      id = R.id.img;
      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      return new ItemTypeFiveLayoutBinding((ImgFrameLayout) rootView, homeGridItem, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
