/*
 * Binds the activity_choose_player2 layout, whose LinearLayout root holds two VideoView fields,
 * two FrameLayout fields, several TextView fields and a settings LinearLayout. inflate builds the
 * view tree and hands it to bind. bind resolves the eleven child ids in order and returns an
 * instance only when all are present; otherwise it throws, naming the first absent id. All fields
 * are set once in the private constructor and never change.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;

import xyz.doikki.videoplayer.player.VideoView;

public final class ActivityChoosePlayer2Binding implements ViewBinding {
  /**
   * Root returned by getRoot; bind requires the view passed to it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final TextView leftRight;

  @NonNull
  public final TextView movieId;

  @NonNull
  public final TextView set1;

  @NonNull
  public final TextView set2;

  @NonNull
  public final LinearLayout settings;

  @NonNull
  public final TextView upDown;

  @NonNull
  public final VideoView video1;

  @NonNull
  public final FrameLayout video1P;

  @NonNull
  public final VideoView video2;

  @NonNull
  public final FrameLayout video2P;

  /**
   * Only bind calls this, after confirming each view exists, so the fields are never null.
   */
  private ActivityChoosePlayer2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat container, @NonNull TextView leftRight,
      @NonNull TextView movieId, @NonNull TextView set1, @NonNull TextView set2,
      @NonNull LinearLayout settings, @NonNull TextView upDown, @NonNull VideoView video1,
      @NonNull FrameLayout video1P, @NonNull VideoView video2, @NonNull FrameLayout video2P) {
    this.rootView = rootView;
    this.container = container;
    this.leftRight = leftRight;
    this.movieId = movieId;
    this.set1 = set1;
    this.set2 = set2;
    this.settings = settings;
    this.upDown = upDown;
    this.video1 = video1;
    this.video1P = video1P;
    this.video2 = video2;
    this.video2P = video2P;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoosePlayer2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither attached nor given
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosePlayer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attaching afterwards through addView keeps one path for
    // both cases and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_choose_player2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosePlayer2Binding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // Lookup order matches field order; if both video1 and video2 were missing, only video1
      // would be reported, since the first break ends the search.
      id = R.id.container;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.left_right;
      TextView leftRight = ViewBindings.findChildViewById(rootView, id);
      if (leftRight == null) {
        break missingId;
      }

      id = R.id.movie_id;
      TextView movieId = ViewBindings.findChildViewById(rootView, id);
      if (movieId == null) {
        break missingId;
      }

      id = R.id.set_1;
      TextView set1 = ViewBindings.findChildViewById(rootView, id);
      if (set1 == null) {
        break missingId;
      }

      id = R.id.set_2;
      TextView set2 = ViewBindings.findChildViewById(rootView, id);
      if (set2 == null) {
        break missingId;
      }

      id = R.id.settings;
      LinearLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.up_down;
      TextView upDown = ViewBindings.findChildViewById(rootView, id);
      if (upDown == null) {
        break missingId;
      }

      id = R.id.video1;
      VideoView video1 = ViewBindings.findChildViewById(rootView, id);
      if (video1 == null) {
        break missingId;
      }

      id = R.id.video1_p;
      FrameLayout video1P = ViewBindings.findChildViewById(rootView, id);
      if (video1P == null) {
        break missingId;
      }

      id = R.id.video2;
      VideoView video2 = ViewBindings.findChildViewById(rootView, id);
      if (video2 == null) {
        break missingId;
      }

      id = R.id.video2_p;
      FrameLayout video2P = ViewBindings.findChildViewById(rootView, id);
      if (video2P == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if bind was given a root of another
      // type.
      return new ActivityChoosePlayer2Binding((LinearLayout) rootView, container, leftRight,
          movieId, set1, set2, settings, upDown, video1, video1P, video2, video2P);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
