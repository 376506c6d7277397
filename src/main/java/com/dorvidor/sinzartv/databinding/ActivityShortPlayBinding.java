/*
 * Holds typed references to the views of the activity_short_play layout: a root FrameLayout, a
 * Lottie loading animation, a poster image inside a poster container, and a DanmukuVideoView. Both
 * inflate overloads build the view tree and pass it to bind. bind looks up each child by id, and
 * if one is absent it throws a NullPointerException naming that id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvidor.sinzartv.R;
import com.facebook.drawee.view.SimpleDraweeView;

import xyz.doikki.widget.videoview.DanmukuVideoView;

public final class ActivityShortPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final SimpleDraweeView posterImg;

  @NonNull
  public final FrameLayout posterView;

  @NonNull
  public final DanmukuVideoView videoView;

  private ActivityShortPlayBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView loading, @NonNull SimpleDraweeView posterImg,
      @NonNull FrameLayout posterView, @NonNull DanmukuVideoView videoView) {
    this.rootView = rootView;
    this.loading = loading;
    this.posterImg = posterImg;
    this.posterView = posterView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShortPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShortPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and then added by hand, so root stays the layout's
    // own root view rather than the parent that an attaching inflate would return. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_short_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShortPlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labelled block to the single error path below, with
    // id still holding the id just tried. Lookups run in the order loading, poster_img,
    // poster_view, video_view, so only the first missing view is reported.
    missingId: {
      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.poster_img;
      SimpleDraweeView posterImg = ViewBindings.findChildViewById(rootView, id);
      if (posterImg == null) {
        break missingId;
      }

      id = R.id.poster_view;
      FrameLayout posterView = ViewBindings.findChildViewById(rootView, id);
      if (posterView == null) {
        break missingId;
      }

      id = R.id.video_view;
      DanmukuVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivityShortPlayBinding((FrameLayout) rootView, loading, posterImg, posterView,
          videoView);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
