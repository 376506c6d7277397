/*
 * Wraps the fragment_category_new layout, whose root is a FrameLayout, in typed references to
 * seven required children. These include the header box, a TvRecyclerViewNew list and the moreBox,
 * moreLoading and moreTv views. inflate builds the tree and defers to bind. bind looks up each
 * child by id in a fixed order and either returns a fully populated binding or throws, so callers
 * never see a partly bound instance.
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
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.UIText;

public final class FragmentCategoryNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout headerBox;

  @NonNull
  public final TvRecyclerViewNew mainRecyclerView;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  @NonNull
  public final UIText moreTv;

  @NonNull
  public final UIText tvCatParams;

  @NonNull
  public final UIText tvCatTitle;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentCategoryNewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout headerBox, @NonNull TvRecyclerViewNew mainRecyclerView,
      @NonNull LinearLayout moreBox, @NonNull ProgressBar moreLoading, @NonNull UIText moreTv,
      @NonNull UIText tvCatParams, @NonNull UIText tvCatTitle) {
    this.rootView = rootView;
    this.headerBox = headerBox;
    this.mainRecyclerView = mainRecyclerView;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
    this.moreTv = moreTv;
    this.tvCatParams = tvCatParams;
    this.tvCatTitle = tvCatTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, so the root gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; parent here only shapes layout params. The
    // manual addView below does the attaching, which fails if parent is null.
    View root = inflater.inflate(R.layout.fragment_category_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryNewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared failure exit: every missing view breaks to the same error code
    // below, with id still set to the view that was absent. Lookups run from header_box first to
    // tv_cat_title last, so only the first gap is reported.
    missingId: {
      id = R.id.header_box;
      LinearLayout headerBox = ViewBindings.findChildViewById(rootView, id);
      if (headerBox == null) {
        break missingId;
      }

      id = R.id.main_recycler_view;
      TvRecyclerViewNew mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerView == null) {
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

      id = R.id.tv_cat_params;
      UIText tvCatParams = ViewBindings.findChildViewById(rootView, id);
      if (tvCatParams == null) {
        break missingId;
      }

      id = R.id.tv_cat_title;
      UIText tvCatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCatTitle == null) {
        break missingId;
      }

      return new FragmentCategoryNewBinding((FrameLayout) rootView, headerBox, mainRecyclerView,
          moreBox, moreLoading, moreTv, tvCatParams, tvCatTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
