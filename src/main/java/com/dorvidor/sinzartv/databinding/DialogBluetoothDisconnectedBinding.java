/*
 * Wraps an inflated dialog_bluetooth_disconnected tree in an object whose fields point at the
 * buttons container and the cancel and confirm ScaleTextViews inside a FrameLayout root. Either
 * inflate overload feeds the new root to bind. bind resolves all three children by id and throws
 * instead of returning a partial binding.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;

public final class DialogBluetoothDisconnectedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id like the two buttons; the layout alone decides whether they sit inside it.
   */
  @NonNull
  public final LinearLayoutCompat buttons;

  @NonNull
  public final ScaleTextView cancelBtn;

  @NonNull
  public final ScaleTextView confirmBtn;

  private DialogBluetoothDisconnectedBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat buttons, @NonNull ScaleTextView cancelBtn,
      @NonNull ScaleTextView confirmBtn) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBluetoothDisconnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBluetoothDisconnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is turned off so that only the addView below attaches the root. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bluetooth_disconnected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBluetoothDisconnectedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go buttons, cancelBtn, confirmBtn, each setting id first. If cancelBtn and
    // confirmBtn are both missing, the loop stops at cancelBtn and the message names cancelBtn.
    missingId: {
      id = R.id.buttons;
      LinearLayoutCompat buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      ScaleTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      ScaleTextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // The root is cast without a check, so a non-FrameLayout root throws ClassCastException
      // here, after all three lookups succeeded.
      return new DialogBluetoothDisconnectedBinding((FrameLayout) rootView, buttons, cancelBtn,
          confirmBtn);
    }
    // Reports the first missing view by resource name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
