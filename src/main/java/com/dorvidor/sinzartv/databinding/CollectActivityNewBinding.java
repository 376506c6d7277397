/*
 * Binds the collect_activity_new layout: a LinearLayout root holding a moreBox row with a
 * ProgressBar and a UIText, a TvRecyclerViewNew list and a PureCanvasSideMenuView. Both inflate
 * overloads pass the inflated root to bind, which looks up the five children in a fixed order and
 * builds the instance only when all are found. Fields are final and set once by the private
 * constructor, so the binding stays tied to the tree it was built from.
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
import com.dorvidor.sinzartv.view.PureCanvasSideMenuView;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.UIText;

public final class CollectActivityNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  @NonNull
  public final UIText moreTv;

  @NonNull
  public final TvRecyclerViewNew recyclerView;

  @NonNull
  public final PureCanvasSideMenuView sideMenu;

  private CollectActivityNewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout moreBox,
      @NonNull ProgressBar moreLoading, @NonNull UIText moreTv,
      @NonNull TvRecyclerViewNew recyclerView, @NonNull PureCanvasSideMenuView sideMenu) {
    this.rootView = rootView;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
    this.moreTv = moreTv;
    this.recyclerView = recyclerView;
    this.sideMenu = sideMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectActivityNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectActivityNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false takes layout params from parent without attaching;
    // attachment happens only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.collect_activity_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectActivityNewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Order is moreBox, moreLoading, moreTv, recycler_view, side_menu. For example, with the first
    // three present and recycler_view absent, id holds R.id.recycler_view at the break, side_menu
    // is never searched, and the exception names recycler_view.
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

      id = R.id.side_menu;
      PureCanvasSideMenuView sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      // Reached only when all five lookups return views; a non-LinearLayout root throws
      // ClassCastException.
      return new CollectActivityNewBinding((LinearLayout) rootView, moreBox, moreLoading, moreTv,
          recyclerView, sideMenu);
    }
    // id is whichever lookup failed; getResourceName gives its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
