/*
 * Gives typed, non-null access to the seven child views of the dialog_logout_confim layout, under
 * a FrameLayout root. Both inflate overloads build the tree without letting the inflater attach
 * it, optionally add it to the parent, and pass the root to bind. bind looks up every ID and
 * reaches the private constructor only when none is missing.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class DialogLogoutConfimBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final UIText exitBtn;

  @NonNull
  public final UIText otherBtn;

  /**
   * The only field typed ScaleTextView. The layout element under state_tv must be of this class,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final ScaleTextView stateTv;

  @NonNull
  public final UIText tv1;

  @NonNull
  public final UIText tv2;

  @NonNull
  public final UIText tv3;

  /**
   * exitBtn and otherBtn share a type, as do tv1 to tv3, so swapping arguments in bind would still
   * compile. The order here must match bind's call.
   */
  private DialogLogoutConfimBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull UIText exitBtn, @NonNull UIText otherBtn,
      @NonNull ScaleTextView stateTv, @NonNull UIText tv1, @NonNull UIText tv2,
      @NonNull UIText tv3) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.exitBtn = exitBtn;
    this.otherBtn = otherBtn;
    this.stateTv = stateTv;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogoutConfimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogoutConfimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching, if asked for, happens separately so
    // that bind always gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_logout_confim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogoutConfimBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // A break leaves the block with id set to the failing ID, and the return inside the block
    // means the lines after it run only on failure. If other_btn is absent, content_layout and
    // exit_btn are found, then id holds R.id.other_btn and the tv lookups never run.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.exit_btn;
      UIText exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.other_btn;
      UIText otherBtn = ViewBindings.findChildViewById(rootView, id);
      if (otherBtn == null) {
        break missingId;
      }

      id = R.id.state_tv;
      ScaleTextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
        break missingId;
      }

      id = R.id.tv_1;
      UIText tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      UIText tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      UIText tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      return new DialogLogoutConfimBinding((FrameLayout) rootView, contentLayout, exitBtn, otherBtn,
          stateTv, tv1, tv2, tv3);
    }
    // The message carries the full name, for example "com.dorvidor.sinzartv:id/exit_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
