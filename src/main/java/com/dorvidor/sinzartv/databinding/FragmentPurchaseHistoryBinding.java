/*
 * Gives typed access to the seven required views of the fragment_purchase_history layout, whose
 * root must be a LinearLayout. Both inflate overloads build the tree and pass it to bind, which
 * checks each id in alphabetical order and constructs the binding only when all of them are found.
 * Otherwise bind throws a NullPointerException naming the first missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.UIText;

/**
 * A view binding for the {@code R.layout.fragment_purchase_history} layout.
 */
public final class FragmentPurchaseHistoryBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the view passed to bind, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  @NonNull
  public final UIText moreTv;

  /**
   * recycler_view and side_list_view are bound to two different list classes, TvRecyclerViewNew
   * and TvRecyclerView, so the layout must use the matching class for each id.
   */
  @NonNull
  public final TvRecyclerViewNew recyclerView;

  @NonNull
  public final LinearLayout sideContainer;

  @NonNull
  public final TvRecyclerView sideListView;

  @NonNull
  public final UIText sideTitleTv;

  private FragmentPurchaseHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout moreBox, @NonNull ProgressBar moreLoading, @NonNull UIText moreTv,
      @NonNull TvRecyclerViewNew recyclerView, @NonNull LinearLayout sideContainer,
      @NonNull TvRecyclerView sideListView, @NonNull UIText sideTitleTv) {
    this.rootView = rootView;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
    this.moreTv = moreTv;
    this.recyclerView = recyclerView;
    this.sideContainer = sideContainer;
    this.sideListView = sideListView;
    this.sideTitleTv = sideTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static FragmentPurchaseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params of the parent's type, while attach false returns
    // the inflated root itself for bind.
    View root = inflater.inflate(R.layout.fragment_purchase_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding all seven ids below. If moreBox and moreTv are both
   * absent, only moreBox is reported, because it is checked first.
   */
  @NonNull
  public static FragmentPurchaseHistoryBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      id = R.id.recycler_view;
      TvRecyclerViewNew recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.side_container;
      LinearLayout sideContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideContainer == null) {
        break missingId;
      }

      id = R.id.side_list_view;
      TvRecyclerView sideListView = ViewBindings.findChildViewById(rootView, id);
      if (sideListView == null) {
        break missingId;
      }

      id = R.id.side_title_tv;
      UIText sideTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (sideTitleTv == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new FragmentPurchaseHistoryBinding((LinearLayout) rootView, moreBox, moreLoading,
          moreTv, recyclerView, sideContainer, sideListView, sideTitleTv);
    }
    // getResourceName turns the failing numeric id into a readable package:id/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
