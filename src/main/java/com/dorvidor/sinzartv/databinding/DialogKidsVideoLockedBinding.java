/*
 * Binds the kids video locked dialog layout, whose LinearLayout root holds one required child,
 * btnConfirm. bind looks that child up and throws a NullPointerException naming its id if it is
 * absent.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;

public final class DialogKidsVideoLockedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleTextView btnConfirm;

  private DialogKidsVideoLockedBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleTextView btnConfirm) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKidsVideoLockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKidsVideoLockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the view passed to bind is the layout root it expects.
    View root = inflater.inflate(R.layout.dialog_kids_video_locked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKidsVideoLockedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This id is camelCase, unlike btn_confirm in the timeout binding, so the two dialogs'
      // confirm views use different resource ids.
      id = R.id.btnConfirm;
      ScaleTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new DialogKidsVideoLockedBinding((LinearLayout) rootView, btnConfirm);
    }
    // Reached only through the break above, with id still set to R.id.btnConfirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
