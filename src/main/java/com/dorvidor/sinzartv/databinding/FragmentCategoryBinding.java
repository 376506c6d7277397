/*
 * Gives typed access to the views of the fragment_category layout, so callers can reach them
 * without repeated lookups. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up every required child by id and throws at the first one that is missing; if all are
 * found, it builds the holder. getRoot returns the top FrameLayout, which is the view a caller
 * attaches or hands back as the fragment's view. All fields are final and set once, so a binding
 * stays tied to the one tree it was built from.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;

public final class FragmentCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout leftArea;

  @NonNull
  public final LinearLayout leftHeaderBox;

  @NonNull
  public final ScaleLinearLayoutCompact leftShaixuanBtn;

  @NonNull
  public final LinearLayoutCompat mCatBox;

  @NonNull
  public final LinearLayoutCompat mLeftContainer;

  @NonNull
  public final TvRecyclerView mRec;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  @NonNull
  public final UIText moreTv;

  @NonNull
  public final FrameLayout pbLoading;

  @NonNull
  public final LinearLayoutCompat rightArea;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned a non-null
   * view.
   */
  private FragmentCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout leftArea, @NonNull LinearLayout leftHeaderBox,
      @NonNull ScaleLinearLayoutCompact leftShaixuanBtn, @NonNull LinearLayoutCompat mCatBox,
      @NonNull LinearLayoutCompat mLeftContainer, @NonNull TvRecyclerView mRec,
      @NonNull LinearLayout moreBox, @NonNull ProgressBar moreLoading, @NonNull UIText moreTv,
      @NonNull FrameLayout pbLoading, @NonNull LinearLayoutCompat rightArea) {
    this.rootView = rootView;
    this.leftArea = leftArea;
    this.leftHeaderBox = leftHeaderBox;
    this.leftShaixuanBtn = leftShaixuanBtn;
    this.mCatBox = mCatBox;
    this.mLeftContainer = mLeftContainer;
    this.mRec = mRec;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
    this.moreTv = moreTv;
    this.pbLoading = pbLoading;
    this.rightArea = rightArea;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container to build layout params from and the
    // root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout's own root rather than the
    // parent; the parent is still used to build layout params, and attaching is done separately
    // just below.
    View root = inflater.inflate(R.layout.fragment_category, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails breaks out of this labelled block with id still holding that view's
    // id, so the exception names the first missing view in this order; for example, if mRec is
    // absent, the checks for left_area through mLeftContainer have already passed and id is
    // R.id.mRec.
    missingId: {
      id = R.id.left_area;
      // findChildViewById searches the root's descendants and returns the view already cast to the
      // variable's type, so a view with this id but a different class fails with
      // ClassCastException rather than returning null.
      RelativeLayout leftArea = ViewBindings.findChildViewById(rootView, id);
      if (leftArea == null) {
        break missingId;
      }

      id = R.id.leftHeaderBox;
      LinearLayout leftHeaderBox = ViewBindings.findChildViewById(rootView, id);
      if (leftHeaderBox == null) {
        break missingId;
      }

      id = R.id.leftShaixuanBtn;
      ScaleLinearLayoutCompact leftShaixuanBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftShaixuanBtn == null) {
        break missingId;
      }

      id = R.id.mCatBox;
      LinearLayoutCompat mCatBox = ViewBindings.findChildViewById(rootView, id);
      if (mCatBox == null) {
        break missingId;
      }

      id = R.id.mLeftContainer;
      LinearLayoutCompat mLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (mLeftContainer == null) {
        break missingId;
      }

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

      id = R.id.pb_loading;
      FrameLayout pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.right_area;
      LinearLayoutCompat rightArea = ViewBindings.findChildViewById(rootView, id);
      if (rightArea == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound tree's top view is not a FrameLayout.
      return new FragmentCategoryBinding((FrameLayout) rootView, leftArea, leftHeaderBox,
          leftShaixuanBtn, mCatBox, mLeftContainer, mRec, moreBox, moreLoading, moreTv, pbLoading,
          rightArea);
    }
    // getResourceName turns the numeric id into its readable name ending in id/ and the view's
    // name, so the message shows, for example, id/mRec rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
