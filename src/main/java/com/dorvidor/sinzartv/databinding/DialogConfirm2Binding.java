/*
 * Holds typed references into the dialog_confirm2 layout: two ScaleLinearLayoutCompact views with
 * ids btn_retry and btn_send, a LinearLayoutCompat send_view, and a UIText. inflate turns the
 * layout into views and passes the root to bind. bind can also be called on a view tree inflated
 * elsewhere, and it throws NullPointerException naming the first id it cannot find.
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
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;

public final class DialogConfirm2Binding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; the child views are public final fields set once in the
   * constructor.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScaleLinearLayoutCompact btnRetry;

  @NonNull
  public final ScaleLinearLayoutCompact btnSend;

  @NonNull
  public final LinearLayoutCompat sendView;

  @NonNull
  public final UIText text;

  private DialogConfirm2Binding(@NonNull FrameLayout rootView,
      @NonNull ScaleLinearLayoutCompact btnRetry, @NonNull ScaleLinearLayoutCompact btnSend,
      @NonNull LinearLayoutCompat sendView, @NonNull UIText text) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.btnSend = btnSend;
    this.sendView = sendView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirm2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirm2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the inflater never attaches the view itself; attachToParent true
    // adds it with addView and so requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_confirm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirm2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id doubles as the error report: it is updated just before each lookup, so a break leaves it
    // on the missing view, e.g. R.id.send_view when both buttons were found.
    missingId: {
      id = R.id.btn_retry;
      ScaleLinearLayoutCompact btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_send;
      ScaleLinearLayoutCompact btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.send_view;
      LinearLayoutCompat sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.text;
      UIText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null, so no field of the result is null.
      return new DialogConfirm2Binding((FrameLayout) rootView, btnRetry, btnSend, sendView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
