/*
 * Binds the views of the activity_toplam_new layout to typed fields, so callers reach them without
 * their own findViewById calls. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up each required child by id, wraps the included voice layout in its own
 * VoiceLayoutBinding, and fails on the first id it cannot find. The instance only holds
 * references: it keeps no other state and changes no view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.MaskableFrameLayout;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Each public field is set once in the private constructor and is never null on an instance
 * returned by bind, so callers may use the fields without checks.
 */
public final class ActivityToplamNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView bgImg;

  @NonNull
  public final UIText currentInfoTv;

  @NonNull
  public final UIText currentMovieTv;

  @NonNull
  public final LinearLayout infoPanel;

  @NonNull
  public final LinearLayout kisimInfoPanel;

  @NonNull
  public final UIText kisimInfoTv;

  @NonNull
  public final UIText kisimMovieTv;

  @NonNull
  public final TvRecyclerViewNew listView;

  @NonNull
  public final MaskableFrameLayout maskBox;

  @NonNull
  public final UIText seriesTitleTv;

  @NonNull
  public final ImageView topCornerImg;

  /**
   * Holds a nested binding for the included voice layout rather than a view; reach that layout's
   * children through this binding's own fields.
   */
  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  private ActivityToplamNewBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView bgImg,
      @NonNull UIText currentInfoTv, @NonNull UIText currentMovieTv, @NonNull LinearLayout infoPanel,
      @NonNull LinearLayout kisimInfoPanel, @NonNull UIText kisimInfoTv,
      @NonNull UIText kisimMovieTv, @NonNull TvRecyclerViewNew listView,
      @NonNull MaskableFrameLayout maskBox, @NonNull UIText seriesTitleTv,
      @NonNull ImageView topCornerImg, @NonNull VoiceLayoutBinding voiceLayout) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.currentInfoTv = currentInfoTv;
    this.currentMovieTv = currentMovieTv;
    this.infoPanel = infoPanel;
    this.kisimInfoPanel = kisimInfoPanel;
    this.kisimInfoTv = kisimInfoTv;
    this.kisimMovieTv = kisimMovieTv;
    this.listView = listView;
    this.maskBox = maskBox;
    this.seriesTitleTv = seriesTitleTv;
    this.topCornerImg = topCornerImg;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind cast from the view it was given; this is the view to pass
    // to setContentView or to add to a container.
    return rootView;
  }

  @NonNull
  public static ActivityToplamNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // params, because LayoutInflater needs a parent to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToplamNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than the parent, while still building layout params from the parent; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_toplam_new, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToplamNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Lookups run in a fixed order, so when several views are absent only the first one in this
    // order is named in the error.
    missingId: {
      id = R.id.bg_img;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // never rootView itself. It returns null if rootView is not a ViewGroup, which ends the
      // block at this first lookup.
      SimpleDraweeView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.current_info_tv;
      UIText currentInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (currentInfoTv == null) {
        break missingId;
      }

      id = R.id.current_movie_tv;
      UIText currentMovieTv = ViewBindings.findChildViewById(rootView, id);
      if (currentMovieTv == null) {
        break missingId;
      }

      id = R.id.info_panel;
      LinearLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.kisim_info_panel;
      LinearLayout kisimInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (kisimInfoPanel == null) {
        break missingId;
      }

      id = R.id.kisim_info_tv;
      UIText kisimInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (kisimInfoTv == null) {
        break missingId;
      }

      id = R.id.kisim_movie_tv;
      UIText kisimMovieTv = ViewBindings.findChildViewById(rootView, id);
      if (kisimMovieTv == null) {
        break missingId;
      }

      id = R.id.list_view;
      TvRecyclerViewNew listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.mask_box;
      MaskableFrameLayout maskBox = ViewBindings.findChildViewById(rootView, id);
      if (maskBox == null) {
        break missingId;
      }

      id = R.id.series_title_tv;
      UIText seriesTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitleTv == null) {
        break missingId;
      }

      id = R.id.top_corner_img;
      ImageView topCornerImg = ViewBindings.findChildViewById(rootView, id);
      if (topCornerImg == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      // Fetched as a plain View because it is the root of an included layout; its children are
      // bound by VoiceLayoutBinding.bind, which can throw for views missing inside it.
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      // The cast throws ClassCastException if the view handed to bind is not a FrameLayout.
      // Arguments must follow the constructor's parameter order; several neighbours share the
      // UIText type, so swapping two of them still compiles but wires fields to the wrong views.
      return new ActivityToplamNewBinding((FrameLayout) rootView, bgImg, currentInfoTv,
          currentMovieTv, infoPanel, kisimInfoPanel, kisimInfoTv, kisimMovieTv, listView, maskBox,
          seriesTitleTv, topCornerImg, binding_voiceLayout);
    }
    // Reached only by a break, so id holds the lookup that failed. getResourceName yields the
    // package:type/entry form, such as com.dorvidor.sinzartv:id/list_view, and throws
    // Resources.NotFoundException for an id unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
