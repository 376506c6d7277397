/*
 * Finds the ad video layout's views once and keeps typed references to them, so callers can reach
 * the player, progress bars, state icons and text views without searching the tree again. Both
 * inflate overloads build the tree from R.layout.dorvidor_layout_ad_video_view and pass its root
 * to bind. bind is also the entry point when the tree was inflated elsewhere. It checks every
 * required ID in a fixed order and either returns an instance with every reference filled or
 * throws.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.LottieAnimationView;
import com.dorvidor.widget.UIText;
import com.kproduce.roundcorners.RoundFrameLayout;
import com.kproduce.roundcorners.RoundImageView;
import com.kproduce.roundcorners.RoundLinearLayout;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Holds the root FrameLayout of dorvidor_layout_ad_video_view and its fifteen child views. An
 * instance is built only after every one of them is found, so no public field is ever null.
 */
public final class DorvidorLayoutAdVideoViewBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns the concrete FrameLayout type rather
   * than a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundFrameLayout adContentView;

  @NonNull
  public final ProgressBar adProgressBar;

  @NonNull
  public final RoundImageView appIconIv;

  @NonNull
  public final RoundLinearLayout infoView;

  @NonNull
  public final LinearLayout jumpStateView;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final AppCompatImageView stateIv;

  @NonNull
  public final ContentLoadingProgressBar stateProgress;

  @NonNull
  public final UIText subtitleTv;

  @NonNull
  public final TextView timerTv;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final UIText userStateTextTv;

  @NonNull
  public final LinearLayout userStateView;

  /**
   * The binding only holds this reference; nothing in this class starts, pauses or releases the
   * player.
   */
  @NonNull
  public final VideoView videoView;

  @NonNull
  public final UIText vipStateTextTv;

  /**
   * Private, so instances come only from bind, after each argument has been found.
   */
  private DorvidorLayoutAdVideoViewBinding(@NonNull FrameLayout rootView,
      @NonNull RoundFrameLayout adContentView, @NonNull ProgressBar adProgressBar,
      @NonNull RoundImageView appIconIv, @NonNull RoundLinearLayout infoView,
      @NonNull LinearLayout jumpStateView, @NonNull LottieAnimationView loading,
      @NonNull AppCompatImageView stateIv, @NonNull ContentLoadingProgressBar stateProgress,
      @NonNull UIText subtitleTv, @NonNull TextView timerTv, @NonNull UIText titleTv,
      @NonNull UIText userStateTextTv, @NonNull LinearLayout userStateView,
      @NonNull VideoView videoView, @NonNull UIText vipStateTextTv) {
    this.rootView = rootView;
    this.adContentView = adContentView;
    this.adProgressBar = adProgressBar;
    this.appIconIv = appIconIv;
    this.infoView = infoView;
    this.jumpStateView = jumpStateView;
    this.loading = loading;
    this.stateIv = stateIv;
    this.stateProgress = stateProgress;
    this.subtitleTv = subtitleTv;
    this.timerTv = timerTv;
    this.titleTv = titleTv;
    this.userStateTextTv = userStateTextTv;
    this.userStateView = userStateView;
    this.videoView = videoView;
    this.vipStateTextTv = vipStateTextTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DorvidorLayoutAdVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DorvidorLayoutAdVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the parent only supplies matching layout
    // params and the returned View is the layout root, not the parent. addView below then attaches
    // it.
    View root = inflater.inflate(R.layout.dorvidor_layout_ad_video_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DorvidorLayoutAdVideoViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block sends every failed lookup to one shared error path. id is reassigned
    // before each search, so after a break it holds the ID that was absent. Lookups run in the
    // listed order, so if several views are missing only the first is reported: for example,
    // ad_content_view is reported ahead of video_view.
    missingId: {
      id = R.id.ad_content_view;
      RoundFrameLayout adContentView = ViewBindings.findChildViewById(rootView, id);
      if (adContentView == null) {
        break missingId;
      }

      id = R.id.ad_progress_bar;
      ProgressBar adProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (adProgressBar == null) {
        break missingId;
      }

      id = R.id.app_icon_iv;
      RoundImageView appIconIv = ViewBindings.findChildViewById(rootView, id);
      if (appIconIv == null) {
        break missingId;
      }

      id = R.id.info_view;
      RoundLinearLayout infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.jump_state_view;
      LinearLayout jumpStateView = ViewBindings.findChildViewById(rootView, id);
      if (jumpStateView == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.state_iv;
      AppCompatImageView stateIv = ViewBindings.findChildViewById(rootView, id);
      if (stateIv == null) {
        break missingId;
      }

      id = R.id.state_progress;
      ContentLoadingProgressBar stateProgress = ViewBindings.findChildViewById(rootView, id);
      if (stateProgress == null) {
        break missingId;
      }

      id = R.id.subtitle_tv;
      UIText subtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTv == null) {
        break missingId;
      }

      id = R.id.timerTv;
      TextView timerTv = ViewBindings.findChildViewById(rootView, id);
      if (timerTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.user_state_text_tv;
      UIText userStateTextTv = ViewBindings.findChildViewById(rootView, id);
      if (userStateTextTv == null) {
        break missingId;
      }

      id = R.id.user_state_view;
      LinearLayout userStateView = ViewBindings.findChildViewById(rootView, id);
      if (userStateView == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.vip_state_text_tv;
      UIText vipStateTextTv = ViewBindings.findChildViewById(rootView, id);
      if (vipStateTextTv == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if the
      // root passed to bind is not a FrameLayout.
      return new DorvidorLayoutAdVideoViewBinding((FrameLayout) rootView, adContentView,
          adProgressBar, appIconIv, infoView, jumpStateView, loading, stateIv, stateProgress,
          subtitleTv, timerTv, titleTv, userStateTextTv, userStateView, videoView, vipStateTextTv);
    }
    // Turns the numeric ID into its resource name, so the message names the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers of bind and inflate need no try block. A layout
    // that lacks a required view fails here, when the binding is created, rather than when a field
    // is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
