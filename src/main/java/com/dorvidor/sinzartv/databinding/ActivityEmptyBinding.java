/*
 * Binds R.layout.activity_empty, whose only bound child is the included voice layout, wrapped in a
 * VoiceLayoutBinding. The inflate overloads build the tree and pass its root to bind. bind
 * requires the voiceLayout id to be present and the root to be a FrameLayout.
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

public final class ActivityEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  private ActivityEmptyBinding(@NonNull FrameLayout rootView,
      @NonNull VoiceLayoutBinding voiceLayout) {
    this.rootView = rootView;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the single lookup, so the error path can only ever report id/voiceLayout.
      id = R.id.voiceLayout;
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      // Exceptions from the nested bind propagate unchanged rather than through the missing-view
      // message below.
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      return new ActivityEmptyBinding((FrameLayout) rootView, binding_voiceLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
