/*
 * Binds the list_item_home_side_menu layout: a ScaleFrameLayout root holding three
 * AppCompatImageView icons, a ShapeableImageView, a UIText and a LinearLayout, each found by id.
 * inflate creates the root and passes it to bind. bind looks up the children in a fixed order,
 * also exposes the root as itemRoot, and either builds the holder or throws naming the first
 * missing id. The fields are final and set once in the private constructor, so each holder stays
 * tied to the one view tree it was bound to.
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
import com.dorvidor.widget.ScaleFrameLayout;
import com.dorvidor.widget.UIText;
import com.google.android.material.imageview.ShapeableImageView;

public final class ListItemHomeSideMenuBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final AppCompatImageView endIconIv;

  /**
   * Same object as rootView, taken by a cast in bind rather than a lookup.
   */
  @NonNull
  public final ScaleFrameLayout itemRoot;

  @NonNull
  public final AppCompatImageView labelIv;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final AppCompatImageView rootIv;

  /**
   * A Material Components ShapeableImageView, not an AppCompatImageView like the other icons, so
   * the view under start_icon_iv must be of that class.
   */
  @NonNull
  public final ShapeableImageView startIconIv;

  @NonNull
  public final LinearLayout tabBox;

  /**
   * Private, so every instance comes from bind with all arguments already found.
   */
  private ListItemHomeSideMenuBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull AppCompatImageView endIconIv, @NonNull ScaleFrameLayout itemRoot,
      @NonNull AppCompatImageView labelIv, @NonNull UIText nameTv,
      @NonNull AppCompatImageView rootIv, @NonNull ShapeableImageView startIconIv,
      @NonNull LinearLayout tabBox) {
    this.rootView = rootView;
    this.endIconIv = endIconIv;
    this.itemRoot = itemRoot;
    this.labelIv = labelIv;
    this.nameTv = nameTv;
    this.rootIv = rootIv;
    this.startIconIv = startIconIv;
    this.tabBox = tabBox;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHomeSideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHomeSideMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.list_item_home_side_menu, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHomeSideMenuBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the error.
    int id;
    // Lookups go end_icon_iv, label_iv, name_tv, root_iv, start_icon_iv, tabBox; e.g. with
    // label_iv and tabBox both absent, the exception names label_iv.
    missingId: {
      id = R.id.end_icon_iv;
      AppCompatImageView endIconIv = ViewBindings.findChildViewById(rootView, id);
      if (endIconIv == null) {
        break missingId;
      }

      // Runs after end_icon_iv is found but before the other lookups, so a root that is not a
      // ScaleFrameLayout throws ClassCastException here without the remaining ids being checked.
      ScaleFrameLayout itemRoot = (ScaleFrameLayout) rootView;

      id = R.id.label_iv;
      AppCompatImageView labelIv = ViewBindings.findChildViewById(rootView, id);
      if (labelIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.root_iv;
      AppCompatImageView rootIv = ViewBindings.findChildViewById(rootView, id);
      if (rootIv == null) {
        break missingId;
      }

      id = R.id.start_icon_iv;
      ShapeableImageView startIconIv = ViewBindings.findChildViewById(rootView, id);
      if (startIconIv == null) {
        break missingId;
      }

      id = R.id.tabBox;
      LinearLayout tabBox = ViewBindings.findChildViewById(rootView, id);
      if (tabBox == null) {
        break missingId;
      }

      return new ListItemHomeSideMenuBinding((ScaleFrameLayout) rootView, endIconIv, itemRoot,
          labelIv, nameTv, rootIv, startIconIv, tabBox);
    }
    // The message reads "Missing required view with ID: " followed by the package:type/entry name
    // of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
