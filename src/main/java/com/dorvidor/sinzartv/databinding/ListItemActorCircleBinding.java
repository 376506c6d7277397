/*
 * Binds the circular actor item layout, whose root is a RoundLinearLayoutCompat. The root is
 * exposed both through getRoot and as chatActorItem. Besides the root, the binding holds an image
 * view and a text view. bind takes the root as the item view, then looks up img and text and
 * throws if either is missing. Every field of a returned binding is therefore set.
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
import com.dorvidor.widget.RoundLinearLayoutCompat;
import com.dorvidor.widget.UIText2;

public final class ListItemActorCircleBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayoutCompat rootView;

  /**
   * Same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final RoundLinearLayoutCompat chatActorItem;

  @NonNull
  public final BorderedRoundSimpleDraweeView img;

  @NonNull
  public final UIText2 text;

  private ListItemActorCircleBinding(@NonNull RoundLinearLayoutCompat rootView,
      @NonNull RoundLinearLayoutCompat chatActorItem, @NonNull BorderedRoundSimpleDraweeView img,
      @NonNull UIText2 text) {
    this.rootView = rootView;
    this.chatActorItem = chatActorItem;
    this.img = img;
    this.text = text;
  }

  @Override
  @NonNull
  public RoundLinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemActorCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemActorCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the item root for bind, and the parent only provides layout
    // params.
    View root = inflater.inflate(R.layout.list_item_actor_circle, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemActorCircleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The root is the item itself, so it is cast rather than searched for. The cast runs before
      // any lookup, so a root of another type fails with ClassCastException first.
      RoundLinearLayoutCompat chatActorItem = (RoundLinearLayoutCompat) rootView;

      // If img is missing, id stays R.id.img at the break and text is never searched.
      id = R.id.img;
      BorderedRoundSimpleDraweeView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.text;
      UIText2 text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ListItemActorCircleBinding((RoundLinearLayoutCompat) rootView, chatActorItem, img,
          text);
    }
    // The message names the failing id by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
