/*
 * Wraps an inflated chat_item_actors_layout tree in an object that holds typed, non-null
 * references to its avatar, its actor container, the RecyclerView inside it and view6. Both
 * inflate overloads end in bind. bind looks up every child by id and throws before building the
 * object if any one is absent. All fields are final and set once in the private constructor, so a
 * binding keeps pointing at the views of the root it was made from.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.kproduce.roundcorners.RoundImageView;

public final class ChatItemActorsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView avatarImg;

  @NonNull
  public final LinearLayoutCompat chatActorContainer;

  @NonNull
  public final RecyclerView chatActorContainerRecyclerView;

  /**
   * Not looked up by id: bind takes the root view itself, so this field and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout parentBg;

  @NonNull
  public final View view6;

  private ChatItemActorsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView avatarImg, @NonNull LinearLayoutCompat chatActorContainer,
      @NonNull RecyclerView chatActorContainerRecyclerView, @NonNull ConstraintLayout parentBg,
      @NonNull View view6) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.chatActorContainer = chatActorContainer;
    this.chatActorContainerRecyclerView = chatActorContainerRecyclerView;
    this.parentBg = parentBg;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemActorsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params derived from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemActorsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it. The
    // false keeps the inflater from attaching the root, which leaves attaching to the addView
    // below. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.chat_item_actors_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemActorsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so breaking out leaves id holding the first
    // id not found. Lookups run in field order, so if both avatarImg and view6 are absent, the
    // message names avatarImg.
    missingId: {
      id = R.id.avatarImg;
      RoundImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.chatActorContainer;
      LinearLayoutCompat chatActorContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatActorContainer == null) {
        break missingId;
      }

      id = R.id.chatActorContainerRecyclerView;
      RecyclerView chatActorContainerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatActorContainerRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a ConstraintLayout; no id
      // lookup is involved.
      ConstraintLayout parentBg = (ConstraintLayout) rootView;

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      return new ChatItemActorsLayoutBinding((ConstraintLayout) rootView, avatarImg,
          chatActorContainer, chatActorContainerRecyclerView, parentBg, view6);
    }
    // getResourceName turns the int id into its full resource name, so the message reads as the
    // layout's id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
