/*
 * Inflates or wraps the layout_fifa_source_selection_item layout and exposes five views under its
 * ScaleFrameLayout root: an avatar container LinearLayout and four UIText labels for the name,
 * price, sub-name and type tag. inflate passes the tree to bind, which finds the five views in a
 * fixed order and builds the binding only when all of them exist; otherwise it throws, naming the
 * first view that was absent.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleFrameLayout;
import com.dorvidor.widget.UIText;

public final class LayoutFifaSourceSelectionItemBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final LinearLayout avatarCon;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final UIText priceTv;

  @NonNull
  public final UIText subNameTv;

  @NonNull
  public final UIText typeTagTv;

  /**
   * Private, so instances come only from bind, and each field has already been found by the time
   * it is assigned.
   */
  private LayoutFifaSourceSelectionItemBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull LinearLayout avatarCon, @NonNull UIText nameTv, @NonNull UIText priceTv,
      @NonNull UIText subNameTv, @NonNull UIText typeTagTv) {
    this.rootView = rootView;
    this.avatarCon = avatarCon;
    this.nameTv = nameTv;
    this.priceTv = priceTv;
    this.subNameTv = subNameTv;
    this.typeTagTv = typeTagTv;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFifaSourceSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFifaSourceSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout parameters while attach stays false; the explicit addView does any
    // attaching before the tree is bound.
    View root = inflater.inflate(R.layout.layout_fifa_source_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFifaSourceSelectionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each search, so a break leaves it naming the failing view. For
      // example, if avatar_con and nameTv are found but priceTv is not, the message names priceTv,
      // and subNameTv and typeTagTv are never searched.
      id = R.id.avatar_con;
      LinearLayout avatarCon = ViewBindings.findChildViewById(rootView, id);
      if (avatarCon == null) {
        break missingId;
      }

      id = R.id.nameTv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.priceTv;
      UIText priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.subNameTv;
      UIText subNameTv = ViewBindings.findChildViewById(rootView, id);
      if (subNameTv == null) {
        break missingId;
      }

      id = R.id.typeTagTv;
      UIText typeTagTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTagTv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ScaleFrameLayout,
      // even when all five children were found.
      return new LayoutFifaSourceSelectionItemBinding((ScaleFrameLayout) rootView, avatarCon,
          nameTv, priceTv, subNameTv, typeTagTv);
    }
    // Reached only through a break; getResourceName turns the failing id into its
    // "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
