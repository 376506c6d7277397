/*
 * Binds the voice panel layout by inflating it, finding its start and stop buttons, button row,
 * status text, wave container and wave view by id, and keeping them in final fields. Callers
 * either use inflate, which may also attach the root to a parent, or call bind on a view already
 * inflated. Both paths end in bind, which builds the object only once every child has been found.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.WaveView;
import com.dorvidor.widget.UIText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class VoiceLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton start;

  @NonNull
  public final FloatingActionButton stop;

  @NonNull
  public final LinearLayout voiceButtons;

  /**
   * This is not a child lookup: it holds the root itself cast to FrameLayout, so it and getRoot
   * return the same view.
   */
  @NonNull
  public final FrameLayout voiceLayout;

  @NonNull
  public final UIText voiceStatusText;

  @NonNull
  public final LinearLayout waveLayout;

  @NonNull
  public final WaveView waveView;

  private VoiceLayoutBinding(@NonNull FrameLayout rootView, @NonNull FloatingActionButton start,
      @NonNull FloatingActionButton stop, @NonNull LinearLayout voiceButtons,
      @NonNull FrameLayout voiceLayout, @NonNull UIText voiceStatusText,
      @NonNull LinearLayout waveLayout, @NonNull WaveView waveView) {
    this.rootView = rootView;
    this.start = start;
    this.stop = stop;
    this.voiceButtons = voiceButtons;
    this.voiceLayout = voiceLayout;
    this.voiceStatusText = voiceStatusText;
    this.waveLayout = waveLayout;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false even when attaching, then added by hand, so
    // the root's layout params still come from the parent. If attachToParent is true with a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.voice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed and the
      // message can name it.
      id = R.id.start;
      FloatingActionButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.stop;
      FloatingActionButton stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.voiceButtons;
      LinearLayout voiceButtons = ViewBindings.findChildViewById(rootView, id);
      if (voiceButtons == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a FrameLayout throws
      // ClassCastException instead of the missing-view error below.
      FrameLayout voiceLayout = (FrameLayout) rootView;

      id = R.id.voice_status_text;
      UIText voiceStatusText = ViewBindings.findChildViewById(rootView, id);
      if (voiceStatusText == null) {
        break missingId;
      }

      id = R.id.waveLayout;
      LinearLayout waveLayout = ViewBindings.findChildViewById(rootView, id);
      if (waveLayout == null) {
        break missingId;
      }

      id = R.id.waveView;
      WaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      return new VoiceLayoutBinding((FrameLayout) rootView, start, stop, voiceButtons, voiceLayout,
          voiceStatusText, waveLayout, waveView);
    }
    // Turns the numeric id into its resource name for the message, for example
    // "com.dorvidor.sinzartv:id/stop".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
