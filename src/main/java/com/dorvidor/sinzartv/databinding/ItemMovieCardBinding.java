/*
 * Binds item_movie_card, a ScaleLinearLayout card holding a poster image, a name, a score,
 * progress text, a VIP icon and an aspect-ratio frame. bind walks six child IDs in a fixed order,
 * storing each ID before its lookup so that a null result can be reported by name. The binding is
 * built only when all six views exist. The root appears twice, as getRoot and as
 * viewIdInChildList.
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
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.UIText2;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemMovieCardBinding implements ViewBinding {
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
  public final UIText tvProgress;

  @NonNull
  public final ScaleLinearLayout viewIdInChildList;

  @NonNull
  public final AppCompatImageView vipIv;

  private ItemMovieCardBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull SimpleDraweeView imageSdv, @NonNull UIText2 nameTv,
      @NonNull AspectRatioFrameLayout ratioBox, @NonNull AppCompatTextView scoreTv,
      @NonNull UIText tvProgress, @NonNull ScaleLinearLayout viewIdInChildList,
      @NonNull AppCompatImageView vipIv) {
    this.rootView = rootView;
    this.imageSdv = imageSdv;
    this.nameTv = nameTv;
    this.ratioBox = ratioBox;
    this.scoreTv = scoreTv;
    this.tvProgress = tvProgress;
    this.viewIdInChildList = viewIdInChildList;
    this.vipIv = vipIv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMovieCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMovieCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching, when asked, is a separate addView
    // call and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_movie_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMovieCardBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error. If name_tv and vip_iv are both absent, the block stops at
    // name_tv, and that is the ID reported.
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

      id = R.id.tv_progress;
      UIText tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // This is the root cast, not a lookup, so it sits between lookups without changing id.
      ScaleLinearLayout viewIdInChildList = (ScaleLinearLayout) rootView;

      // The VIP icon is required like the other views. A layout without vip_iv fails bind even if
      // every other view is present.
      id = R.id.vip_iv;
      AppCompatImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      // This line is reached only when all six lookups returned non-null views.
      return new ItemMovieCardBinding((ScaleLinearLayout) rootView, imageSdv, nameTv, ratioBox,
          scoreTv, tvProgress, viewIdInChildList, vipIv);
    }
    // getResourceName turns the numeric ID into its full name, such as the package, the type id
    // and the entry score_tv, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
