/*
 * Wraps an inflated chat_item_movies_layout tree in an object with typed references to its avatar,
 * the movie container, the RecyclerView inside it and view6. Either inflate overload hands the new
 * root to bind. bind resolves each child by id and throws before constructing anything if one is
 * missing. Fields are final and assigned once, so a binding always reflects the views of the root
 * it was built from.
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

public final class ChatItemMoviesLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView avatarImg;

  @NonNull
  public final LinearLayoutCompat chatMovieContainer;

  @NonNull
  public final RecyclerView chatMovieContainerRecyclerView;

  /**
   * Not a child: bind assigns the root view here, so this and getRoot() are the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout parentBg;

  @NonNull
  public final View view6;

  private ChatItemMoviesLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView avatarImg, @NonNull LinearLayoutCompat chatMovieContainer,
      @NonNull RecyclerView chatMovieContainerRecyclerView, @NonNull ConstraintLayout parentBg,
      @NonNull View view6) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.chatMovieContainer = chatMovieContainer;
    this.chatMovieContainerRecyclerView = chatMovieContainerRecyclerView;
    this.parentBg = parentBg;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemMoviesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemMoviesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater compute the root's layout params, while false defers attaching
    // to the addView below. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_item_movies_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemMoviesLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is set before each search, a break out of this block leaves id at the first
    // missing child. Order is avatarImg, chatMovieContainer, chatMovieContainerRecyclerView,
    // view6, so with the last two both absent the error names the RecyclerView.
    missingId: {
      id = R.id.avatarImg;
      RoundImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.chatMovieContainer;
      LinearLayoutCompat chatMovieContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatMovieContainer == null) {
        break missingId;
      }

      id = R.id.chatMovieContainerRecyclerView;
      RecyclerView chatMovieContainerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatMovieContainerRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout's root element is not a ConstraintLayout.
      ConstraintLayout parentBg = (ConstraintLayout) rootView;

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      return new ChatItemMoviesLayoutBinding((ConstraintLayout) rootView, avatarImg,
          chatMovieContainer, chatMovieContainerRecyclerView, parentBg, view6);
    }
    // getResourceName maps the numeric id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
