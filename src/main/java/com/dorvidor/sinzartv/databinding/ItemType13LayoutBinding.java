/*
 * Wraps the views of item_type_13_layout, whose root is a ScaleFrameLayout, in typed public
 * fields. Both inflate overloads end in bind, and bind can also take an already inflated root. It
 * looks up five child views by id and calls the private constructor only once every lookup
 * succeeds; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.LottieAnimationView;
import com.dorvidor.widget.ScaleFrameLayout;
import com.dorvidor.widget.UIText;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemType13LayoutBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final TextView badgeTv;

  @NonNull
  public final ShapeableImageView bgImg;

  /**
   * Filled by bind with the root itself rather than a child lookup, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final ScaleFrameLayout homeCardItem;

  @NonNull
  public final AppCompatImageView iconImg;

  @NonNull
  public final UIText text;

  @NonNull
  public final LottieAnimationView waveV;

  private ItemType13LayoutBinding(@NonNull ScaleFrameLayout rootView, @NonNull TextView badgeTv,
      @NonNull ShapeableImageView bgImg, @NonNull ScaleFrameLayout homeCardItem,
      @NonNull AppCompatImageView iconImg, @NonNull UIText text,
      @NonNull LottieAnimationView waveV) {
    this.rootView = rootView;
    this.badgeTv = badgeTv;
    this.bgImg = bgImg;
    this.homeCardItem = homeCardItem;
    this.iconImg = iconImg;
    this.text = text;
    this.waveV = waveV;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemType13LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemType13LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the inflated root as the return value, so bind gets
    // the layout's root and not the parent, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_type_13_layout, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemType13LayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in order, so if both bg_img and wave_v are absent the message names bg_img.
    missingId: {
      id = R.id.badge_tv;
      TextView badgeTv = ViewBindings.findChildViewById(rootView, id);
      if (badgeTv == null) {
        break missingId;
      }

      id = R.id.bg_img;
      ShapeableImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      // A root that is not a ScaleFrameLayout fails here with a ClassCastException, not with the
      // missing-view message.
      ScaleFrameLayout homeCardItem = (ScaleFrameLayout) rootView;

      id = R.id.icon_img;
      AppCompatImageView iconImg = ViewBindings.findChildViewById(rootView, id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.text;
      UIText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.wave_v;
      LottieAnimationView waveV = ViewBindings.findChildViewById(rootView, id);
      if (waveV == null) {
        break missingId;
      }

      return new ItemType13LayoutBinding((ScaleFrameLayout) rootView, badgeTv, bgImg, homeCardItem,
          iconImg, text, waveV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
