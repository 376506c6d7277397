/*
 * Binds the activity_studio_detail layout to a holder with a TvRecyclerView, a gradient view, a
 * "more" row (container, progress bar, text) and a nested binding for an included voice layout.
 * The inflate overloads inflate the layout and pass its root to bind. bind checks six ids in a
 * fixed order, wraps the included view in its own binding, and returns a holder whose fields are
 * all set. It throws NullPointerException naming the first id it cannot find.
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
import com.dorvidor.sinzartv.view.GradientView;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.UIText;

public final class ActivityStudioDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TvRecyclerView mRec;

  @NonNull
  public final GradientView mainGradient;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  @NonNull
  public final UIText moreTv;

  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  private ActivityStudioDetailBinding(@NonNull FrameLayout rootView, @NonNull TvRecyclerView mRec,
      @NonNull GradientView mainGradient, @NonNull LinearLayout moreBox,
      @NonNull ProgressBar moreLoading, @NonNull UIText moreTv,
      @NonNull VoiceLayoutBinding voiceLayout) {
    this.rootView = rootView;
    this.mRec = mRec;
    this.mainGradient = mainGradient;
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
  public static ActivityStudioDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudioDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root is returned. When attachToParent is true it is
    // added to parent by hand, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_studio_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudioDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order and each one reassigns id first, so the first missing
      // view is the one reported in the exception.
      id = R.id.mRec;
      TvRecyclerView mRec = ViewBindings.findChildViewById(rootView, id);
      if (mRec == null) {
        break missingId;
      }

      id = R.id.mainGradient;
      GradientView mainGradient = ViewBindings.findChildViewById(rootView, id);
      if (mainGradient == null) {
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

      id = R.id.voiceLayout;
      // The include is located as a plain View and then passed to VoiceLayoutBinding.bind. The
      // voiceLayout field therefore holds a nested binding rather than the raw view. A missing
      // include is still reported as R.id.voiceLayout by the shared throw below.
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      // The root is cast to FrameLayout only after every child resolves. A layout whose root is a
      // different type fails here with ClassCastException rather than the missing-view exception.
      return new ActivityStudioDetailBinding((FrameLayout) rootView, mRec, mainGradient, moreBox,
          moreLoading, moreTv, binding_voiceLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
