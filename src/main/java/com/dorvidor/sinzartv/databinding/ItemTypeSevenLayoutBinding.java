/*
 * Gives typed access to the views of the item_type_seven_layout layout: two images, three text
 * views and the root LinearLayout. inflate builds the tree and hands it to bind. bind looks up
 * each child by id and throws on the first one missing. The root is reachable both as getRoot and
 * as the mBox field, which point to the same object.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class ItemTypeSevenLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final AppCompatImageView img1;

  /**
   * This is the root LinearLayout itself, not a child, so it is never looked up by id and can
   * never be reported missing.
   */
  @NonNull
  public final LinearLayout mBox;

  /**
   * 名字
   */
  @NonNull
  public final UIText nameTv;

  @NonNull
  public final UIText tv;

  /**
   * 分类
   */
  @NonNull
  public final UIText typeTv;

  /**
   * Private; bind is the only caller, so every field except mBox has passed a null check, and mBox
   * is the non-null root.
   */
  private ItemTypeSevenLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView img, @NonNull AppCompatImageView img1,
      @NonNull LinearLayout mBox, @NonNull UIText nameTv, @NonNull UIText tv,
      @NonNull UIText typeTv) {
    this.rootView = rootView;
    this.img = img;
    this.img1 = img1;
    this.mBox = mBox;
    this.nameTv = nameTv;
    this.tv = tv;
    this.typeTv = typeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeSevenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeSevenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root comes back for bind; parent supplies layout params and
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_type_seven_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeSevenLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup skip to the exception code with id holding the id
    // that was not found.
    missingId: {
      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img1;
      AppCompatImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, because findChildViewById searches only
      // the root's descendants and would not return the root. A root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout mBox = (LinearLayout) rootView;

      id = R.id.nameTv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.tv;
      UIText tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.typeTv;
      UIText typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      // rootView and mBox are passed as the same object, so getRoot() == mBox for every binding.
      return new ItemTypeSevenLayoutBinding((LinearLayout) rootView, img, img1, mBox, nameTv, tv,
          typeTv);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
