/*
 * Binds the edu_player_circle_buttons_view layout: a LinearLayoutCompat root holding four
 * ScaleFrameLayout buttons and two text views. inflate builds the view tree and defers to bind.
 * bind looks up each required child by id and either returns a binding with every field set or
 * throws, naming the first id it could not find. All fields are final and set once in the private
 * constructor.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleFrameLayout;
import com.dorvidor.widget.UIText;

public final class EduPlayerCircleButtonsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ScaleFrameLayout nextPlay;

  @NonNull
  public final UIText nextTv;

  @NonNull
  public final ScaleFrameLayout play;

  @NonNull
  public final ScaleFrameLayout prevPlay;

  @NonNull
  public final TextView prevTv;

  @NonNull
  public final ScaleFrameLayout replay;

  private EduPlayerCircleButtonsViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ScaleFrameLayout nextPlay, @NonNull UIText nextTv, @NonNull ScaleFrameLayout play,
      @NonNull ScaleFrameLayout prevPlay, @NonNull TextView prevTv,
      @NonNull ScaleFrameLayout replay) {
    this.rootView = rootView;
    this.nextPlay = nextPlay;
    this.nextTv = nextTv;
    this.play = play;
    this.prevPlay = prevPlay;
    this.prevTv = prevTv;
    this.replay = replay;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EduPlayerCircleButtonsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EduPlayerCircleButtonsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. Attaching is done separately so that bind
    // receives the inflated root rather than the parent, and a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.edu_player_circle_buttons_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order: nextPlay, nextTv, play, prevPlay, prevTv, replay. id always
   * holds the one being tried, so only the first absent child is reported and later ones are never
   * searched.
   */
  @NonNull
  public static EduPlayerCircleButtonsViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.nextPlay;
      ScaleFrameLayout nextPlay = ViewBindings.findChildViewById(rootView, id);
      if (nextPlay == null) {
        break missingId;
      }

      id = R.id.nextTv;
      // The target type comes from the local variable. A view of another class under nextTv
      // therefore fails with ClassCastException at this assignment, not as a missing view.
      UIText nextTv = ViewBindings.findChildViewById(rootView, id);
      if (nextTv == null) {
        break missingId;
      }

      id = R.id.play;
      ScaleFrameLayout play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.prevPlay;
      ScaleFrameLayout prevPlay = ViewBindings.findChildViewById(rootView, id);
      if (prevPlay == null) {
        break missingId;
      }

      id = R.id.prevTv;
      TextView prevTv = ViewBindings.findChildViewById(rootView, id);
      if (prevTv == null) {
        break missingId;
      }

      id = R.id.replay;
      ScaleFrameLayout replay = ViewBindings.findChildViewById(rootView, id);
      if (replay == null) {
        break missingId;
      }

      // The root is cast only after all six children are found. A root that is not a
      // LinearLayoutCompat throws ClassCastException here.
      return new EduPlayerCircleButtonsViewBinding((LinearLayoutCompat) rootView, nextPlay, nextTv,
          play, prevPlay, prevTv, replay);
    }
    // For example, if play is missing, id is R.id.play at the break and the message is the fixed
    // prefix followed by a name of the form package:id/play.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
