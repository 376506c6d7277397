/*
 * Binds the dialog_single_select_grid layout to typed fields for a reset button, a hint, a title
 * and a RecyclerView grid. Both inflate overloads end in bind, which looks the four views up in a
 * fixed order and hands them to the private constructor, so no instance exists with a missing
 * view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class DialogSingleSelectGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText btnReset;

  @NonNull
  public final UIText hintText;

  @NonNull
  public final RecyclerView itemGrid;

  @NonNull
  public final UIText titleText;

  private DialogSingleSelectGridBinding(@NonNull FrameLayout rootView, @NonNull UIText btnReset,
      @NonNull UIText hintText, @NonNull RecyclerView itemGrid, @NonNull UIText titleText) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.hintText = hintText;
    this.itemGrid = itemGrid;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleSelectGridBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root is returned detached and gets
    // no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleSelectGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_single_select_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleSelectGridBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    // Lookups run in declared order and the first missing one stops the rest; for example, with
    // btn_reset present but hint_text absent, id still holds R.id.hint_text when the block is
    // left, so the message names hint_text even if item_grid is missing too.
    missingId: {
      id = R.id.btn_reset;
      UIText btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.hint_text;
      UIText hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.item_grid;
      RecyclerView itemGrid = ViewBindings.findChildViewById(rootView, id);
      if (itemGrid == null) {
        break missingId;
      }

      id = R.id.title_text;
      UIText titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogSingleSelectGridBinding((FrameLayout) rootView, btnReset, hintText,
          itemGrid, titleText);
    }
    // getResourceName turns the int id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
