/*
 * Holds typed references to the eight required child views of the studio detail header layout,
 * whose root is a LinearLayout. Both inflate overloads build the view tree and then hand it to
 * bind; a caller that already has the inflated view can call bind directly. bind looks up each
 * child by id in a fixed order and either builds the binding or throws, so no field of a
 * constructed instance is null. Every field is final and set once in the constructor, so one
 * instance stays tied to one view tree.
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

public final class LayoutStudioDetailTopBinding implements ViewBinding {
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
  public final UIText movieDetailsTv;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final AppCompatImageView subscribeImg;

  @NonNull
  public final UIText subscribeTv;

  /**
   * Private, so instances come only from bind, after every child view has been found.
   */
  private LayoutStudioDetailTopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat bannerButtons, @NonNull SimpleDraweeViewWithLabel bannerImg,
      @NonNull TvCanvasButton btnAdd, @NonNull ScaleLinearLayout clSubscribe,
      @NonNull UIText movieDetailsTv, @NonNull UIText nameTv, @NonNull AppCompatImageView subscribeImg,
      @NonNull UIText subscribeTv) {
    this.rootView = rootView;
    this.bannerButtons = bannerButtons;
    this.bannerImg = bannerImg;
    this.btnAdd = btnAdd;
    this.clSubscribe = clSubscribe;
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
  public static LayoutStudioDetailTopBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater turns no layout attributes of the root element into layout
    // params, so the caller supplies them when adding the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStudioDetailTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params that match the parent's
    // type without adding the view. Attaching separately below means bind always receives the
    // layout's own root; with true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.layout_studio_detail_top, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStudioDetailTopBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // A null lookup breaks to the throw below with id still holding that view's id. For example,
    // if banner_buttons is found but banner_img is not, id is R.id.banner_img and the six later
    // ids are never searched.
    missingId: {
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

      // The cast throws ClassCastException if the given view is not a LinearLayout.
      return new LayoutStudioDetailTopBinding((LinearLayout) rootView, bannerButtons, bannerImg,
          btnAdd, clSubscribe, movieDetailsTv, nameTv, subscribeImg, subscribeTv);
    }
    // getResourceName gives the full package:type/entry name, so the message shows the readable id
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
