/*
 * Wraps the new_content_item_child_grid layout, a ScaleLinearLayout root holding an image, a name
 * text, an aspect-ratio frame, a score text, a tag flow view and a vip image. inflate creates the
 * tree against an optional parent and passes it to bind. bind checks six child ids in a fixed
 * order and stops at the first one that is absent. The root is exposed twice, through getRoot and
 * through viewIdInChildList, and both return the same object.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.AspectRatioFrameLayout;
import com.dorvidor.widget.DynamicTagFlowView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText2;
import com.facebook.drawee.view.SimpleDraweeView;

public final class NewContentItemChildGridBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final SimpleDraweeView imageSdv;

  @NonNull
  public final UIText2 nameTv;

  @NonNull
  public final AspectRatioFrameLayout ratioBox;

  @NonNull
  public final AppCompatTextView scoreTv;

  @NonNull
  public final DynamicTagFlowView tagView;

  /**
   * This is the same object as rootView. It is not looked up by id, so it can never be the cause
   * of a missing-view error.
   */
  @NonNull
  public final ScaleLinearLayout viewIdInChildList;

  @NonNull
  public final AppCompatImageView vipIv;

  private NewContentItemChildGridBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull SimpleDraweeView imageSdv, @NonNull UIText2 nameTv,
      @NonNull AspectRatioFrameLayout ratioBox, @NonNull AppCompatTextView scoreTv,
      @NonNull DynamicTagFlowView tagView, @NonNull ScaleLinearLayout viewIdInChildList,
      @NonNull AppCompatImageView vipIv) {
    this.rootView = rootView;
    this.imageSdv = imageSdv;
    this.nameTv = nameTv;
    this.ratioBox = ratioBox;
    this.scoreTv = scoreTv;
    this.tagView = tagView;
    this.viewIdInChildList = viewIdInChildList;
    this.vipIv = vipIv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemChildGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemChildGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives the root layout params from parent without adding
    // it. The addView below adds it only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.new_content_item_child_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemChildGridBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order image_sdv, name_tv, ratioBox, score_tv, tag_view, vip_iv, and only
    // the first absent one is reported. For example, with score_tv and vip_iv both missing, the
    // exception names score_tv.
    missingId: {
      id = R.id.image_sdv;
      SimpleDraweeView imageSdv = ViewBindings.findChildViewById(rootView, id);
      if (imageSdv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText2 nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.ratioBox;
      AspectRatioFrameLayout ratioBox = ViewBindings.findChildViewById(rootView, id);
      if (ratioBox == null) {
        break missingId;
      }

      id = R.id.score_tv;
      AppCompatTextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.tag_view;
      DynamicTagFlowView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // This step takes the root by cast rather than by id, so it has no null check. A root that
      // is not a ScaleLinearLayout throws ClassCastException here, before vip_iv is even searched.
      ScaleLinearLayout viewIdInChildList = (ScaleLinearLayout) rootView;

      id = R.id.vip_iv;
      AppCompatImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      return new NewContentItemChildGridBinding((ScaleLinearLayout) rootView, imageSdv, nameTv,
          ratioBox, scoreTv, tagView, viewIdInChildList, vipIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
