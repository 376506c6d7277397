/*
 * Binds R.layout.activity_bluetooth, a FrameLayout with one TextView and two Buttons, to final
 * fields. inflate builds the tree and passes the root to bind, which finds the three children in
 * order and returns the binding only if all exist.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;

public final class ActivityBluetoothBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView resultTv;

  @NonNull
  public final Button startRec;

  @NonNull
  public final Button stopRec;

  private ActivityBluetoothBinding(@NonNull FrameLayout rootView, @NonNull TextView resultTv,
      @NonNull Button startRec, @NonNull Button stopRec) {
    this.rootView = rootView;
    this.resultTv = resultTv;
    this.startRec = startRec;
    this.stopRec = stopRec;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller chooses where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation with attachToRoot false: the parent, if given, only lends layout parameters, and
    // adding the view is done only by the addView call that follows.
    View root = inflater.inflate(R.layout.activity_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its id is reported below.
    int id;
    missingId: {
      id = R.id.resultTv;
      TextView resultTv = ViewBindings.findChildViewById(rootView, id);
      if (resultTv == null) {
        break missingId;
      }

      id = R.id.startRec;
      Button startRec = ViewBindings.findChildViewById(rootView, id);
      if (startRec == null) {
        break missingId;
      }

      id = R.id.stopRec;
      Button stopRec = ViewBindings.findChildViewById(rootView, id);
      if (stopRec == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; a ClassCastException is thrown otherwise.
      return new ActivityBluetoothBinding((FrameLayout) rootView, resultTv, startRec, stopRec);
    }
    // Example: if only stopRec is absent, resultTv and startRec are found, the third check breaks
    // out, and the message names stopRec.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
