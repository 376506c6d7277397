/*
 * Gives typed access to item_type_actor_layout_item, whose root is a ScaleRoundFrameLayout holding
 * one required BorderedRoundSimpleDraweeView with id img. The inflate overloads inflate the layout
 * and hand the root to bind, which builds the binding only if img is found and otherwise throws a
 * NullPointerException naming the id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.BorderedRoundSimpleDraweeView;
import com.dorvidor.widget.ScaleRoundFrameLayout;

public final class ItemTypeActorLayoutItemBinding implements ViewBinding {
  @NonNull
  private final ScaleRoundFrameLayout rootView;

  @NonNull
  public final BorderedRoundSimpleDraweeView img;

  private ItemTypeActorLayoutItemBinding(@NonNull ScaleRoundFrameLayout rootView,
      @NonNull BorderedRoundSimpleDraweeView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public ScaleRoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeActorLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeActorLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, comes back for bind; parent only
    // contributes layout params.
    View root = inflater.inflate(R.layout.item_type_actor_layout_item, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeActorLayoutItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.img;
      BorderedRoundSimpleDraweeView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a ScaleRoundFrameLayout.
      return new ItemTypeActorLayoutItemBinding((ScaleRoundFrameLayout) rootView, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
