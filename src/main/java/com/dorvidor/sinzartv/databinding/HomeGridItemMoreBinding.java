/*
 * Holds the views of a "more" grid cell whose root is a ScaleFrameLayout: a GridLayout box and a
 * text view. Bind looks for moreBox and then tv, throwing with the name of the first one missing.
 * Otherwise it casts the root and builds the holder.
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
import com.dorvidor.widget.ScaleFrameLayout;
import com.dorvidor.widget.UIText;

public final class HomeGridItemMoreBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final GridLayout moreBox;

  @NonNull
  public final UIText tv;

  private HomeGridItemMoreBinding(@NonNull ScaleFrameLayout rootView, @NonNull GridLayout moreBox,
      @NonNull UIText tv) {
    this.rootView = rootView;
    this.moreBox = moreBox;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGridItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeGridItemMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only shapes layout parameters here; the view is added to it below when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.home_grid_item_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGridItemMoreBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so after a break it identifies the view just looked
    // for; for example, it is R.id.tv when moreBox exists but tv does not.
    missingId: {
      id = R.id.moreBox;
      GridLayout moreBox = ViewBindings.findChildViewById(rootView, id);
      if (moreBox == null) {
        break missingId;
      }

      id = R.id.tv;
      UIText tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new HomeGridItemMoreBinding((ScaleFrameLayout) rootView, moreBox, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
