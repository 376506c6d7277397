/*
 * Gives typed access to the actor screen's views. inflate builds the tree from
 * R.layout.activity_actor and passes its root to bind, which looks up each required child under
 * that root and throws if any is absent. The result holds the FrameLayout root, a TvRecyclerView,
 * a "more" row made of a box, a progress bar and a UIText, and a nested VoiceLayoutBinding. Every
 * field is final, so the object keeps the views found at bind time.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.UIText;

public final class ActivityActorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TvRecyclerView mRec;

  @NonNull
  public final LinearLayoutCompat moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  @NonNull
  public final UIText moreTv;

  /**
   * Kept as a binding of the included layout rather than a plain View, so callers reach that
   * layout's children through this object.
   */
  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  private ActivityActorBinding(@NonNull FrameLayout rootView, @NonNull TvRecyclerView mRec,
      @NonNull LinearLayoutCompat moreBox, @NonNull ProgressBar moreLoading,
      @NonNull UIText moreTv, @NonNull VoiceLayoutBinding voiceLayout) {
    this.rootView = rootView;
    this.mRec = mRec;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
    this.moreTv = moreTv;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is built without a container to resolve its
    // layout parameters against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: a non-null parent only lends layout parameters, and
    // attaching is left to addView below. If attachToParent is true and parent is null, addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_actor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its id is reported below.
    int id;
    missingId: {
      id = R.id.mRec;
      TvRecyclerView mRec = ViewBindings.findChildViewById(rootView, id);
      if (mRec == null) {
        break missingId;
      }

      id = R.id.moreBox;
      LinearLayoutCompat moreBox = ViewBindings.findChildViewById(rootView, id);
      if (moreBox == null) {
        break missingId;
      }

      id = R.id.moreLoading;
      ProgressBar moreLoading = ViewBindings.findChildViewById(rootView, id);
      if (moreLoading == null) {
        break missingId;
      }

      id = R.id.moreTv;
      UIText moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      // The included view is handed to VoiceLayoutBinding.bind only after the lookup above has
      // confirmed it exists.
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityActorBinding((FrameLayout) rootView, mRec, moreBox, moreLoading, moreTv,
          binding_voiceLayout);
    }
    // Reached only by a break, with id still set to the lookup that failed. If moreBox and moreTv
    // are both absent, moreBox is checked first, so only its name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
