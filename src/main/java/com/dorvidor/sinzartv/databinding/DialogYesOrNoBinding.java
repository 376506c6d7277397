/*
 * Binds the dialog_yes_or_no layout, a confirmation dialog with a title, a message in a card and
 * two buttons under a FrameLayout root. inflate builds the tree, then bind finds six views by id
 * and passes them to the private constructor. If any is missing, bind throws instead of returning
 * a binding, so every field is set and never null.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class DialogYesOrNoBinding implements ViewBinding {
  /**
   * Read only through getRoot; its FrameLayout type depends on the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat buttons;

  @NonNull
  public final CardView messageBox;

  @NonNull
  public final UIText messageTv;

  @NonNull
  public final ScaleTextView noBtn;

  @NonNull
  public final ScaleTextView okBtn;

  @NonNull
  public final UIText titleTv;

  /**
   * Only bind creates instances, passing views it has already null-checked, in this parameter
   * order.
   */
  private DialogYesOrNoBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat buttons, @NonNull CardView messageBox,
      @NonNull UIText messageTv, @NonNull ScaleTextView noBtn, @NonNull ScaleTextView okBtn,
      @NonNull UIText titleTv) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.messageBox = messageBox;
    this.messageTv = messageTv;
    this.noBtn = noBtn;
    this.okBtn = okBtn;
    this.titleTv = titleTv;
  }

  /**
   * Returns the FrameLayout root, which holds the title, message card and buttons.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout params until the caller adds it.
   */
  @NonNull
  public static DialogYesOrNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is called with attach false; parent only supplies layout params, and addView runs
   * only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static DialogYesOrNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_yes_or_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any attach happens first, so a missing view throws after the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static DialogYesOrNoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Breaking out of this block jumps to the throw, with id holding the id that was not found.
    missingId: {
      // Lookups stop at the first miss in this order: if messageTv and titleTv were both absent,
      // only messageTv would be named.
      id = R.id.buttons;
      LinearLayoutCompat buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.messageBox;
      CardView messageBox = ViewBindings.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      id = R.id.messageTv;
      UIText messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.noBtn;
      ScaleTextView noBtn = ViewBindings.findChildViewById(rootView, id);
      if (noBtn == null) {
        break missingId;
      }

      id = R.id.okBtn;
      ScaleTextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new DialogYesOrNoBinding((FrameLayout) rootView, buttons, messageBox, messageTv, noBtn,
          okBtn, titleTv);
    }
    // getResourceName converts the failing numeric id into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
