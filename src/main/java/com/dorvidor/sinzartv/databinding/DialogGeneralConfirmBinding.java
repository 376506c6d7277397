/*
 * Maps the general confirmation dialog layout to typed fields: cancel and confirm text views, a
 * title and a rounded content layout. Either inflate overload builds the tree and passes it to
 * bind. bind resolves each ID in order and throws a NullPointerException naming the first one it
 * cannot find. Because of that ordering, a constructed binding never holds a null view, and only
 * one missing ID is reported per failure.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.RoundLinearLayoutCompat;
import com.dorvidor.widget.UIText;

public final class DialogGeneralConfirmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText btnCancel;

  @NonNull
  public final UIText btnConfirm;

  @NonNull
  public final RoundLinearLayoutCompat contentLayout;

  @NonNull
  public final UIText tvTitle;

  private DialogGeneralConfirmBinding(@NonNull FrameLayout rootView, @NonNull UIText btnCancel,
      @NonNull UIText btnConfirm, @NonNull RoundLinearLayoutCompat contentLayout,
      @NonNull UIText tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.contentLayout = contentLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGeneralConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGeneralConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its LayoutParams while the attach step stays manual. This keeps bind's
    // input the layout root, and attachToParent true is only valid with a non-null parent.
    View root = inflater.inflate(R.layout.dialog_general_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGeneralConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each assignment to id precedes its lookup, so a break leaves id on the view that was
      // missing.
      id = R.id.btn_cancel;
      UIText btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      UIText btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // contentLayout is found anywhere below the root, not only among direct children.
      id = R.id.content_layout;
      RoundLinearLayoutCompat contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      UIText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise this cast throws ClassCastException.
      return new DialogGeneralConfirmBinding((FrameLayout) rootView, btnCancel, btnConfirm,
          contentLayout, tvTitle);
    }
    // Example: with btn_confirm absent and btn_cancel present, the loop breaks at the second
    // lookup, and the message ends with "id/btn_confirm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
