/*
 * Wraps new_list_item_related, whose root is a single UltimateGridView with no child lookups.
 * relatedViewId and getRoot return the same view, and both inflate overloads hand the inflated
 * root to bind.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.widget.UltimateGridView;

import xyz.doikki.videocontroller.R;

public final class NewListItemRelatedBinding implements ViewBinding {
  @NonNull
  private final UltimateGridView rootView;

  @NonNull
  public final UltimateGridView relatedViewId;

  private NewListItemRelatedBinding(@NonNull UltimateGridView rootView,
      @NonNull UltimateGridView relatedViewId) {
    this.rootView = rootView;
    this.relatedViewId = relatedViewId;
  }

  @Override
  @NonNull
  public UltimateGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemRelatedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the grid is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the grid itself; it is added to parent afterwards
    // only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.new_list_item_related, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemRelatedBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an UltimateGridView throws ClassCastException here.
    UltimateGridView relatedViewId = (UltimateGridView) rootView;

    return new NewListItemRelatedBinding((UltimateGridView) rootView, relatedViewId);
  }
}
