/*
 * Holds typed references to the radio screen's views once the fragment_radio layout is inflated or
 * handed in. Both inflate overloads end in bind. bind looks up ten child views by id in a fixed
 * order and only then calls the private constructor, so every public field is set once and is
 * non-null. A lookup that finds nothing stops the sequence and throws a NullPointerException
 * naming that resource, and a root that is not a FrameLayout fails the cast in bind.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.RadioBodyLayout;
import com.dorvidor.sinzartv.view.RadioDialView;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.UIText;

import xyz.doikki.videoplayer.player.VideoView;

public final class FragmentRadioBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; it is the same view bind received, cast to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoView audioPlayer;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final UIText curFreqTv;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final ImageView powerLed;

  @NonNull
  public final RadioBodyLayout radioBody;

  @NonNull
  public final RadioDialView radioDial;

  @NonNull
  public final TvRecyclerViewNew recyclerView;

  @NonNull
  public final ImageView tuningKnob;

  @NonNull
  public final ImageView volumeKnob;

  /**
   * Private, so instances come only from bind after every view has been found; the arguments are
   * stored unchanged.
   */
  private FragmentRadioBinding(@NonNull FrameLayout rootView, @NonNull VideoView audioPlayer,
      @NonNull LinearLayout contentView, @NonNull UIText curFreqTv,
      @NonNull FrameLayout listContainer, @NonNull ImageView powerLed,
      @NonNull RadioBodyLayout radioBody, @NonNull RadioDialView radioDial,
      @NonNull TvRecyclerViewNew recyclerView, @NonNull ImageView tuningKnob,
      @NonNull ImageView volumeKnob) {
    this.rootView = rootView;
    this.audioPlayer = audioPlayer;
    this.contentView = contentView;
    this.curFreqTv = curFreqTv;
    this.listContainer = listContainer;
    this.powerLed = powerLed;
    this.radioBody = radioBody;
    this.radioDial = radioDial;
    this.recyclerView = recyclerView;
    this.tuningKnob = tuningKnob;
    this.volumeKnob = volumeKnob;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a parent
    // and the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; a given parent only supplies layout params, and attaching is done below with
    // addView.
    View root = inflater.inflate(R.layout.fragment_radio, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRadioBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported.
    int id;
    // For example, if curFreqTv is absent, the first two lookups pass and the third breaks with id
    // still equal to R.id.curFreqTv.
    missingId: {
      id = R.id.audioPlayer;
      VideoView audioPlayer = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayer == null) {
        break missingId;
      }

      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.curFreqTv;
      UIText curFreqTv = ViewBindings.findChildViewById(rootView, id);
      if (curFreqTv == null) {
        break missingId;
      }

      id = R.id.listContainer;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.powerLed;
      ImageView powerLed = ViewBindings.findChildViewById(rootView, id);
      if (powerLed == null) {
        break missingId;
      }

      id = R.id.radioBody;
      RadioBodyLayout radioBody = ViewBindings.findChildViewById(rootView, id);
      if (radioBody == null) {
        break missingId;
      }

      id = R.id.radioDial;
      RadioDialView radioDial = ViewBindings.findChildViewById(rootView, id);
      if (radioDial == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      TvRecyclerViewNew recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tuningKnob;
      ImageView tuningKnob = ViewBindings.findChildViewById(rootView, id);
      if (tuningKnob == null) {
        break missingId;
      }

      id = R.id.volumeKnob;
      ImageView volumeKnob = ViewBindings.findChildViewById(rootView, id);
      if (volumeKnob == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if the given
      // root is not a FrameLayout.
      return new FragmentRadioBinding((FrameLayout) rootView, audioPlayer, contentView, curFreqTv,
          listContainer, powerLed, radioBody, radioDial, recyclerView, tuningKnob, volumeKnob);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
