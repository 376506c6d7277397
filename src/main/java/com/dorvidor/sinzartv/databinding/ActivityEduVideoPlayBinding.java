/*
 * Binds R.layout.activity_edu_video_play, which has a DanmukuVideoView and an included voice
 * layout. The voice layout is wrapped in its own VoiceLayoutBinding rather than exposed as a bare
 * View. bind finds both ids under the root and throws a NullPointerException naming the first one
 * missing. Otherwise it builds the binding around a FrameLayout root.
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

public final class ActivityEduVideoPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DanmukuVideoView videoView;

  /**
   * A nested binding, not a View, built by VoiceLayoutBinding.bind from the view found under
   * R.id.voiceLayout.
   */
  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  private ActivityEduVideoPlayBinding(@NonNull FrameLayout rootView,
      @NonNull DanmukuVideoView videoView, @NonNull VoiceLayoutBinding voiceLayout) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEduVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEduVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edu_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEduVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.video_view;
      DanmukuVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      // Looked up as a plain View because only its presence is checked here; any typed lookups are
      // left to VoiceLayoutBinding.bind.
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      // Runs only after the null check. Any exception it throws passes straight out of this method
      // instead of becoming the missing-view message.
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      return new ActivityEduVideoPlayBinding((FrameLayout) rootView, videoView,
          binding_voiceLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
