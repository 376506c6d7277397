/*
 * Holds the views of a left-hand category entry: an image, a text view, and the scalable root
 * itself, exposed as leftCatItem. Bind resolves cat_img first, then takes the root as leftCatItem,
 * then resolves tv. A missing cat_img or tv ends in an exception naming that id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;

public final class ItemCategoryLeftLayoutBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayoutCompact rootView;

  @NonNull
  public final AppCompatImageView catImg;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ScaleLinearLayoutCompact leftCatItem;

  @NonNull
  public final UIText tv;

  private ItemCategoryLeftLayoutBinding(@NonNull ScaleLinearLayoutCompact rootView,
      @NonNull AppCompatImageView catImg, @NonNull ScaleLinearLayoutCompact leftCatItem,
      @NonNull UIText tv) {
    this.rootView = rootView;
    this.catImg = catImg;
    this.leftCatItem = leftCatItem;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ScaleLinearLayoutCompact getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryLeftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryLeftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters during inflation; attaching is a separate step below,
    // taken only when attachToParent is true and needing a non-null parent.
    View root = inflater.inflate(R.layout.item_category_left_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryLeftLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cat_img;
      AppCompatImageView catImg = ViewBindings.findChildViewById(rootView, id);
      if (catImg == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A missing cat_img is therefore reported before a
      // wrong root type raises ClassCastException, and a wrong root type is caught before tv is
      // searched.
      ScaleLinearLayoutCompact leftCatItem = (ScaleLinearLayoutCompact) rootView;

      id = R.id.tv;
      UIText tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new ItemCategoryLeftLayoutBinding((ScaleLinearLayoutCompact) rootView, catImg,
          leftCatItem, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
