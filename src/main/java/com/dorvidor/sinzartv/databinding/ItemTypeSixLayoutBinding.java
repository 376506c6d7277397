/*
 * Wraps item_type_six_layout, a ScaleFrameLayout root that is also exposed as homeGridItem and
 * contains one SimpleDraweeViewWithLabel with id img. The view types match the eight-layout
 * binding, while the layout resource differs. Both inflate overloads hand the root to bind, which
 * returns a binding once img is found and throws a NullPointerException naming img otherwise.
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

public final class ItemTypeSixLayoutBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  /**
   * bind fills this with the root, so it is the same object as rootView.
   */
  @NonNull
  public final ScaleFrameLayout homeGridItem;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  private ItemTypeSixLayoutBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull ScaleFrameLayout homeGridItem, @NonNull SimpleDraweeViewWithLabel img) {
    this.rootView = rootView;
    this.homeGridItem = homeGridItem;
    this.img = img;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeSixLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeSixLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root so bind gets it, not parent.
    View root = inflater.inflate(R.layout.item_type_six_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeSixLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // A root of another class throws ClassCastException here, before the img lookup.
      ScaleFrameLayout homeGridItem = (ScaleFrameLayout) rootView;

      id = R.id.img;
      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      return new ItemTypeSixLayoutBinding((ScaleFrameLayout) rootView, homeGridItem, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
