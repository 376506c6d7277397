/*
 * Binds the dialog_video_play layout: a LinearLayout root with cancel and ok ScaleTextViews, a
 * LottieAnimationView and a VideoView from the doikki player library. inflate creates the tree and
 * passes its root to bind, which fetches the four children in order and builds the binding only
 * when all are present; otherwise it throws with the name of the first absent id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.LottieAnimationView;
import com.dorvidor.widget.ScaleTextView;

import xyz.doikki.videoplayer.player.VideoView;

public final class DialogVideoPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleTextView cancelBtn;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final ScaleTextView okBtn;

  /**
   * Only the reference is held; the binding never starts, stops or releases playback, so the
   * VideoView's lifecycle is left to whoever uses the binding.
   */
  @NonNull
  public final VideoView videoView;

  private DialogVideoPlayBinding(@NonNull LinearLayout rootView, @NonNull ScaleTextView cancelBtn,
      @NonNull LottieAnimationView loading, @NonNull ScaleTextView okBtn,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.loading = loading;
    this.okBtn = okBtn;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoPlayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    // A layout holding cancelBtn and loading but neither okBtn nor videoView breaks at okBtn, so
    // only okBtn is named.
    missingId: {
      id = R.id.cancelBtn;
      ScaleTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.okBtn;
      ScaleTextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new DialogVideoPlayBinding((LinearLayout) rootView, cancelBtn, loading, okBtn,
          videoView);
    }
    // getResourceName maps the id to its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
