/*
 * Binds item_type_one_layout, whose root is a RoundFrameLayout exposed both through getRoot() and
 * as pBox. The root must contain a banner UltraViewPager, a ScaleLinearLayout clPlay with a UIText
 * clPlayTv, two RoundFrameLayout boxes and two AppCompatImageViews. Both inflate overloads pass
 * the inflated root to bind, which looks up the seven children in field order and builds the
 * binding only if all are found; the first missing one is named in a thrown NullPointerException.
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
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;
import com.kproduce.roundcorners.RoundFrameLayout;
import com.tmall.ultraviewpager.UltraViewPager;

public final class ItemTypeOneLayoutBinding implements ViewBinding {
  @NonNull
  private final RoundFrameLayout rootView;

  @NonNull
  public final UltraViewPager bannerPager;

  @NonNull
  public final ScaleLinearLayout clPlay;

  @NonNull
  public final UIText clPlayTv;

  /**
   * A child box found by id, unlike pBox, which is the root itself.
   */
  @NonNull
  public final RoundFrameLayout leftBox;

  @NonNull
  public final AppCompatImageView leftImg;

  /**
   * Assigned the cast root in bind, so it is the same object as rootView.
   */
  @NonNull
  public final RoundFrameLayout pBox;

  @NonNull
  public final RoundFrameLayout rightBox;

  @NonNull
  public final AppCompatImageView rightImg;

  private ItemTypeOneLayoutBinding(@NonNull RoundFrameLayout rootView,
      @NonNull UltraViewPager bannerPager, @NonNull ScaleLinearLayout clPlay,
      @NonNull UIText clPlayTv, @NonNull RoundFrameLayout leftBox,
      @NonNull AppCompatImageView leftImg, @NonNull RoundFrameLayout pBox,
      @NonNull RoundFrameLayout rightBox, @NonNull AppCompatImageView rightImg) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.clPlay = clPlay;
    this.clPlayTv = clPlayTv;
    this.leftBox = leftBox;
    this.leftImg = leftImg;
    this.pBox = pBox;
    this.rightBox = rightBox;
    this.rightImg = rightImg;
  }

  @Override
  @NonNull
  public RoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeOneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeOneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root rather than parent, so bind sees
    // the expected children; parent still shapes the layout params.
    View root = inflater.inflate(R.layout.item_type_one_layout, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeOneLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The lookup order is bannerPager, cl_play, cl_play_tv, leftBox, leftImg, rightBox, rightImg;
    // with several missing, for example leftImg and rightBox, the message names leftImg.
    missingId: {
      id = R.id.bannerPager;
      UltraViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.cl_play;
      ScaleLinearLayout clPlay = ViewBindings.findChildViewById(rootView, id);
      if (clPlay == null) {
        break missingId;
      }

      id = R.id.cl_play_tv;
      UIText clPlayTv = ViewBindings.findChildViewById(rootView, id);
      if (clPlayTv == null) {
        break missingId;
      }

      id = R.id.leftBox;
      RoundFrameLayout leftBox = ViewBindings.findChildViewById(rootView, id);
      if (leftBox == null) {
        break missingId;
      }

      id = R.id.leftImg;
      AppCompatImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      // Taken from the root by cast, between the left and right lookups, and never reported
      // through the missing-id path; a root that is not a RoundFrameLayout throws
      // ClassCastException.
      RoundFrameLayout pBox = (RoundFrameLayout) rootView;

      id = R.id.rightBox;
      RoundFrameLayout rightBox = ViewBindings.findChildViewById(rootView, id);
      if (rightBox == null) {
        break missingId;
      }

      id = R.id.rightImg;
      AppCompatImageView rightImg = ViewBindings.findChildViewById(rootView, id);
      if (rightImg == null) {
        break missingId;
      }

      return new ItemTypeOneLayoutBinding((RoundFrameLayout) rootView, bannerPager, clPlay,
          clPlayTv, leftBox, leftImg, pBox, rightBox, rightImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
