/*
 * Binds the activity_toplam layout to a holder for a detail screen. The holder has a poster and
 * name text, a details button, three ScaleLinearLayout actions with an add image and text, a
 * related list with its title, a vertical scroll container and a nested voice layout binding. The
 * inflate overloads inflate the layout and pass its root to bind. bind resolves thirteen ids
 * strictly in order, wraps the included voice layout in its own binding, and returns a holder with
 * every field non-null. If any id is absent it throws NullPointerException naming the first one
 * missing.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.sinzartv.view.TvVerticalScrollView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivityToplamBinding implements ViewBinding {
  /**
   * FrameLayout because bind casts the layout root to that type; getRoot hands back this same
   * instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnParent;

  @NonNull
  public final AppCompatImageView clAddImage;

  @NonNull
  public final ScaleLinearLayout clAddList;

  @NonNull
  public final UIText clAddText;

  @NonNull
  public final ScaleLinearLayout clSearch;

  @NonNull
  public final ScaleLinearLayout clVip;

  @NonNull
  public final ScaleTextView movieDetailsTv;

  @NonNull
  public final UIText movieNameTv;

  @NonNull
  public final SimpleDraweeView moviePoster;

  @NonNull
  public final TvRecyclerViewNew relatedListView;

  @NonNull
  public final UIText relatedTitle;

  @NonNull
  public final TvVerticalScrollView rootScroll;

  /**
   * A nested binding, not a view: bind builds it from the included view found under
   * R.id.voiceLayout, so its children are reached through this object.
   */
  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  private ActivityToplamBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnParent,
      @NonNull AppCompatImageView clAddImage, @NonNull ScaleLinearLayout clAddList,
      @NonNull UIText clAddText, @NonNull ScaleLinearLayout clSearch,
      @NonNull ScaleLinearLayout clVip, @NonNull ScaleTextView movieDetailsTv,
      @NonNull UIText movieNameTv, @NonNull SimpleDraweeView moviePoster,
      @NonNull TvRecyclerViewNew relatedListView, @NonNull UIText relatedTitle,
      @NonNull TvVerticalScrollView rootScroll, @NonNull VoiceLayoutBinding voiceLayout) {
    this.rootView = rootView;
    this.btnParent = btnParent;
    this.clAddImage = clAddImage;
    this.clAddList = clAddList;
    this.clAddText = clAddText;
    this.clSearch = clSearch;
    this.clVip = clVip;
    this.movieDetailsTv = movieDetailsTv;
    this.movieNameTv = movieNameTv;
    this.moviePoster = moviePoster;
    this.relatedListView = relatedListView;
    this.relatedTitle = relatedTitle;
    this.rootScroll = rootScroll;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToplamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToplamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the layout root as the return value.
    // The manual addView runs only for attachToParent true and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_toplam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToplamBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups proceed in a fixed sequence and each assigns id first. With btn_parent and
      // cl_add_image present but cl_add_list absent, the break occurs with id equal to
      // R.id.cl_add_list, and none of the later ten ids are checked.
      id = R.id.btn_parent;
      LinearLayout btnParent = ViewBindings.findChildViewById(rootView, id);
      if (btnParent == null) {
        break missingId;
      }

      id = R.id.cl_add_image;
      AppCompatImageView clAddImage = ViewBindings.findChildViewById(rootView, id);
      if (clAddImage == null) {
        break missingId;
      }

      id = R.id.cl_add_list;
      ScaleLinearLayout clAddList = ViewBindings.findChildViewById(rootView, id);
      if (clAddList == null) {
        break missingId;
      }

      id = R.id.cl_add_text;
      UIText clAddText = ViewBindings.findChildViewById(rootView, id);
      if (clAddText == null) {
        break missingId;
      }

      id = R.id.cl_search;
      ScaleLinearLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.cl_vip;
      ScaleLinearLayout clVip = ViewBindings.findChildViewById(rootView, id);
      if (clVip == null) {
        break missingId;
      }

      id = R.id.movieDetailsTv;
      ScaleTextView movieDetailsTv = ViewBindings.findChildViewById(rootView, id);
      if (movieDetailsTv == null) {
        break missingId;
      }

      id = R.id.movieNameTv;
      UIText movieNameTv = ViewBindings.findChildViewById(rootView, id);
      if (movieNameTv == null) {
        break missingId;
      }

      id = R.id.movie_poster;
      SimpleDraweeView moviePoster = ViewBindings.findChildViewById(rootView, id);
      if (moviePoster == null) {
        break missingId;
      }

      id = R.id.relatedListView;
      TvRecyclerViewNew relatedListView = ViewBindings.findChildViewById(rootView, id);
      if (relatedListView == null) {
        break missingId;
      }

      id = R.id.related_title;
      UIText relatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (relatedTitle == null) {
        break missingId;
      }

      id = R.id.root_scroll;
      TvVerticalScrollView rootScroll = ViewBindings.findChildViewById(rootView, id);
      if (rootScroll == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      // The included voice layout is found as a plain View and handed to VoiceLayoutBinding.bind.
      // A missing include exits through the shared throw with R.id.voiceLayout as the reported id.
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      // Constructed only after all thirteen lookups succeed. The root cast to FrameLayout throws
      // ClassCastException if the layout root is another type.
      return new ActivityToplamBinding((FrameLayout) rootView, btnParent, clAddImage, clAddList,
          clAddText, clSearch, clVip, movieDetailsTv, movieNameTv, moviePoster, relatedListView,
          relatedTitle, rootScroll, binding_voiceLayout);
    }
    // Maps the id held at the break to its resource name, so the message identifies which required
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
