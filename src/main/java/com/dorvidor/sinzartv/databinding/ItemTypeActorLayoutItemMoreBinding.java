/*
 * Binds item_type_actor_layout_item_more: a ScaleRoundFrameLayout root and one
 * BorderedRoundSimpleDraweeView child with id img, the same view types as the plain actor item
 * binding but a separate layout resource. bind is where both inflate overloads end, and it
 * constructs the binding only after img is found. A missing img becomes a NullPointerException
 * whose message carries the resource name.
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

public final class ItemTypeActorLayoutItemMoreBinding implements ViewBinding {
  @NonNull
  private final ScaleRoundFrameLayout rootView;

  @NonNull
  public final BorderedRoundSimpleDraweeView img;

  private ItemTypeActorLayoutItemMoreBinding(@NonNull ScaleRoundFrameLayout rootView,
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
  public static ItemTypeActorLayoutItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater gives the root no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeActorLayoutItemMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_type_actor_layout_item_more, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeActorLayoutItemMoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.img;
      BorderedRoundSimpleDraweeView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      return new ItemTypeActorLayoutItemMoreBinding((ScaleRoundFrameLayout) rootView, img);
    }
    // getResourceName renders the numeric id as a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
