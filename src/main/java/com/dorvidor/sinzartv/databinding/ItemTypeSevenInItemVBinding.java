/*
 * Binds item_type_seven_in_item_v, which has the same ScaleLinearLayout root and img child as the
 * horizontal variant, but whose text child is a UIText2 with id tv instead of a UIText nameTv. The
 * root doubles as homeGridItem. bind, the common end of both inflate overloads, finds img and then
 * tv and builds the binding only if both are present, throwing a NullPointerException that names
 * the first missing id otherwise.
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
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText2;

public final class ItemTypeSevenInItemVBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  /**
   * Same object as getRoot(); bind assigns the cast root.
   */
  @NonNull
  public final ScaleLinearLayout homeGridItem;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  @NonNull
  public final UIText2 tv;

  private ItemTypeSevenInItemVBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull ScaleLinearLayout homeGridItem, @NonNull SimpleDraweeViewWithLabel img,
      @NonNull UIText2 tv) {
    this.rootView = rootView;
    this.homeGridItem = homeGridItem;
    this.img = img;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeSevenInItemVBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeSevenInItemVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_type_seven_in_item_v, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeSevenInItemVBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a wrongly typed root throws ClassCastException rather
      // than the missing-view message.
      ScaleLinearLayout homeGridItem = (ScaleLinearLayout) rootView;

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

      return new ItemTypeSevenInItemVBinding((ScaleLinearLayout) rootView, homeGridItem, img, tv);
    }
    // Converts the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
