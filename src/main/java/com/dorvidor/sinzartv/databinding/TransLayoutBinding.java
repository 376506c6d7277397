/*
 * Connects the views of the trans_layout resource to typed fields so callers can reach them
 * without searching the tree themselves. The inflate overloads build the view tree and then pass
 * its root to bind. bind looks up each required child by id, in a fixed order, and only constructs
 * the holder once all of them are found. If any child is missing it throws, and the message names
 * that child's resource. The finished object only holds references; it keeps no other state.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TalkRecyclerView;

/**
 * Holds the root and eleven child views. Every field is final and set once by the private
 * constructor, so instances come only from inflate or bind.
 */
public final class TransLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animView;

  @NonNull
  public final LinearLayout autoPlayBtn;

  @NonNull
  public final AppCompatImageView autoPlayImg;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final ImageView bgImgWave;

  @NonNull
  public final LinearLayout clearBtn;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final TalkRecyclerView mRec;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout toolBar;

  @NonNull
  public final ImageView toolbarLogoImg;

  private TransLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animView, @NonNull LinearLayout autoPlayBtn,
      @NonNull AppCompatImageView autoPlayImg, @NonNull LinearLayout backBtn,
      @NonNull ImageView bgImgWave, @NonNull LinearLayout clearBtn, @NonNull LinearLayout itemView,
      @NonNull TalkRecyclerView mRec, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout toolBar, @NonNull ImageView toolbarLogoImg) {
    this.rootView = rootView;
    this.animView = animView;
    this.autoPlayBtn = autoPlayBtn;
    this.autoPlayImg = autoPlayImg;
    this.backBtn = backBtn;
    this.bgImgWave = bgImgWave;
    this.clearBtn = clearBtn;
    this.itemView = itemView;
    this.mRec = mRec;
    this.scrollView = scrollView;
    this.toolBar = toolBar;
    this.toolbarLogoImg = toolbarLogoImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view starts detached and no parent supplies its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the layout's own root rather
    // than the parent. Attaching afterwards with addView keeps bind working on that root.
    View root = inflater.inflate(R.layout.trans_layout, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching. A break out of this labeled block therefore leaves
    // id holding the first child that was not found, and the code below uses it to name that
    // child.
    missingId: {
      id = R.id.animView;
      LottieAnimationView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.autoPlayBtn;
      LinearLayout autoPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayBtn == null) {
        break missingId;
      }

      id = R.id.autoPlayImg;
      AppCompatImageView autoPlayImg = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayImg == null) {
        break missingId;
      }

      id = R.id.backBtn;
      LinearLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bg_img_wave;
      ImageView bgImgWave = ViewBindings.findChildViewById(rootView, id);
      if (bgImgWave == null) {
        break missingId;
      }

      id = R.id.clearBtn;
      LinearLayout clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.itemView;
      LinearLayout itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.mRec;
      TalkRecyclerView mRec = ViewBindings.findChildViewById(rootView, id);
      if (mRec == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolBar;
      LinearLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.toolbar_logo_img;
      ImageView toolbarLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogoImg == null) {
        break missingId;
      }

      // The cast requires the root of trans_layout to be a ConstraintLayout; a root of any other
      // type would throw ClassCastException here.
      return new TransLayoutBinding((ConstraintLayout) rootView, animView, autoPlayBtn, autoPlayImg,
          backBtn, bgImgWave, clearBtn, itemView, mRec, scrollView, toolBar, toolbarLogoImg);
    }
    // Converts the numeric id to its resource name so the exception names the missing view rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
