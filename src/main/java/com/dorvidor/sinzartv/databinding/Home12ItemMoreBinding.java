/*
 * Holds the views of the "more" variant of the home grid item: a scalable root, a GridLayout box
 * and a text view. Bind checks moreBox first, then tv. The first one not found stops the search,
 * and its resource name goes into the exception message.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText2;

public final class Home12ItemMoreBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  /**
   * Same object as rootView, exposed under its own name for callers.
   */
  @NonNull
  public final ScaleLinearLayout homeGridItem;

  @NonNull
  public final GridLayout moreBox;

  @NonNull
  public final UIText2 tv;

  private Home12ItemMoreBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull ScaleLinearLayout homeGridItem, @NonNull GridLayout moreBox,
      @NonNull UIText2 tv) {
    this.rootView = rootView;
    this.homeGridItem = homeGridItem;
    this.moreBox = moreBox;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Home12ItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Home12ItemMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own top view and only borrows
    // parent for layout parameters; joining parent is left to the check below, which needs parent
    // non-null.
    View root = inflater.inflate(R.layout.home_12_item_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Home12ItemMoreBinding bind(@NonNull View rootView) {
    // Cast happens before the labeled block, so a wrong root type raises ClassCastException ahead
    // of any missing-view error.
    ScaleLinearLayout homeGridItem = (ScaleLinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.moreBox;
      GridLayout moreBox = ViewBindings.findChildViewById(rootView, id);
      if (moreBox == null) {
        break missingId;
      }

      id = R.id.tv;
      UIText2 tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new Home12ItemMoreBinding((ScaleLinearLayout) rootView, homeGridItem, moreBox, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
