/*
 * Binds the new_content_item_child_grid_simple layout: a ScaleLinearLayout root with an image, a
 * name text, an aspect-ratio frame, a score text and a vip image. It holds the same fields as the
 * grid item binding except the tag flow view. inflate creates the tree against an optional parent
 * and calls bind. bind resolves five children by id, stops at the first one missing, and exposes
 * the root through both getRoot and viewIdInChildList.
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
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText2;
import com.facebook.drawee.view.SimpleDraweeView;

public final class NewContentItemChildGridSimpleBinding implements ViewBinding {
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

  /**
   * Refers to the root view itself, not to a child, so callers holding this binding can reach the
   * root under either name.
   */
  @NonNull
  public final ScaleLinearLayout viewIdInChildList;

  @NonNull
  public final AppCompatImageView vipIv;

  private NewContentItemChildGridSimpleBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull SimpleDraweeView imageSdv, @NonNull UIText2 nameTv,
      @NonNull AspectRatioFrameLayout ratioBox, @NonNull AppCompatTextView scoreTv,
      @NonNull ScaleLinearLayout viewIdInChildList, @NonNull AppCompatImageView vipIv) {
    this.rootView = rootView;
    this.imageSdv = imageSdv;
    this.nameTv = nameTv;
    this.ratioBox = ratioBox;
    this.scoreTv = scoreTv;
    this.viewIdInChildList = viewIdInChildList;
    this.vipIv = vipIv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemChildGridSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemChildGridSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. The root is
    // added to it below only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.new_content_item_child_grid_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemChildGridSimpleBinding bind(@NonNull View rootView) {
    int id;
    // Children are searched in the order image_sdv, name_tv, ratioBox, score_tv, vip_iv. If, say,
    // name_tv and vip_iv are both absent, the break at name_tv leaves id pointing to name_tv, and
    // that is the name reported.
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

      // Because the root is taken by cast and not by id, it needs no null check. A root of another
      // type throws ClassCastException here.
      ScaleLinearLayout viewIdInChildList = (ScaleLinearLayout) rootView;

      id = R.id.vip_iv;
      AppCompatImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      return new NewContentItemChildGridSimpleBinding((ScaleLinearLayout) rootView, imageSdv,
          nameTv, ratioBox, scoreTv, viewIdInChildList, vipIv);
    }
    // Converts the numeric id left by the failed lookup into its resource name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
