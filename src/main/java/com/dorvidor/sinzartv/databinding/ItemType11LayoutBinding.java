/*
 * Binds the item_type_11_layout layout, a FrameLayout root, to its img and text children, and also
 * exposes the root a second time as homeGridItem. Inflate hands the root to bind. bind looks up
 * img and then text, and throws a NullPointerException naming the first missing id.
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
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText;

public final class ItemType11LayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by a
   * child lookup. It therefore has no null check and cannot be reported as missing.
   */
  @NonNull
  public final FrameLayout homeGridItem;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  @NonNull
  public final UIText text;

  private ItemType11LayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout homeGridItem,
      @NonNull SimpleDraweeViewWithLabel img, @NonNull UIText text) {
    this.rootView = rootView;
    this.homeGridItem = homeGridItem;
    this.img = img;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemType11LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemType11LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and the returned view is the inflated root itself. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_type_11_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemType11LayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    FrameLayout homeGridItem = (FrameLayout) rootView;

    int id;
    // id is assigned before each lookup, so after a break it still names the child that was not
    // found.
    missingId: {
      id = R.id.img;
      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.text;
      UIText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemType11LayoutBinding((FrameLayout) rootView, homeGridItem, img, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
