/*
 * Binds a layout whose root is itself the only bound view, an UltimateGridView, so bind needs no
 * child lookups.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UltimateGridView;

public final class ListItemActor4DetailBinding implements ViewBinding {
  @NonNull
  private final UltimateGridView rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final UltimateGridView actorListItem;

  private ListItemActor4DetailBinding(@NonNull UltimateGridView rootView,
      @NonNull UltimateGridView actorListItem) {
    this.rootView = rootView;
    this.actorListItem = actorListItem;
  }

  @Override
  @NonNull
  public UltimateGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemActor4DetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemActor4DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment is done by hand below.
    View root = inflater.inflate(R.layout.list_item_actor_4_detail, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemActor4DetailBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below, because casting null succeeds;
    // here it fails early with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException if the inflated root is not an UltimateGridView.
    UltimateGridView actorListItem = (UltimateGridView) rootView;

    return new ListItemActor4DetailBinding((UltimateGridView) rootView, actorListItem);
  }
}
