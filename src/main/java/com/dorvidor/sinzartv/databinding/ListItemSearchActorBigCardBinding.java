/*
 * Binds list_item_search_actor_big_card, whose root is a LinearLayout, to a ShapeableImageView, a
 * UIText and a nested LinearLayout found by id. Both inflate methods end in bind, which stores
 * each child in a final field. If a child is absent, bind throws a NullPointerException that names
 * it.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;
import com.google.android.material.imageview.ShapeableImageView;

public final class ListItemSearchActorBigCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatarIv;

  @NonNull
  public final UIText nameTv;

  /**
   * A LinearLayout found below the root by the id tab_container, so it is a separate view from
   * rootView even though both share one type.
   */
  @NonNull
  public final LinearLayout tabContainer;

  private ListItemSearchActorBigCardBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView avatarIv, @NonNull UIText nameTv,
      @NonNull LinearLayout tabContainer) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.nameTv = nameTv;
    this.tabContainer = tabContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchActorBigCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the inflated root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchActorBigCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then calls addView, so the returned root is the card and not the
    // parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_search_actor_big_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchActorBigCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The lookup order avatar_iv, name_tv, tab_container fixes which id is reported when several
    // are absent.
    missingId: {
      id = R.id.avatar_iv;
      ShapeableImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails with ClassCastException here, after all three
      // lookups have succeeded.
      return new ListItemSearchActorBigCardBinding((LinearLayout) rootView, avatarIv, nameTv,
          tabContainer);
    }
    // Reached only through a break, so id always holds an id that was searched for and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
