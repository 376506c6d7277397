/*
 * Holds typed references to the views of the activity_details layout, so callers reach them
 * without repeated findViewById calls. Callers either inflate the layout through one of the
 * inflate overloads, both of which end in bind, or pass an already inflated root to bind directly.
 * bind looks up every required id in a fixed order and wraps the included voiceLayout in its own
 * VoiceLayoutBinding. It builds the instance only once every lookup has succeeded. A missing view
 * stops the process with a NullPointerException naming that view's resource, so no instance ever
 * holds a null field.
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
import com.dorvidor.widget.ScaleImageView;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.TabView;
import com.dorvidor.widget.TvCanvasButton;
import com.dorvidor.widget.TvScrollContainer;
import com.dorvidor.widget.TvSeasonCanvasRowView;
import com.dorvidor.widget.UIText;

import xyz.doikki.widget.videoview.DanmukuVideoView;

/**
 * Implements ViewBinding, so generic code can call getRoot without knowing this layout; all fields
 * are final and are set once by the private constructor.
 */
public final class ActivityDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to FrameLayout;
   * bind casts the root to that type when it builds the instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TvRecyclerViewNew actorRecyclerView;

  @NonNull
  public final UIText actorTitle;

  @NonNull
  public final ScaleImageView adIv;

  @NonNull
  public final TvCanvasButton btnAdd;

  @NonNull
  public final TvCanvasButton btnFeedback;

  @NonNull
  public final TvCanvasButton btnNewTheme;

  @NonNull
  public final LinearLayout btnParent;

  @NonNull
  public final TvCanvasButton btnPlay;

  @NonNull
  public final TvCanvasButton btnSearch;

  @NonNull
  public final TvCanvasButton btnSubscribe;

  @NonNull
  public final TvCanvasButton btnVip;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final UIText durationTv;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout infoView;

  @NonNull
  public final UIText kisimLabelTv1;

  @NonNull
  public final TvSeasonCanvasRowView listKisim;

  @NonNull
  public final TvSeasonCanvasRowView listKisimGroup;

  @NonNull
  public final TvSeasonCanvasRowView listSeason;

  @NonNull
  public final TvSeasonCanvasRowView listVariant;

  @NonNull
  public final ScaleTextView movieDetailsTv;

  @NonNull
  public final UIText movieNameTv;

  @NonNull
  public final UIText movieTagsTv;

  @NonNull
  public final TvRecyclerViewNew relatedListView;

  @NonNull
  public final UIText relatedTitle;

  @NonNull
  public final TvScrollContainer rootScroll;

  @NonNull
  public final UIText score;

  @NonNull
  public final TabView tabView;

  @NonNull
  public final LinearLayout tagsContainer;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final AppCompatImageView typeIv;

  @NonNull
  public final LinearLayout typeTipsView;

  @NonNull
  public final DanmukuVideoView videoView;

  /**
   * Unlike the other fields this is a nested binding, not a view. The included voiceLayout view is
   * looked up as a plain View and passed to VoiceLayoutBinding.bind, so its children are reached
   * through this object.
   */
  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  /**
   * Private so that bind is the only way to create an instance. bind calls it only after every
   * lookup has returned non-null, which is what makes the NonNull annotations on the fields hold.
   */
  private ActivityDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull TvRecyclerViewNew actorRecyclerView, @NonNull UIText actorTitle,
      @NonNull ScaleImageView adIv, @NonNull TvCanvasButton btnAdd,
      @NonNull TvCanvasButton btnFeedback, @NonNull TvCanvasButton btnNewTheme,
      @NonNull LinearLayout btnParent, @NonNull TvCanvasButton btnPlay,
      @NonNull TvCanvasButton btnSearch, @NonNull TvCanvasButton btnSubscribe,
      @NonNull TvCanvasButton btnVip, @NonNull FrameLayout contentFrame,
      @NonNull UIText durationTv, @NonNull LinearLayout infoLayout, @NonNull LinearLayout infoView,
      @NonNull UIText kisimLabelTv1, @NonNull TvSeasonCanvasRowView listKisim,
      @NonNull TvSeasonCanvasRowView listKisimGroup, @NonNull TvSeasonCanvasRowView listSeason,
      @NonNull TvSeasonCanvasRowView listVariant, @NonNull ScaleTextView movieDetailsTv,
      @NonNull UIText movieNameTv, @NonNull UIText movieTagsTv,
      @NonNull TvRecyclerViewNew relatedListView, @NonNull UIText relatedTitle,
      @NonNull TvScrollContainer rootScroll, @NonNull UIText score, @NonNull TabView tabView,
      @NonNull LinearLayout tagsContainer, @NonNull LinearLayout titleContainer,
      @NonNull AppCompatImageView typeIv, @NonNull LinearLayout typeTipsView,
      @NonNull DanmukuVideoView videoView, @NonNull VoiceLayoutBinding voiceLayout) {
    this.rootView = rootView;
    this.actorRecyclerView = actorRecyclerView;
    this.actorTitle = actorTitle;
    this.adIv = adIv;
    this.btnAdd = btnAdd;
    this.btnFeedback = btnFeedback;
    this.btnNewTheme = btnNewTheme;
    this.btnParent = btnParent;
    this.btnPlay = btnPlay;
    this.btnSearch = btnSearch;
    this.btnSubscribe = btnSubscribe;
    this.btnVip = btnVip;
    this.contentFrame = contentFrame;
    this.durationTv = durationTv;
    this.infoLayout = infoLayout;
    this.infoView = infoView;
    this.kisimLabelTv1 = kisimLabelTv1;
    this.listKisim = listKisim;
    this.listKisimGroup = listKisimGroup;
    this.listSeason = listSeason;
    this.listVariant = listVariant;
    this.movieDetailsTv = movieDetailsTv;
    this.movieNameTv = movieNameTv;
    this.movieTagsTv = movieTagsTv;
    this.relatedListView = relatedListView;
    this.relatedTitle = relatedTitle;
    this.rootScroll = rootScroll;
    this.score = score;
    this.tabView = tabView;
    this.tagsContainer = tagsContainer;
    this.titleContainer = titleContainer;
    this.typeIv = typeIv;
    this.typeTipsView = typeTipsView;
    this.videoView = videoView;
    this.voiceLayout = voiceLayout;
  }

  /**
   * Returns the same view that bind received, already cast to FrameLayout when the instance was
   * built.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout attributes are not resolved
   * against any container until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater and adds the root itself when attachToParent is true;
   * either way bind runs on the inflated root, not on parent. When attachToParent is true, parent
   * must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from its layout
    // attributes, even though the root is not attached here.
    View root = inflater.inflate(R.layout.activity_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws after the root has already been added to parent
    // in the attachToParent case.
    return bind(root);
  }

  /**
   * Throws NullPointerException when a required id is absent under rootView, and
   * ClassCastException when rootView is not a FrameLayout. A view found under the right id but
   * with a different class also fails, on the checked cast of the generic lookup's result.
   */
  @NonNull
  public static ActivityDetailsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The closing brace of this block is reached only through a break, because the return inside
    // it is its only normal exit, so the code after the block runs only for a missing view.
    missingId: {
      // Lookups run in the order written, so the exception names only the first missing id. For
      // example, if btn_add and btn_vip are both absent, the message names btn_add and btn_vip is
      // never checked.
      id = R.id.actor_recycler_view;
      TvRecyclerViewNew actorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (actorRecyclerView == null) {
        break missingId;
      }

      id = R.id.actor_title;
      UIText actorTitle = ViewBindings.findChildViewById(rootView, id);
      if (actorTitle == null) {
        break missingId;
      }

      id = R.id.adIv;
      ScaleImageView adIv = ViewBindings.findChildViewById(rootView, id);
      if (adIv == null) {
        break missingId;
      }

      id = R.id.btn_add;
      TvCanvasButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      TvCanvasButton btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_new_theme;
      TvCanvasButton btnNewTheme = ViewBindings.findChildViewById(rootView, id);
      if (btnNewTheme == null) {
        break missingId;
      }

      id = R.id.btn_parent;
      LinearLayout btnParent = ViewBindings.findChildViewById(rootView, id);
      if (btnParent == null) {
        break missingId;
      }

      id = R.id.btn_play;
      TvCanvasButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_search;
      TvCanvasButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      TvCanvasButton btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.btn_vip;
      TvCanvasButton btnVip = ViewBindings.findChildViewById(rootView, id);
      if (btnVip == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.durationTv;
      UIText durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.infoView;
      LinearLayout infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.kisim_label_tv1;
      UIText kisimLabelTv1 = ViewBindings.findChildViewById(rootView, id);
      if (kisimLabelTv1 == null) {
        break missingId;
      }

      id = R.id.list_kisim;
      TvSeasonCanvasRowView listKisim = ViewBindings.findChildViewById(rootView, id);
      if (listKisim == null) {
        break missingId;
      }

      id = R.id.list_kisim_group;
      TvSeasonCanvasRowView listKisimGroup = ViewBindings.findChildViewById(rootView, id);
      if (listKisimGroup == null) {
        break missingId;
      }

      id = R.id.list_season;
      TvSeasonCanvasRowView listSeason = ViewBindings.findChildViewById(rootView, id);
      if (listSeason == null) {
        break missingId;
      }

      id = R.id.list_variant;
      TvSeasonCanvasRowView listVariant = ViewBindings.findChildViewById(rootView, id);
      if (listVariant == null) {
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

      id = R.id.movieTagsTv;
      UIText movieTagsTv = ViewBindings.findChildViewById(rootView, id);
      if (movieTagsTv == null) {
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
      TvScrollContainer rootScroll = ViewBindings.findChildViewById(rootView, id);
      if (rootScroll == null) {
        break missingId;
      }

      id = R.id.score;
      UIText score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.tabView;
      TabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.tags_container;
      LinearLayout tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.typeIv;
      AppCompatImageView typeIv = ViewBindings.findChildViewById(rootView, id);
      if (typeIv == null) {
        break missingId;
      }

      id = R.id.type_tips_view;
      LinearLayout typeTipsView = ViewBindings.findChildViewById(rootView, id);
      if (typeTipsView == null) {
        break missingId;
      }

      id = R.id.video_view;
      DanmukuVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The included layout is fetched as a plain View because the binding built from it, not the
      // view itself, is what gets stored.
      id = R.id.voiceLayout;
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      // Any exception thrown inside VoiceLayoutBinding.bind propagates straight from this call,
      // outside this method's labeled error path.
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      // The cast assumes the layout's root element is a FrameLayout; every other argument is known
      // to be non-null because each lookup above was checked.
      return new ActivityDetailsBinding((FrameLayout) rootView, actorRecyclerView, actorTitle,
          adIv, btnAdd, btnFeedback, btnNewTheme, btnParent, btnPlay, btnSearch, btnSubscribe,
          btnVip, contentFrame, durationTv, infoLayout, infoView, kisimLabelTv1, listKisim,
          listKisimGroup, listSeason, listVariant, movieDetailsTv, movieNameTv, movieTagsTv,
          relatedListView, relatedTitle, rootScroll, score, tabView, tagsContainer, titleContainer,
          typeIv, typeTipsView, videoView, binding_voiceLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
