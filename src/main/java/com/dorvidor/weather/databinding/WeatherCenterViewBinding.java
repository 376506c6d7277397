/*
 * Binds the weather center layout by finding fourteen child views under one root and holding each
 * in a final field. Callers use getRoot for the container and the public fields for the children.
 * Both inflate overloads inflate the layout without attaching it, attach it themselves when asked,
 * and then hand the root to bind. bind looks up every child in a fixed order and throws on the
 * first one it cannot find, so a binding is only ever built with all its views present.
 */
package com.dorvidor.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.weather.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class WeatherCenterViewBinding implements ViewBinding {
  /**
   * The root is typed LinearLayoutCompat because bind casts whatever view it is given. A root of
   * any other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final SimpleDraweeView bgBlurIv;

  @NonNull
  public final AppCompatImageView iconIv;

  @NonNull
  public final FrameLayout iconOutside;

  @NonNull
  public final FrameLayout iconParent;

  @NonNull
  public final AppCompatImageView ivGradient;

  @NonNull
  public final ScaleTextView locChangeBtn;

  @NonNull
  public final ScaleTextView locConfirmBtn;

  @NonNull
  public final LinearLayout locConfirmLyt;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final LinearLayout numbersLyt;

  @NonNull
  public final TextView tempMaxTv;

  @NonNull
  public final TextView tempMinTv;

  @NonNull
  public final TextView tempNowTv;

  @NonNull
  public final TextView tempNowUnit;

  /**
   * Private, so instances only come from bind, which passes a non-null view for every argument.
   */
  private WeatherCenterViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SimpleDraweeView bgBlurIv, @NonNull AppCompatImageView iconIv,
      @NonNull FrameLayout iconOutside, @NonNull FrameLayout iconParent,
      @NonNull AppCompatImageView ivGradient, @NonNull ScaleTextView locChangeBtn,
      @NonNull ScaleTextView locConfirmBtn, @NonNull LinearLayout locConfirmLyt,
      @NonNull UIText nameTv, @NonNull LinearLayout numbersLyt, @NonNull TextView tempMaxTv,
      @NonNull TextView tempMinTv, @NonNull TextView tempNowTv, @NonNull TextView tempNowUnit) {
    this.rootView = rootView;
    this.bgBlurIv = bgBlurIv;
    this.iconIv = iconIv;
    this.iconOutside = iconOutside;
    this.iconParent = iconParent;
    this.ivGradient = ivGradient;
    this.locChangeBtn = locChangeBtn;
    this.locConfirmBtn = locConfirmBtn;
    this.locConfirmLyt = locConfirmLyt;
    this.nameTv = nameTv;
    this.numbersLyt = numbersLyt;
    this.tempMaxTv = tempMaxTv;
    this.tempMinTv = tempMinTv;
    this.tempNowTv = tempNowTv;
    this.tempNowUnit = tempNowUnit;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherCenterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no parent to resolve the root's layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherCenterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that the value returned is the layout root itself
    // rather than the parent. Attaching is done separately in the next step.
    View root = inflater.inflate(R.layout.weather_center_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherCenterViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first missing
    // view. Lookups stop at the first failure, which means only one missing id is ever reported.
    missingId: {
      id = R.id.bg_blur_iv;
      SimpleDraweeView bgBlurIv = ViewBindings.findChildViewById(rootView, id);
      if (bgBlurIv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      AppCompatImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.icon_outside;
      FrameLayout iconOutside = ViewBindings.findChildViewById(rootView, id);
      if (iconOutside == null) {
        break missingId;
      }

      id = R.id.icon_parent;
      FrameLayout iconParent = ViewBindings.findChildViewById(rootView, id);
      if (iconParent == null) {
        break missingId;
      }

      id = R.id.iv_gradient;
      AppCompatImageView ivGradient = ViewBindings.findChildViewById(rootView, id);
      if (ivGradient == null) {
        break missingId;
      }

      id = R.id.loc_change_btn;
      ScaleTextView locChangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (locChangeBtn == null) {
        break missingId;
      }

      id = R.id.loc_confirm_btn;
      ScaleTextView locConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (locConfirmBtn == null) {
        break missingId;
      }

      id = R.id.loc_confirm_lyt;
      LinearLayout locConfirmLyt = ViewBindings.findChildViewById(rootView, id);
      if (locConfirmLyt == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.numbers_lyt;
      LinearLayout numbersLyt = ViewBindings.findChildViewById(rootView, id);
      if (numbersLyt == null) {
        break missingId;
      }

      id = R.id.temp_max_tv;
      TextView tempMaxTv = ViewBindings.findChildViewById(rootView, id);
      if (tempMaxTv == null) {
        break missingId;
      }

      id = R.id.temp_min_tv;
      TextView tempMinTv = ViewBindings.findChildViewById(rootView, id);
      if (tempMinTv == null) {
        break missingId;
      }

      id = R.id.temp_now_tv;
      TextView tempNowTv = ViewBindings.findChildViewById(rootView, id);
      if (tempNowTv == null) {
        break missingId;
      }

      id = R.id.temp_now_unit;
      TextView tempNowUnit = ViewBindings.findChildViewById(rootView, id);
      if (tempNowUnit == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view. rootView must be a LinearLayoutCompat
      // for this cast to succeed.
      return new WeatherCenterViewBinding((LinearLayoutCompat) rootView, bgBlurIv, iconIv,
          iconOutside, iconParent, ivGradient, locChangeBtn, locConfirmBtn, locConfirmLyt, nameTv,
          numbersLyt, tempMaxTv, tempMinTv, tempNowTv, tempNowUnit);
    }
    // Turns the numeric id into its resource name so that the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
