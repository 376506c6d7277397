/*
 * Binds the dialog_ticket_check layout, exposing a plain TextView, a UIText and a TicketCardView
 * under a FrameLayout root. A caller inflates it, optionally into a parent, and reads the public
 * fields; bind is the only place instances are made, and it requires all three views, so the
 * @NonNull fields hold for every instance.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TicketCardView;
import com.dorvidor.widget.UIText;

public final class DialogTicketCheckBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView checkTitlePercentTv;

  @NonNull
  public final UIText checkTitleTv;

  @NonNull
  public final TicketCardView ticketCardView;

  /**
   * Private so that bind's checks cannot be bypassed; it stores the references without checking
   * them.
   */
  private DialogTicketCheckBinding(@NonNull FrameLayout rootView,
      @NonNull TextView checkTitlePercentTv, @NonNull UIText checkTitleTv,
      @NonNull TicketCardView ticketCardView) {
    this.rootView = rootView;
    this.checkTitlePercentTv = checkTitlePercentTv;
    this.checkTitleTv = checkTitleTv;
    this.ticketCardView = ticketCardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTicketCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTicketCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ticket_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root here, not parent, because inflate was told not to attach.
    return bind(root);
  }

  @NonNull
  public static DialogTicketCheckBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    // Each lookup writes id before searching, so when a break leaves the block id identifies the
    // view that was not found; a layout missing only ticketCardView reaches the throw with id
    // equal to R.id.ticketCardView.
    missingId: {
      id = R.id.checkTitlePercentTv;
      TextView checkTitlePercentTv = ViewBindings.findChildViewById(rootView, id);
      if (checkTitlePercentTv == null) {
        break missingId;
      }

      id = R.id.checkTitleTv;
      UIText checkTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (checkTitleTv == null) {
        break missingId;
      }

      id = R.id.ticketCardView;
      TicketCardView ticketCardView = ViewBindings.findChildViewById(rootView, id);
      if (ticketCardView == null) {
        break missingId;
      }

      return new DialogTicketCheckBinding((FrameLayout) rootView, checkTitlePercentTv, checkTitleTv,
          ticketCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
