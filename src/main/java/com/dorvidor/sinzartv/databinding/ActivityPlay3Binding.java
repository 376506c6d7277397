/*
 * Binds the playback layout, whose root is a FrameLayout, to its preview view, its video view and
 * an included voice layout. The inflate overloads follow the same attach-then-bind path as the
 * other bindings. bind resolves the three ids in order and throws with the name of the first
 * missing one. The included layout is wrapped in its own VoiceLayoutBinding, so its children are
 * reached through that nested binding, not through fields on this class.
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
import com.dorvidor.sinzartv.view.PreshowView;

import xyz.doikki.widget.videoview.DanmukuVideoView;

public final class ActivityPlay3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreshowView preshowView;

  @NonNull
  public final DanmukuVideoView videoView;

  /**
   * This is a nested binding rather than a View, built in bind from the view found under
   * voiceLayout.
   */
  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  private ActivityPlay3Binding(@NonNull FrameLayout rootView, @NonNull PreshowView preshowView,
      @NonNull DanmukuVideoView videoView, @NonNull VoiceLayoutBinding voiceLayout) {
    this.rootView = rootView;
    this.preshowView = preshowView;
    this.videoView = videoView;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlay3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlay3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same pattern as the other bindings: inflate without attaching, then add to the parent only
    // if requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_play3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlay3Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.preshow_view;
      PreshowView preshowView = ViewBindings.findChildViewById(rootView, id);
      if (preshowView == null) {
        break missingId;
      }

      id = R.id.video_view;
      DanmukuVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      // VoiceLayoutBinding.bind runs its own lookups and can throw for views missing inside the
      // included layout, after this layout's three ids have all been found.
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      return new ActivityPlay3Binding((FrameLayout) rootView, preshowView, videoView,
          binding_voiceLayout);
    }
    // Reached only through a break, so id names whichever of the three lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
