/*
 * Wraps the activity_wide_tab layout's views in typed fields, including a nested
 * VoiceLayoutBinding for a sub-layout. inflate creates the tree and calls bind. bind finds five
 * plain children and then the voiceLayout view, whose own bind handles the views inside it.
 * Lookups run in a fixed order, and any absent view stops bind with a NullPointerException that
 * names its resource ID.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.UIText;

public final class ActivityWideTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TvRecyclerView mRec;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  @NonNull
  public final UIText moreTv;

  @NonNull
  public final LinearLayout tabContainer;

  /**
   * Holds a binding object rather than a view. bind wraps the view found under R.id.voiceLayout
   * with VoiceLayoutBinding.bind, and callers reach that sub-layout's views through it.
   */
  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  /**
   * Private; reached only from bind once every lookup has returned a view.
   */
  private ActivityWideTabBinding(@NonNull FrameLayout rootView, @NonNull TvRecyclerView mRec,
      @NonNull LinearLayout moreBox, @NonNull ProgressBar moreLoading, @NonNull UIText moreTv,
      @NonNull LinearLayout tabContainer, @NonNull VoiceLayoutBinding voiceLayout) {
    this.rootView = rootView;
    this.mRec = mRec;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
    this.moreTv = moreTv;
    this.tabContainer = tabContainer;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWideTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWideTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, the parent only shapes the root's layout params. Attachment follows below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wide_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWideTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id first, so a break out of this block reports exactly the view that failed
    // its lookup.
    missingId: {
      id = R.id.mRec;
      TvRecyclerView mRec = ViewBindings.findChildViewById(rootView, id);
      if (mRec == null) {
        break missingId;
      }

      id = R.id.moreBox;
      LinearLayout moreBox = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      // Found as a plain View because only its presence is checked here; the views inside it are
      // resolved by the nested bind below.
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      // If VoiceLayoutBinding.bind throws, the exception propagates out of this method directly
      // rather than through the missingId path.
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      // A ClassCastException here means the inflated root is not a FrameLayout.
      return new ActivityWideTabBinding((FrameLayout) rootView, mRec, moreBox, moreLoading, moreTv,
          tabContainer, binding_voiceLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
