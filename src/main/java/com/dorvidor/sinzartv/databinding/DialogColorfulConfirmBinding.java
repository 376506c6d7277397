/*
 * Binds the dialog_colorful_confirm layout: a FrameLayout root, three UIText views for cancel,
 * confirm and title, and a RoundLinearLayoutCompat with id content_layout. The one-argument
 * inflate delegates to the three-argument form, which inflates the layout and calls bind. bind
 * resolves each child by id and constructs the binding only when all four exist.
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

public final class DialogColorfulConfirmBinding implements ViewBinding {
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

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * each argument was found.
   */
  private DialogColorfulConfirmBinding(@NonNull FrameLayout rootView, @NonNull UIText btnCancel,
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
  public static DialogColorfulConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorfulConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take the root's layout parameters from it, while the false
    // flag keeps the view detached until the explicit addView.
    View root = inflater.inflate(R.layout.dialog_colorful_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorfulConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is btn_cancel, btn_confirm, content_layout, tv_title. A missing view breaks out
    // at once, leaving id on that resource and skipping the later lookups.
    missingId: {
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

      // rootView is cast to FrameLayout only here, so a root of another type raises
      // ClassCastException after all four lookups have succeeded.
      return new DialogColorfulConfirmBinding((FrameLayout) rootView, btnCancel, btnConfirm,
          contentLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
