/*
 * Inflates or wraps the fragment_wide_tab layout, whose root is a FrameLayout, and exposes five
 * required descendants, including a TvRecyclerView, as public final fields. The inflate overloads
 * inflate the layout and pass the root to bind. bind checks each ID in order and calls the private
 * constructor only when all five are found; otherwise it throws a NullPointerException naming the
 * first missing ID.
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

public final class FragmentWideTabBinding implements ViewBinding {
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
   * Private, so an instance exists only after bind has confirmed every view is present.
   */
  private FragmentWideTabBinding(@NonNull FrameLayout rootView, @NonNull TvRecyclerView mRec,
      @NonNull LinearLayout moreBox, @NonNull ProgressBar moreLoading, @NonNull UIText moreTv,
      @NonNull LinearLayout tabContainer) {
    this.rootView = rootView;
    this.mRec = mRec;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
    this.moreTv = moreTv;
    this.tabContainer = tabContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWideTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWideTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always turned off here; the parent only supplies layout parameters, and the
    // flag below decides whether to add the root.
    View root = inflater.inflate(R.layout.fragment_wide_tab, parent, false);
    // Requesting attachment with a null parent fails at addView, so callers must pass a container
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWideTabBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so that a break leaves it naming the failed view; if mRec
    // and moreBox are found but moreLoading is not, the message names moreLoading.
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

      // Requires a FrameLayout root element; any other root type throws ClassCastException here.
      return new FragmentWideTabBinding((FrameLayout) rootView, mRec, moreBox, moreLoading, moreTv,
          tabContainer);
    }
    // Resolves the failing ID to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
