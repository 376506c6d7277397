/*
 * Binds the kids timeout dialog layout. inflate builds R.layout.dialog_kids_timeout, attaching by
 * hand afterwards if asked, then passes the root to bind. bind finds four required child views in
 * a fixed order before casting the root to FrameLayout. Any view missing from the layout stops
 * bind with a NullPointerException naming the first missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class DialogKidsTimeoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText btnConfirm;

  @NonNull
  public final AppCompatImageView imgMascot;

  @NonNull
  public final UIText tvDuration;

  @NonNull
  public final UIText tvTitle;

  private DialogKidsTimeoutBinding(@NonNull FrameLayout rootView, @NonNull UIText btnConfirm,
      @NonNull AppCompatImageView imgMascot, @NonNull UIText tvDuration,
      @NonNull UIText tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.imgMascot = imgMascot;
    this.tvDuration = tvDuration;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKidsTimeoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root carries no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKidsTimeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_kids_timeout, parent, false);
    // Requires a non-null parent when true; the view is added after inflation because inflate was
    // told not to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKidsTimeoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookup order below fixes which id is reported when several are missing: a layout lacking
    // both tv_duration and tv_title reports tv_duration.
    missingId: {
      id = R.id.btn_confirm;
      UIText btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.img_mascot;
      AppCompatImageView imgMascot = ViewBindings.findChildViewById(rootView, id);
      if (imgMascot == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      UIText tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_title;
      UIText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout.
      return new DialogKidsTimeoutBinding((FrameLayout) rootView, btnConfirm, imgMascot,
          tvDuration, tvTitle);
    }
    // Converts the numeric id to its resource name so the message shows the layout id rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
