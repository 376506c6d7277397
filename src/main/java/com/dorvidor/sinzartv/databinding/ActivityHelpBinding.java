/*
 * Gives typed access to R.layout.activity_help: two TvRecyclerView lists, one
 * TvHorizontalRecyclerView, two LinearLayout areas and a divider View. Inflating builds the tree
 * and hands its root to bind. bind looks up the six ids in order and either returns a fully
 * populated binding or throws a NullPointerException naming the first id it could not find. The
 * root must be a FrameLayout.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.TvHorizontalRecyclerView;

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentArea;

  @NonNull
  public final TvRecyclerView contentListView;

  @NonNull
  public final LinearLayout customerCodeArea;

  /**
   * Typed as plain View, so any view class under main_divider is accepted.
   */
  @NonNull
  public final View mainDivider;

  @NonNull
  public final TvRecyclerView sideListView;

  @NonNull
  public final TvHorizontalRecyclerView topListView;

  /**
   * Called only from bind. sideListView and contentListView share a type, so the argument order
   * must match this parameter order.
   */
  private ActivityHelpBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contentArea,
      @NonNull TvRecyclerView contentListView, @NonNull LinearLayout customerCodeArea,
      @NonNull View mainDivider, @NonNull TvRecyclerView sideListView,
      @NonNull TvHorizontalRecyclerView topListView) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.contentListView = contentListView;
    this.customerCodeArea = customerCodeArea;
    this.mainDivider = mainDivider;
    this.sideListView = sideListView;
    this.topListView = topListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching, when requested, is done by the addView
    // below.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is content_area, content_list_view, customer_code_area, main_divider,
    // side_list_view, top_list_view; only the first missing one reaches the error message.
    missingId: {
      id = R.id.content_area;
      LinearLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.content_list_view;
      TvRecyclerView contentListView = ViewBindings.findChildViewById(rootView, id);
      if (contentListView == null) {
        break missingId;
      }

      id = R.id.customer_code_area;
      LinearLayout customerCodeArea = ViewBindings.findChildViewById(rootView, id);
      if (customerCodeArea == null) {
        break missingId;
      }

      id = R.id.main_divider;
      View mainDivider = ViewBindings.findChildViewById(rootView, id);
      if (mainDivider == null) {
        break missingId;
      }

      id = R.id.side_list_view;
      TvRecyclerView sideListView = ViewBindings.findChildViewById(rootView, id);
      if (sideListView == null) {
        break missingId;
      }

      // top_list_view must be a TvHorizontalRecyclerView from the com.dorvidor.widget package,
      // unlike the other two lists, which use TvRecyclerView from this app's view package.
      id = R.id.top_list_view;
      TvHorizontalRecyclerView topListView = ViewBindings.findChildViewById(rootView, id);
      if (topListView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new ActivityHelpBinding((FrameLayout) rootView, contentArea, contentListView,
          customerCodeArea, mainDivider, sideListView, topListView);
    }
    // For example, when main_divider is missing, the first three lookups passed and the message
    // ends in id/main_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
