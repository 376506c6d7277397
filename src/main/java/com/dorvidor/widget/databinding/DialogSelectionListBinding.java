/*
 * Gives typed access to the dialog_selection_list layout: a RelativeLayout root with a
 * TvRecyclerView listContainer and a UIText title. Both inflate overloads end in bind, which finds
 * both children before building the object, so its fields are never null.
 */
package com.dorvidor.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.R;
import com.dorvidor.widget.UIText;

public final class DialogSelectionListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TvRecyclerView listContainer;

  /**
   * Same object as rootView, taken from the cast in bind rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final UIText title;

  private DialogSelectionListBinding(@NonNull RelativeLayout rootView,
      @NonNull TvRecyclerView listContainer, @NonNull RelativeLayout root,
      @NonNull UIText title) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies the layout params. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_selection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectionListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A failed lookup breaks out with id still naming it, so the exception cites list_container
      // or title, whichever fails first.
      id = R.id.list_container;
      TvRecyclerView listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // Needs no lookup: the root field is rootView itself. A root that is not a RelativeLayout
      // throws ClassCastException here, before title is checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.title;
      UIText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogSelectionListBinding((RelativeLayout) rootView, listContainer, root, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
