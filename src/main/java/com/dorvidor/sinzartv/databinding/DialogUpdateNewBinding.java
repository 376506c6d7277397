/*
 * Binds the dialog_update_new layout to nine child views under a ConstraintLayout root: six UIText
 * views, a ScaleTextView, a LinearLayout and an AppCompatImageView. Creation goes through inflate,
 * which always ends in bind, or through bind on an already inflated view; bind is the only caller
 * of the private constructor, so every field is non-null on any instance.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class DialogUpdateNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIText btnUpdateLater;

  @NonNull
  public final UIText btnUpdateNow;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final AppCompatImageView imgMascot;

  @NonNull
  public final UIText tvDetail;

  @NonNull
  public final ScaleTextView tvSkip;

  @NonNull
  public final UIText tvTimeBadge;

  @NonNull
  public final UIText tvTitle;

  @NonNull
  public final UIText tvVersion;

  /**
   * Six parameters share the UIText type, so the compiler cannot catch a swapped pair; keep this
   * order matched with the arguments passed in bind.
   */
  private DialogUpdateNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIText btnUpdateLater, @NonNull UIText btnUpdateNow, @NonNull LinearLayout cardView,
      @NonNull AppCompatImageView imgMascot, @NonNull UIText tvDetail,
      @NonNull ScaleTextView tvSkip, @NonNull UIText tvTimeBadge, @NonNull UIText tvTitle,
      @NonNull UIText tvVersion) {
    this.rootView = rootView;
    this.btnUpdateLater = btnUpdateLater;
    this.btnUpdateNow = btnUpdateNow;
    this.cardView = cardView;
    this.imgMascot = imgMascot;
    this.tvDetail = tvDetail;
    this.tvSkip = tvSkip;
    this.tvTimeBadge = tvTimeBadge;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned detached and without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is false even when attachToParent is true, so this
    // returns the inflated ConstraintLayout rather than parent, which is what bind needs to cast.
    View root = inflater.inflate(R.layout.dialog_update_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    // Views are checked in alphabetical id order; the first absent one decides the error, so a
    // layout lacking both tv_detail and tv_version reports tv_detail.
    missingId: {
      id = R.id.btn_update_later;
      UIText btnUpdateLater = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateLater == null) {
        break missingId;
      }

      id = R.id.btn_update_now;
      UIText btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.card_view;
      LinearLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.img_mascot;
      AppCompatImageView imgMascot = ViewBindings.findChildViewById(rootView, id);
      if (imgMascot == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      UIText tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      ScaleTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_time_badge;
      UIText tvTimeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeBadge == null) {
        break missingId;
      }

      id = R.id.tv_title;
      UIText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      UIText tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast assumes the layout's top element is
      // a ConstraintLayout.
      return new DialogUpdateNewBinding((ConstraintLayout) rootView, btnUpdateLater, btnUpdateNow,
          cardView, imgMascot, tvDetail, tvSkip, tvTimeBadge, tvTitle, tvVersion);
    }
    // The thrown message joins a fixed prefix with the package:type/entry name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
