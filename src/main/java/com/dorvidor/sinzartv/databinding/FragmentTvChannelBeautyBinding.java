/*
 * Inflates the fragment_tv_channel_beauty layout, or wraps a view tree that is already inflated,
 * and exposes its FrameLayout root and seven required descendant views as final fields. Both
 * inflate overloads lead to bind. bind looks up each child ID in a fixed order and builds an
 * instance only when every lookup succeeds. Otherwise it throws a NullPointerException that names
 * the first ID it could not find, so a caller gets either fully populated fields or no object at
 * all.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

import xyz.doikki.videoplayer.player.VideoView;

public final class FragmentTvChannelBeautyBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which satisfies the ViewBinding contract; the
   * descendants are exposed as public fields instead.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ContentLoadingProgressBar listLoadingView;

  @NonNull
  public final TvRecyclerView listview;

  @NonNull
  public final SimpleDraweeView loading;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final UIText tips;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so bind is the only path to an instance, and every argument has already passed its
   * null check.
   */
  private FragmentTvChannelBeautyBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentView, @NonNull ContentLoadingProgressBar listLoadingView,
      @NonNull TvRecyclerView listview, @NonNull SimpleDraweeView loading,
      @NonNull FrameLayout loadingLayout, @NonNull UIText tips, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.listLoadingView = listLoadingView;
    this.listview = listview;
    this.loading = loading;
    this.loadingLayout = loadingLayout;
    this.tips = tips;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvChannelBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters declared on the layout's root element are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvChannelBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always turned off here; the parent is passed only so the root gets layout
    // parameters suited to it, and adding to the parent happens separately below.
    View root = inflater.inflate(R.layout.fragment_tv_channel_beauty, parent, false);
    // When attachToParent is true the caller must supply a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvChannelBeautyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out leaves id holding the ID
    // that failed; if content_view and list_loading_view are found but listview is not, the
    // exception names listview and later IDs are never checked.
    missingId: {
      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.list_loading_view;
      ContentLoadingProgressBar listLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (listLoadingView == null) {
        break missingId;
      }

      id = R.id.listview;
      TvRecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.loading;
      SimpleDraweeView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.tips;
      UIText tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; any other root type
      // throws ClassCastException here rather than the missing-view exception.
      return new FragmentTvChannelBeautyBinding((FrameLayout) rootView, contentView,
          listLoadingView, listview, loading, loadingLayout, tips, videoView);
    }
    // Converts the numeric ID into its resource name so the message identifies the view in
    // readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
