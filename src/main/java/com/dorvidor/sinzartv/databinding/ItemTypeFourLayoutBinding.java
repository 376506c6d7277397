/*
 * Wraps item_type_four_layout: a ScaleFrameLayout root, also exposed as homeGridItem, with a
 * SimpleDraweeViewWithLabel img and a UIText2 tv as required children. bind, the shared end of
 * both inflate overloads, looks up img then tv and constructs the binding only when both exist;
 * the first one missing is named in a thrown NullPointerException.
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
import com.dorvidor.widget.UIText2;

public final class ItemTypeFourLayoutBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  /**
   * Not a looked-up child: bind stores the root here, so this equals getRoot().
   */
  @NonNull
  public final ScaleFrameLayout homeGridItem;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  @NonNull
  public final UIText2 tv;

  private ItemTypeFourLayoutBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull ScaleFrameLayout homeGridItem, @NonNull SimpleDraweeViewWithLabel img,
      @NonNull UIText2 tv) {
    this.rootView = rootView;
    this.homeGridItem = homeGridItem;
    this.img = img;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeFourLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeFourLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root instead of parent, which is what
    // bind must receive.
    View root = inflater.inflate(R.layout.item_type_four_layout, parent, false);
    // A null parent here would make addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeFourLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // img is checked before tv, so a layout lacking both reports img.
    missingId: {
      ScaleFrameLayout homeGridItem = (ScaleFrameLayout) rootView;

      id = R.id.img;
      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.tv;
      UIText2 tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // Reached only after both lookups returned non-null views.
      return new ItemTypeFourLayoutBinding((ScaleFrameLayout) rootView, homeGridItem, img, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
