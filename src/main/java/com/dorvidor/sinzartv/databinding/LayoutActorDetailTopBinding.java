/*
 * Inflates or wraps the layout_actor_detail_top layout and gives typed access to nine views under
 * its LinearLayout root: the banner image and button row, an add button, a subscribe container
 * with its image and text, and three UIText fields. inflate builds the tree and passes it to bind,
 * which must find all nine in a fixed order before it calls the private constructor. Callers
 * therefore receive either a fully populated binding or an exception naming the first view that
 * was absent.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.TvCanvasButton;
import com.dorvidor.widget.UIText;

public final class LayoutActorDetailTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat bannerButtons;

  @NonNull
  public final SimpleDraweeViewWithLabel bannerImg;

  @NonNull
  public final TvCanvasButton btnAdd;

  @NonNull
  public final ScaleLinearLayout clSubscribe;

  @NonNull
  public final UIText info1;

  @NonNull
  public final UIText movieDetailsTv;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final AppCompatImageView subscribeImg;

  @NonNull
  public final UIText subscribeTv;

  /**
   * Private, so bind is the only caller, and each field is assigned a view that bind has already
   * found.
   */
  private LayoutActorDetailTopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat bannerButtons, @NonNull SimpleDraweeViewWithLabel bannerImg,
      @NonNull TvCanvasButton btnAdd, @NonNull ScaleLinearLayout clSubscribe,
      @NonNull UIText info1, @NonNull UIText movieDetailsTv, @NonNull UIText nameTv,
      @NonNull AppCompatImageView subscribeImg, @NonNull UIText subscribeTv) {
    this.rootView = rootView;
    this.bannerButtons = bannerButtons;
    this.bannerImg = bannerImg;
    this.btnAdd = btnAdd;
    this.clSubscribe = clSubscribe;
    this.info1 = info1;
    this.movieDetailsTv = movieDetailsTv;
    this.nameTv = nameTv;
    this.subscribeImg = subscribeImg;
    this.subscribeTv = subscribeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActorDetailTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActorDetailTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only; the view is attached afterwards by addView when
    // attachToParent is true, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.layout_actor_detail_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActorDetailTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step writes id before searching, which lets the single handler after the block name
      // whichever view broke out. The order matters for the report: if banner_buttons is present
      // but banner_img is missing, id is R.id.banner_img and the seven later ids are never looked
      // up.
      id = R.id.banner_buttons;
      LinearLayoutCompat bannerButtons = ViewBindings.findChildViewById(rootView, id);
      if (bannerButtons == null) {
        break missingId;
      }

      id = R.id.banner_img;
      SimpleDraweeViewWithLabel bannerImg = ViewBindings.findChildViewById(rootView, id);
      if (bannerImg == null) {
        break missingId;
      }

      id = R.id.btn_add;
      TvCanvasButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.cl_subscribe;
      ScaleLinearLayout clSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (clSubscribe == null) {
        break missingId;
      }

      // info1 and the following ids are searched under the root like the earlier ones; a view with
      // a matching id that has a different class fails at the assignment with ClassCastException
      // instead of a break.
      id = R.id.info1;
      UIText info1 = ViewBindings.findChildViewById(rootView, id);
      if (info1 == null) {
        break missingId;
      }

      id = R.id.movieDetailsTv;
      UIText movieDetailsTv = ViewBindings.findChildViewById(rootView, id);
      if (movieDetailsTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.subscribe_img;
      AppCompatImageView subscribeImg = ViewBindings.findChildViewById(rootView, id);
      if (subscribeImg == null) {
        break missingId;
      }

      id = R.id.subscribe_tv;
      UIText subscribeTv = ViewBindings.findChildViewById(rootView, id);
      if (subscribeTv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout, even
      // when every child was found.
      return new LayoutActorDetailTopBinding((LinearLayout) rootView, bannerButtons, bannerImg,
          btnAdd, clSubscribe, info1, movieDetailsTv, nameTv, subscribeImg, subscribeTv);
    }
    // Reached only by a break; getResourceName turns the failing id into its "package:id/name"
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
