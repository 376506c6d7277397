/*
 * Binds R.layout.activity_actor_gallery, a ConstraintLayout screen, to ten final view fields.
 * Construction follows one path: inflate builds the tree without attaching it, optionally adds it
 * to a parent, and then calls bind, which searches the root's children for each id in a fixed
 * order. Views found in the tree are used as they are; nothing is created for a missing one, and
 * the first absent id stops binding with a NullPointerException. Among the views are a preview
 * image with its container, left and right RoundFrameLayout boxes with their images, a
 * TvRecyclerView and a loading row.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.kproduce.roundcorners.RoundFrameLayout;

public final class ActivityActorGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout arrowLayout;

  @NonNull
  public final LinearLayout imgContainer;

  @NonNull
  public final AppCompatImageView imgPreview;

  @NonNull
  public final RoundFrameLayout leftBox;

  @NonNull
  public final AppCompatImageView leftImg;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  @NonNull
  public final TvRecyclerView recyclerview;

  @NonNull
  public final RoundFrameLayout rightBox;

  @NonNull
  public final AppCompatImageView rightImg;

  private ActivityActorGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout arrowLayout, @NonNull LinearLayout imgContainer,
      @NonNull AppCompatImageView imgPreview, @NonNull RoundFrameLayout leftBox,
      @NonNull AppCompatImageView leftImg, @NonNull LinearLayout moreBox,
      @NonNull ProgressBar moreLoading, @NonNull TvRecyclerView recyclerview,
      @NonNull RoundFrameLayout rightBox, @NonNull AppCompatImageView rightImg) {
    this.rootView = rootView;
    this.arrowLayout = arrowLayout;
    this.imgContainer = imgContainer;
    this.imgPreview = imgPreview;
    this.leftBox = leftBox;
    this.leftImg = leftImg;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
    this.recyclerview = recyclerview;
    this.rightBox = rightBox;
    this.rightImg = rightImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActorGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, for callers that will place the root themselves, for example with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActorGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; attaching is done by the addView call below. That
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_actor_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActorGalleryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its id is reported below.
    int id;
    // Every lookup uses ViewBindings.findChildViewById, which searches below rootView rather than
    // matching rootView itself.
    missingId: {
      id = R.id.arrowLayout;
      FrameLayout arrowLayout = ViewBindings.findChildViewById(rootView, id);
      if (arrowLayout == null) {
        break missingId;
      }

      // This id is img_container, while the field is named imgContainer; a change to the XML id
      // has to be made on this line.
      id = R.id.img_container;
      LinearLayout imgContainer = ViewBindings.findChildViewById(rootView, id);
      if (imgContainer == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      AppCompatImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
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

      id = R.id.moreBox;
      LinearLayout moreBox = ViewBindings.findChildViewById(rootView, id);
      if (moreBox == null) {
        break missingId;
      }

      id = R.id.moreLoading;
      ProgressBar moreLoading = ViewBindings.findChildViewById(rootView, id);
      if (moreLoading == null) {
        break missingId;
      }

      // The TvRecyclerView is required, like every other child here; a layout without it cannot be
      // bound at all.
      id = R.id.recyclerview;
      TvRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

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

      // The cast requires the layout root to be a ConstraintLayout and throws ClassCastException
      // otherwise. The arguments follow the constructor's parameter order, so adding a view means
      // changing both places.
      return new ActivityActorGalleryBinding((ConstraintLayout) rootView, arrowLayout, imgContainer,
          imgPreview, leftBox, leftImg, moreBox, moreLoading, recyclerview, rightBox, rightImg);
    }
    // The message names the first id that failed. For example, if only rightImg is absent, nine
    // lookups succeed and the tenth breaks out, and the message ends with a resource name of the
    // form package:id/rightImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
