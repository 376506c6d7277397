/*
 * Wraps an inflated circle_buttons_view_4_shortfilm tree, a FrameLayout root, and exposes its
 * single child playBtnIv. Both inflate overloads end in bind, which either finds that child or
 * throws.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;

public final class CircleButtonsView4ShortfilmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView playBtnIv;

  private CircleButtonsView4ShortfilmBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView playBtnIv) {
    this.rootView = rootView;
    this.playBtnIv = playBtnIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleButtonsView4ShortfilmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleButtonsView4ShortfilmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; attaching is done by the addView below, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.circle_buttons_view_4_shortfilm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleButtonsView4ShortfilmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, a break always means play_btn_iv was not found.
    missingId: {
      id = R.id.play_btn_iv;
      AppCompatImageView playBtnIv = ViewBindings.findChildViewById(rootView, id);
      if (playBtnIv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new CircleButtonsView4ShortfilmBinding((FrameLayout) rootView, playBtnIv);
    }
    // The message names the missing id by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
