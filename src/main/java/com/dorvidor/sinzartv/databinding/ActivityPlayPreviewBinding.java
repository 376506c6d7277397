/*
 * Binds the children of the activity_play_preview layout to typed fields so callers never look
 * them up by id themselves. Both inflate overloads end in bind. bind looks up the six required ids
 * in a fixed order and builds the binding only when every one is found. Otherwise it throws a
 * NullPointerException naming the first absent id. The root view must be a LinearLayoutCompat,
 * because bind casts it to that type.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;

import xyz.doikki.videoplayer.player.VideoView;

public final class ActivityPlayPreviewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns this same instance on every call.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ScaleTextView abnormal;

  @NonNull
  public final ScaleTextView abnormalMask;

  @NonNull
  public final LinearLayoutCompat buttons;

  @NonNull
  public final ScaleTextView normal;

  @NonNull
  public final FrameLayout videoSurfaceContainer;

  @NonNull
  public final VideoView videoView;

  private ActivityPlayPreviewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ScaleTextView abnormal, @NonNull ScaleTextView abnormalMask,
      @NonNull LinearLayoutCompat buttons, @NonNull ScaleTextView normal,
      @NonNull FrameLayout videoSurfaceContainer, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.abnormal = abnormal;
    this.abnormalMask = abnormalMask;
    this.buttons = buttons;
    this.normal = normal;
    this.videoSurfaceContainer = videoSurfaceContainer;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from
    // parent. The call then returns the layout's own root rather than parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_play_preview, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in field order. If abnormal is found but abnormal_mask is not, the block exits
    // with id still set to R.id.abnormal_mask, and the exception below names that id.
    missingId: {
      id = R.id.abnormal;
      ScaleTextView abnormal = ViewBindings.findChildViewById(rootView, id);
      if (abnormal == null) {
        break missingId;
      }

      id = R.id.abnormal_mask;
      ScaleTextView abnormalMask = ViewBindings.findChildViewById(rootView, id);
      if (abnormalMask == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayoutCompat buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.normal;
      ScaleTextView normal = ViewBindings.findChildViewById(rootView, id);
      if (normal == null) {
        break missingId;
      }

      id = R.id.video_surface_container;
      FrameLayout videoSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast throws ClassCastException if
      // the inflated root is not a LinearLayoutCompat.
      return new ActivityPlayPreviewBinding((LinearLayoutCompat) rootView, abnormal, abnormalMask,
          buttons, normal, videoSurfaceContainer, videoView);
    }
    // Turns the numeric id into its full resource name so the message identifies the layout entry,
    // not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
