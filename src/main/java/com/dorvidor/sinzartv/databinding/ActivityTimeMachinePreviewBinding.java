/*
 * Binds the activity_time_machine_preview layout to a holder with cancel and confirm texts, a
 * title image, a top icon frame and a video player view. The inflate overloads build the tree and
 * pass its root to bind. bind validates the five children in order and returns a holder with every
 * field set, or throws NullPointerException naming the first missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

import xyz.doikki.videoplayer.player.VideoView;

public final class ActivityTimeMachinePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText cancel;

  @NonNull
  public final UIText confirm;

  @NonNull
  public final AppCompatImageView titleIv;

  @NonNull
  public final FrameLayout topIcon;

  @NonNull
  public final VideoView videoView;

  private ActivityTimeMachinePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull UIText cancel, @NonNull UIText confirm, @NonNull AppCompatImageView titleIv,
      @NonNull FrameLayout topIcon, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.titleIv = titleIv;
    this.topIcon = topIcon;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeMachinePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeMachinePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and only added to parent when asked. A null parent with attachToParent
    // true makes addView throw.
    View root = inflater.inflate(R.layout.activity_time_machine_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeMachinePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup, so if cancel exists but confirm does not, the exit
      // happens with id equal to R.id.confirm and that is the name reported.
      id = R.id.cancel;
      UIText cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      UIText confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.title_iv;
      AppCompatImageView titleIv = ViewBindings.findChildViewById(rootView, id);
      if (titleIv == null) {
        break missingId;
      }

      id = R.id.top_icon;
      FrameLayout topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // All five children resolved; the root is cast to FrameLayout and fails with
      // ClassCastException if it is a different type.
      return new ActivityTimeMachinePreviewBinding((FrameLayout) rootView, cancel, confirm,
          titleIv, topIcon, videoView);
    }
    // getResourceName resolves the id held at the break into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
