/*
 * Binds R.layout.activity_actor_list, a ConstraintLayout holding two TvRecyclerViews and a box
 * with a progress bar. inflate builds the view tree and passes it to bind, which checks the four
 * children in a fixed order and stops at the first one that is absent. The returned object only
 * holds references: it keeps no other state and adds no listeners.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;

public final class ActivityActorListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * filterView and listView have the same type, so only their ids tell them apart; swapping the
   * ids in the XML would swap the two fields without any error.
   */
  @NonNull
  public final TvRecyclerView filterView;

  @NonNull
  public final TvRecyclerView listView;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  private ActivityActorListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TvRecyclerView filterView, @NonNull TvRecyclerView listView,
      @NonNull LinearLayout moreBox, @NonNull ProgressBar moreLoading) {
    this.rootView = rootView;
    this.filterView = filterView;
    this.listView = listView;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActorListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, for a root that becomes an activity's content
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout parameters here; the view is added to it by hand
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_actor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActorListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its id is reported below.
    int id;
    missingId: {
      id = R.id.filterView;
      TvRecyclerView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.listView;
      TvRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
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

      // Reached only after all four lookups return non-null; the cast requires a ConstraintLayout
      // root.
      return new ActivityActorListBinding((ConstraintLayout) rootView, filterView, listView,
          moreBox, moreLoading);
    }
    // For example, if moreBox is absent, filterView and listView are found first and the message
    // names moreBox, because the failed id is still held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
