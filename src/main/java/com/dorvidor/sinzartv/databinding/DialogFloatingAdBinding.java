/*
 * Binds the floating-ad dialog layout, a LinearLayout root holding one required image view.
 * inflate delegates to bind, which looks up only msgIv and exposes the root twice: through getRoot
 * and through the public root field.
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

public final class DialogFloatingAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView msgIv;

  @NonNull
  public final LinearLayout root;

  private DialogFloatingAdBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView msgIv, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.msgIv = msgIv;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFloatingAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFloatingAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below so that bind always gets the layout root; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_floating_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFloatingAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // msgIv is the only ID looked up, so its absence is the only way this method throws the
      // missing-view exception.
      id = R.id.msgIv;
      AppCompatImageView msgIv = ViewBindings.findChildViewById(rootView, id);
      if (msgIv == null) {
        break missingId;
      }

      // root is the same object as rootView, just typed as LinearLayout, so binding.root ==
      // binding.getRoot().
      LinearLayout root = (LinearLayout) rootView;

      return new DialogFloatingAdBinding((LinearLayout) rootView, msgIv, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
