/*
 * Wraps item_type_seven_in_item_h, a ScaleLinearLayout root that is also exposed as homeGridItem
 * and must contain a SimpleDraweeViewWithLabel img and a UIText nameTv. bind, reached from both
 * inflate overloads or called on an existing view, looks up img then nameTv and builds the binding
 * only when both exist; otherwise it throws a NullPointerException naming the first absent id.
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
import com.dorvidor.widget.UIText;

public final class ItemTypeSevenInItemHBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  /**
   * Refers to the root itself, set by bind without a lookup.
   */
  @NonNull
  public final ScaleLinearLayout homeGridItem;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  @NonNull
  public final UIText nameTv;

  private ItemTypeSevenInItemHBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull ScaleLinearLayout homeGridItem, @NonNull SimpleDraweeViewWithLabel img,
      @NonNull UIText nameTv) {
    this.rootView = rootView;
    this.homeGridItem = homeGridItem;
    this.img = img;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeSevenInItemHBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeSevenInItemHBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root, not parent, so bind is given the view that holds
    // img and nameTv.
    View root = inflater.inflate(R.layout.item_type_seven_in_item_h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeSevenInItemHBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // A root of another class fails here with ClassCastException before either lookup.
      ScaleLinearLayout homeGridItem = (ScaleLinearLayout) rootView;

      id = R.id.img;
      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // Looked up only after img was found, so a layout missing both reports img.
      id = R.id.nameTv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new ItemTypeSevenInItemHBinding((ScaleLinearLayout) rootView, homeGridItem, img,
          nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
