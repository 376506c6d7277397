/*
 * Gives typed access to the four required children of the dialog_box_activate_init layout: two
 * ScaleTextViews, the LinearLayoutCompat with id buttons, and a VideoView, all under a FrameLayout
 * root. inflate builds the view tree and hands it to bind. bind looks up the children and passes
 * them to the private constructor, so every field is non-null once an instance exists.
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

public final class DialogBoxActivateInitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScaleTextView abnormal;

  @NonNull
  public final LinearLayoutCompat buttons;

  @NonNull
  public final ScaleTextView normal;

  @NonNull
  public final VideoView videoView;

  private DialogBoxActivateInitBinding(@NonNull FrameLayout rootView,
      @NonNull ScaleTextView abnormal, @NonNull LinearLayoutCompat buttons,
      @NonNull ScaleTextView normal, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.abnormal = abnormal;
    this.buttons = buttons;
    this.normal = normal;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBoxActivateInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBoxActivateInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from adding the view itself; with attachToParent true it is added
    // just below, and a null parent would fail at addView.
    View root = inflater.inflate(R.layout.dialog_box_activate_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBoxActivateInitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that was not found.
    // Lookups run in the order abnormal, buttons, normal, videoView and stop at the first gap.
    missingId: {
      id = R.id.abnormal;
      ScaleTextView abnormal = ViewBindings.findChildViewById(rootView, id);
      if (abnormal == null) {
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

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new DialogBoxActivateInitBinding((FrameLayout) rootView, abnormal, buttons, normal,
          videoView);
    }
    // Example: if abnormal is found but buttons is not, id equals R.id.buttons, and
    // getResourceName gives the full name ending in id/buttons for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
