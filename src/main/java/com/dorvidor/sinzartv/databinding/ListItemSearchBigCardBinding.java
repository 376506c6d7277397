/*
 * Binds the list_item_search_big_card layout, rooted at a LinearLayout, to fourteen child views:
 * text views, a cover image, two divider views, two nested LinearLayouts, a CardView, a
 * DynamicTagFlowView and a VideoView. Both inflate methods end in bind, which looks up every child
 * once by id, in a fixed order, and stores it in a final field. The binding is built only when all
 * fourteen lookups succeed. Otherwise bind throws a NullPointerException naming the first absent
 * id, so callers never get a binding with null fields.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.DynamicTagFlowView;
import com.dorvidor.widget.UIText;

import xyz.doikki.videoplayer.player.VideoView;

public final class ListItemSearchBigCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UIText actorTv;

  @NonNull
  public final AppCompatImageView coverIv;

  @NonNull
  public final UIText descTv;

  /**
   * Typed as plain View, like yearDivider, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View durationDivider;

  @NonNull
  public final UIText durationTv;

  @NonNull
  public final UIText genreTv;

  /**
   * One of two nested LinearLayouts besides the root; variantContainer is the other. Each is found
   * by its own id, so neither is the root itself.
   */
  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final CardView maskCardView;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final DynamicTagFlowView tagsLine1;

  @NonNull
  public final LinearLayout variantContainer;

  /**
   * Taken from the xyz.doikki videoplayer library. The binding only holds the reference and
   * neither starts nor releases playback; that is left to whoever uses the binding.
   */
  @NonNull
  public final VideoView videoView;

  @NonNull
  public final View yearDivider;

  @NonNull
  public final UIText yearTv;

  private ListItemSearchBigCardBinding(@NonNull LinearLayout rootView, @NonNull UIText actorTv,
      @NonNull AppCompatImageView coverIv, @NonNull UIText descTv, @NonNull View durationDivider,
      @NonNull UIText durationTv, @NonNull UIText genreTv, @NonNull LinearLayout infoContainer,
      @NonNull CardView maskCardView, @NonNull UIText nameTv,
      @NonNull DynamicTagFlowView tagsLine1, @NonNull LinearLayout variantContainer,
      @NonNull VideoView videoView, @NonNull View yearDivider, @NonNull UIText yearTv) {
    this.rootView = rootView;
    this.actorTv = actorTv;
    this.coverIv = coverIv;
    this.descTv = descTv;
    this.durationDivider = durationDivider;
    this.durationTv = durationTv;
    this.genreTv = genreTv;
    this.infoContainer = infoContainer;
    this.maskCardView = maskCardView;
    this.nameTv = nameTv;
    this.tagsLine1 = tagsLine1;
    this.variantContainer = variantContainer;
    this.videoView = videoView;
    this.yearDivider = yearDivider;
    this.yearTv = yearTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as LinearLayout, so callers can use it without a cast.
    return rootView;
  }

  @NonNull
  public static ListItemSearchBigCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the card root is inflated without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchBigCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then attaches through addView, so the binding always wraps the card
    // root. When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.list_item_search_big_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchBigCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run from actor_tv to year_tv, so when several children are absent the reported id is
    // the earliest in that sequence. For example, if both genre_tv and year_tv are missing, the
    // message names genre_tv.
    missingId: {
      id = R.id.actor_tv;
      UIText actorTv = ViewBindings.findChildViewById(rootView, id);
      if (actorTv == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      AppCompatImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      UIText descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.duration_divider;
      // findChildViewById is generic, so the plain View type here accepts whatever view carries
      // duration_divider.
      View durationDivider = ViewBindings.findChildViewById(rootView, id);
      if (durationDivider == null) {
        break missingId;
      }

      id = R.id.duration_tv;
      UIText durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.genre_tv;
      UIText genreTv = ViewBindings.findChildViewById(rootView, id);
      if (genreTv == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.mask_card_view;
      CardView maskCardView = ViewBindings.findChildViewById(rootView, id);
      if (maskCardView == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.tags_line_1;
      DynamicTagFlowView tagsLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tagsLine1 == null) {
        break missingId;
      }

      id = R.id.variant_container;
      LinearLayout variantContainer = ViewBindings.findChildViewById(rootView, id);
      if (variantContainer == null) {
        break missingId;
      }

      // The only id in camelCase among these snake_case ids; it must match the layout exactly or
      // the lookup breaks out here.
      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.year_divider;
      View yearDivider = ViewBindings.findChildViewById(rootView, id);
      if (yearDivider == null) {
        break missingId;
      }

      id = R.id.year_tv;
      UIText yearTv = ViewBindings.findChildViewById(rootView, id);
      if (yearTv == null) {
        break missingId;
      }

      // The root is cast only after all fourteen children are found, so a root that is not a
      // LinearLayout throws ClassCastException instead of the missing-view error.
      return new ListItemSearchBigCardBinding((LinearLayout) rootView, actorTv, coverIv, descTv,
          durationDivider, durationTv, genreTv, infoContainer, maskCardView, nameTv, tagsLine1,
          variantContainer, videoView, yearDivider, yearTv);
    }
    // getResourceName turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
