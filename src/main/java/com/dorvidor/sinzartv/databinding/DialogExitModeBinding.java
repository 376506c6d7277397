/*
 * Gives typed access to the views of the exit-mode dialog layout, so callers need no per-view
 * lookups. Both inflate overloads build the view tree and then pass it to bind, and bind can also
 * be called directly on a tree that is already inflated. bind looks up four required child views
 * by ID and throws if any one is absent, so an instance exists only when every public field holds
 * a view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class DialogExitModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleTextView exitBtn;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final ScaleTextView stayBtn;

  @NonNull
  public final UIText titleTv;

  private DialogExitModeBinding(@NonNull LinearLayout rootView, @NonNull ScaleTextView exitBtn,
      @NonNull AppCompatImageView img, @NonNull ScaleTextView stayBtn,
      @NonNull UIText titleTv) {
    this.rootView = rootView;
    this.exitBtn = exitBtn;
    this.img = img;
    this.stayBtn = stayBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is returned detached,
    // so the caller must add it somewhere itself, for example as a dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its LayoutParams can be applied, but attaching is deferred to the
    // next step. That way bind always receives the layout's own root rather than the parent, which
    // is what inflate returns when it attaches. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exit_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still identifies the first
      // view that was not found.
      id = R.id.exitBtn;
      ScaleTextView exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.stayBtn;
      ScaleTextView stayBtn = ViewBindings.findChildViewById(rootView, id);
      if (stayBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogExitModeBinding((LinearLayout) rootView, exitBtn, img, stayBtn, titleTv);
    }
    // Example: if stayBtn is missing, id still holds R.id.stayBtn, and the message ends with the
    // full resource name, which ends in "id/stayBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
