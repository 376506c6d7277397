/*
 * Binds the activity_match_highlights layout, whose only required child is a DanmukuVideoView
 * under a FrameLayout root. inflate builds the views and then calls bind, which checks that
 * videoView exists before the private constructor stores it.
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

import com.dorvidor.sinzartv.R;

import xyz.doikki.widget.videoview.DanmukuVideoView;

public final class ActivityMatchHighlightsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DanmukuVideoView videoView;

  private ActivityMatchHighlightsBinding(@NonNull FrameLayout rootView,
      @NonNull DanmukuVideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMatchHighlightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatchHighlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. addView does that below, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_match_highlights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMatchHighlightsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.videoView;
      DanmukuVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityMatchHighlightsBinding((FrameLayout) rootView, videoView);
    }
    // With a single lookup, id can only be R.id.videoView when control reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
