/*
 * Holds direct references to the views of the activity_screen_saver_setting layout, so screen code
 * can reach them without repeated id lookups. An instance comes from either inflate overload,
 * which inflates the layout and passes its root to bind, or from calling bind on a root that is
 * already inflated. bind resolves thirty-three child ids in a fixed order and stops at the first
 * id that finds nothing, throwing a NullPointerException that names that id. When every id is
 * found, the views go to the private constructor and are stored in final fields. The instance
 * keeps no other state and never queries the view tree again.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.sinzartv.view.TvVerticalScrollView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * The constructor is private, so instances exist only through bind. bind checks each view for null
 * before construction, so every public field is non-null and callers may read the fields without
 * null checks.
 */
public final class ActivityScreenSaverSettingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root to ConstraintLayout after all child lookups
   * succeed, so a layout whose top element is another class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScaleLinearLayout btnPreview;

  @NonNull
  public final LinearLayout contentRow;

  @NonNull
  public final LinearLayout galleryOptions;

  /**
   * Typed as TvRecyclerViewNew, while timeoutRecycler is a TvRecyclerView. Each field's type must
   * match the class the layout declares under that id, because bind casts the lookup result to it.
   */
  @NonNull
  public final TvRecyclerViewNew galleryPosterRecycler;

  @NonNull
  public final CardView previewContainer;

  @NonNull
  public final LinearLayout previewLayout;

  @NonNull
  public final ScaleLinearLayout rowGalleryClock;

  @NonNull
  public final LinearLayout rowGalleryGroup;

  @NonNull
  public final ScaleLinearLayout rowGalleryInterval;

  @NonNull
  public final ScaleLinearLayout rowGalleryWeather;

  @NonNull
  public final ScaleLinearLayout rowModeGallery;

  @NonNull
  public final ScaleLinearLayout rowModeVideo;

  @NonNull
  public final ScaleLinearLayout rowShowTime;

  @NonNull
  public final ScaleLinearLayout rowShowWeather;

  @NonNull
  public final ScaleLinearLayout rowStatus;

  /**
   * rowTimeout, rowGalleryGroup and rowVideoSelect are plain LinearLayout, while the other row
   * fields are ScaleLinearLayout. Changing a row's class in the layout needs the same change here,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rowTimeout;

  @NonNull
  public final LinearLayout rowVideoSelect;

  @NonNull
  public final TvVerticalScrollView settingsScroll;

  /**
   * bind tells the six SwitchMaterial fields apart only by id. Each of these ids must stay unique
   * within the tree, or the lookup returns whichever match it reaches first.
   */
  @NonNull
  public final SwitchMaterial switchGalleryClock;

  @NonNull
  public final SwitchMaterial switchGalleryWeather;

  @NonNull
  public final SwitchMaterial switchModeGallery;

  @NonNull
  public final SwitchMaterial switchModeVideo;

  @NonNull
  public final SwitchMaterial switchTime;

  @NonNull
  public final SwitchMaterial switchWeather;

  @NonNull
  public final TvRecyclerView timeoutRecycler;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final UIText tvGalleryGroup;

  @NonNull
  public final UIText tvGalleryInterval;

  @NonNull
  public final UIText tvStatusState;

  @NonNull
  public final UIText tvTitle;

  @NonNull
  public final UIText tvVideoSelect;

  @NonNull
  public final LinearLayout videoOptions;

  @NonNull
  public final TvRecyclerViewNew videoPosterRecycler;

  /**
   * The parameter order must match the argument order in bind's return statement. Many parameters
   * share a type, so a swapped pair would still compile but would bind the wrong views.
   */
  private ActivityScreenSaverSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScaleLinearLayout btnPreview, @NonNull LinearLayout contentRow,
      @NonNull LinearLayout galleryOptions, @NonNull TvRecyclerViewNew galleryPosterRecycler,
      @NonNull CardView previewContainer, @NonNull LinearLayout previewLayout,
      @NonNull ScaleLinearLayout rowGalleryClock, @NonNull LinearLayout rowGalleryGroup,
      @NonNull ScaleLinearLayout rowGalleryInterval, @NonNull ScaleLinearLayout rowGalleryWeather,
      @NonNull ScaleLinearLayout rowModeGallery, @NonNull ScaleLinearLayout rowModeVideo,
      @NonNull ScaleLinearLayout rowShowTime, @NonNull ScaleLinearLayout rowShowWeather,
      @NonNull ScaleLinearLayout rowStatus, @NonNull LinearLayout rowTimeout,
      @NonNull LinearLayout rowVideoSelect, @NonNull TvVerticalScrollView settingsScroll,
      @NonNull SwitchMaterial switchGalleryClock, @NonNull SwitchMaterial switchGalleryWeather,
      @NonNull SwitchMaterial switchModeGallery, @NonNull SwitchMaterial switchModeVideo,
      @NonNull SwitchMaterial switchTime, @NonNull SwitchMaterial switchWeather,
      @NonNull TvRecyclerView timeoutRecycler, @NonNull LinearLayout titleBar,
      @NonNull UIText tvGalleryGroup, @NonNull UIText tvGalleryInterval,
      @NonNull UIText tvStatusState, @NonNull UIText tvTitle, @NonNull UIText tvVideoSelect,
      @NonNull LinearLayout videoOptions, @NonNull TvRecyclerViewNew videoPosterRecycler) {
    this.rootView = rootView;
    this.btnPreview = btnPreview;
    this.contentRow = contentRow;
    this.galleryOptions = galleryOptions;
    this.galleryPosterRecycler = galleryPosterRecycler;
    this.previewContainer = previewContainer;
    this.previewLayout = previewLayout;
    this.rowGalleryClock = rowGalleryClock;
    this.rowGalleryGroup = rowGalleryGroup;
    this.rowGalleryInterval = rowGalleryInterval;
    this.rowGalleryWeather = rowGalleryWeather;
    this.rowModeGallery = rowModeGallery;
    this.rowModeVideo = rowModeVideo;
    this.rowShowTime = rowShowTime;
    this.rowShowWeather = rowShowWeather;
    this.rowStatus = rowStatus;
    this.rowTimeout = rowTimeout;
    this.rowVideoSelect = rowVideoSelect;
    this.settingsScroll = settingsScroll;
    this.switchGalleryClock = switchGalleryClock;
    this.switchGalleryWeather = switchGalleryWeather;
    this.switchModeGallery = switchModeGallery;
    this.switchModeVideo = switchModeVideo;
    this.switchTime = switchTime;
    this.switchWeather = switchWeather;
    this.timeoutRecycler = timeoutRecycler;
    this.titleBar = titleBar;
    this.tvGalleryGroup = tvGalleryGroup;
    this.tvGalleryInterval = tvGalleryInterval;
    this.tvStatusState = tvStatusState;
    this.tvTitle = tvTitle;
    this.tvVideoSelect = tvVideoSelect;
    this.videoOptions = videoOptions;
    this.videoPosterRecycler = videoPosterRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind received, with its static type narrowed to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityScreenSaverSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element gets no layout params from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenSaverSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true. The parent is used only
    // to build layout params for the root, and bind always receives the layout's own root rather
    // than the parent. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_screen_saver_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    // If a required child view is missing, bind throws after inflation, and a root attached just
    // above stays in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityScreenSaverSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump to the shared error path below, with id still
    // holding the id that failed. Reaching the return inside the block means every lookup
    // succeeded.
    missingId: {
      id = R.id.btn_preview;
      // findChildViewById searches the descendants of rootView and infers its result type from the
      // assignment. A view of another class under this id therefore raises ClassCastException
      // instead of returning null.
      ScaleLinearLayout btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        // Stops at the first missing id, so later ids are never checked and only one is reported.
        // For example, if content_row is absent, id stays R.id.content_row and the btn_preview
        // found above is discarded.
        break missingId;
      }

      id = R.id.content_row;
      LinearLayout contentRow = ViewBindings.findChildViewById(rootView, id);
      if (contentRow == null) {
        break missingId;
      }

      id = R.id.gallery_options;
      LinearLayout galleryOptions = ViewBindings.findChildViewById(rootView, id);
      if (galleryOptions == null) {
        break missingId;
      }

      id = R.id.gallery_poster_recycler;
      TvRecyclerViewNew galleryPosterRecycler = ViewBindings.findChildViewById(rootView, id);
      if (galleryPosterRecycler == null) {
        break missingId;
      }

      id = R.id.preview_container;
      CardView previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      LinearLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.row_gallery_clock;
      ScaleLinearLayout rowGalleryClock = ViewBindings.findChildViewById(rootView, id);
      if (rowGalleryClock == null) {
        break missingId;
      }

      id = R.id.row_gallery_group;
      LinearLayout rowGalleryGroup = ViewBindings.findChildViewById(rootView, id);
      if (rowGalleryGroup == null) {
        break missingId;
      }

      id = R.id.row_gallery_interval;
      ScaleLinearLayout rowGalleryInterval = ViewBindings.findChildViewById(rootView, id);
      if (rowGalleryInterval == null) {
        break missingId;
      }

      id = R.id.row_gallery_weather;
      ScaleLinearLayout rowGalleryWeather = ViewBindings.findChildViewById(rootView, id);
      if (rowGalleryWeather == null) {
        break missingId;
      }

      id = R.id.row_mode_gallery;
      ScaleLinearLayout rowModeGallery = ViewBindings.findChildViewById(rootView, id);
      if (rowModeGallery == null) {
        break missingId;
      }

      id = R.id.row_mode_video;
      ScaleLinearLayout rowModeVideo = ViewBindings.findChildViewById(rootView, id);
      if (rowModeVideo == null) {
        break missingId;
      }

      id = R.id.row_show_time;
      ScaleLinearLayout rowShowTime = ViewBindings.findChildViewById(rootView, id);
      if (rowShowTime == null) {
        break missingId;
      }

      id = R.id.row_show_weather;
      ScaleLinearLayout rowShowWeather = ViewBindings.findChildViewById(rootView, id);
      if (rowShowWeather == null) {
        break missingId;
      }

      id = R.id.row_status;
      ScaleLinearLayout rowStatus = ViewBindings.findChildViewById(rootView, id);
      if (rowStatus == null) {
        break missingId;
      }

      id = R.id.row_timeout;
      LinearLayout rowTimeout = ViewBindings.findChildViewById(rootView, id);
      if (rowTimeout == null) {
        break missingId;
      }

      id = R.id.row_video_select;
      LinearLayout rowVideoSelect = ViewBindings.findChildViewById(rootView, id);
      if (rowVideoSelect == null) {
        break missingId;
      }

      id = R.id.settings_scroll;
      TvVerticalScrollView settingsScroll = ViewBindings.findChildViewById(rootView, id);
      if (settingsScroll == null) {
        break missingId;
      }

      id = R.id.switch_gallery_clock;
      SwitchMaterial switchGalleryClock = ViewBindings.findChildViewById(rootView, id);
      if (switchGalleryClock == null) {
        break missingId;
      }

      id = R.id.switch_gallery_weather;
      SwitchMaterial switchGalleryWeather = ViewBindings.findChildViewById(rootView, id);
      if (switchGalleryWeather == null) {
        break missingId;
      }

      id = R.id.switch_mode_gallery;
      SwitchMaterial switchModeGallery = ViewBindings.findChildViewById(rootView, id);
      if (switchModeGallery == null) {
        break missingId;
      }

      id = R.id.switch_mode_video;
      SwitchMaterial switchModeVideo = ViewBindings.findChildViewById(rootView, id);
      if (switchModeVideo == null) {
        break missingId;
      }

      id = R.id.switch_time;
      SwitchMaterial switchTime = ViewBindings.findChildViewById(rootView, id);
      if (switchTime == null) {
        break missingId;
      }

      id = R.id.switch_weather;
      SwitchMaterial switchWeather = ViewBindings.findChildViewById(rootView, id);
      if (switchWeather == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id name, timeout_recycler before title_bar and
      // tv_gallery_group. When several views are absent, this order, not their position in the
      // layout, decides which one is reported.
      id = R.id.timeout_recycler;
      TvRecyclerView timeoutRecycler = ViewBindings.findChildViewById(rootView, id);
      if (timeoutRecycler == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_gallery_group;
      UIText tvGalleryGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGalleryGroup == null) {
        break missingId;
      }

      id = R.id.tv_gallery_interval;
      UIText tvGalleryInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvGalleryInterval == null) {
        break missingId;
      }

      id = R.id.tv_status_state;
      UIText tvStatusState = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusState == null) {
        break missingId;
      }

      id = R.id.tv_title;
      UIText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_select;
      UIText tvVideoSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoSelect == null) {
        break missingId;
      }

      id = R.id.video_options;
      LinearLayout videoOptions = ViewBindings.findChildViewById(rootView, id);
      if (videoOptions == null) {
        break missingId;
      }

      // This is the last check. A layout missing only video_poster_recycler still runs all
      // thirty-two lookups before it fails.
      id = R.id.video_poster_recycler;
      TvRecyclerViewNew videoPosterRecycler = ViewBindings.findChildViewById(rootView, id);
      if (videoPosterRecycler == null) {
        break missingId;
      }

      // Every local here is non-null, because each lookup above either succeeded or left the
      // block. The cast is the only check made on the root itself.
      return new ActivityScreenSaverSettingBinding((ConstraintLayout) rootView, btnPreview,
          contentRow, galleryOptions, galleryPosterRecycler, previewContainer, previewLayout,
          rowGalleryClock, rowGalleryGroup, rowGalleryInterval, rowGalleryWeather, rowModeGallery,
          rowModeVideo, rowShowTime, rowShowWeather, rowStatus, rowTimeout, rowVideoSelect,
          settingsScroll, switchGalleryClock, switchGalleryWeather, switchModeGallery,
          switchModeVideo, switchTime, switchWeather, timeoutRecycler, titleBar, tvGalleryGroup,
          tvGalleryInterval, tvStatusState, tvTitle, tvVideoSelect, videoOptions,
          videoPosterRecycler);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view in readable form, such as com.dorvidor.sinzartv:id/content_row.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers need no try
    // block, and a layout without a required id fails on its first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
