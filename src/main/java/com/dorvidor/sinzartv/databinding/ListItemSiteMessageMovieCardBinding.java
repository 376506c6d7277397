/*
 * Inflates or binds the site-message movie card and exposes its cover image, name, tag-flow, tags,
 * time and title views as typed fields on a ScaleLinearLayout root. Both inflate overloads finish
 * in bind, which looks up the six children one by one under the root. It creates the holder only
 * after all six are non-null. A missing child stops the search at once and becomes a
 * NullPointerException carrying that child's resource name.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.CoverImageView;
import com.dorvidor.widget.DynamicTagFlowView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.UIText2;

public final class ListItemSiteMessageMovieCardBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final CoverImageView coverIv;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final DynamicTagFlowView tagsLine1;

  @NonNull
  public final UIText tagsTv;

  @NonNull
  public final AppCompatTextView timeTv;

  @NonNull
  public final UIText2 titleTv;

  private ListItemSiteMessageMovieCardBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull CoverImageView coverIv, @NonNull UIText nameTv,
      @NonNull DynamicTagFlowView tagsLine1, @NonNull UIText tagsTv,
      @NonNull AppCompatTextView timeTv, @NonNull UIText2 titleTv) {
    this.rootView = rootView;
    this.coverIv = coverIv;
    this.nameTv = nameTv;
    this.tagsLine1 = tagsLine1;
    this.tagsTv = tagsTv;
    this.timeTv = timeTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSiteMessageMovieCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSiteMessageMovieCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only as a source of layout params here. The item is added to it afterwards
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_site_message_movie_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSiteMessageMovieCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order and each stores its id first. If cover_iv and name_tv exist but
    // tags_line_1 does not, the break leaves id at tags_line_1 and the later views are never
    // searched.
    missingId: {
      id = R.id.cover_iv;
      CoverImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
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

      id = R.id.tags_tv;
      UIText tagsTv = ViewBindings.findChildViewById(rootView, id);
      if (tagsTv == null) {
        break missingId;
      }

      id = R.id.time_tv;
      AppCompatTextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText2 titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ScaleLinearLayout. Any other type
      // makes this line throw ClassCastException instead of the missing-view error.
      return new ListItemSiteMessageMovieCardBinding((ScaleLinearLayout) rootView, coverIv, nameTv,
          tagsLine1, tagsTv, timeTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
