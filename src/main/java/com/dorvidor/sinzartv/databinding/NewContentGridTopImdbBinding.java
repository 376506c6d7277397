/*
 * Holds typed references to the left and right arrow images and the imdbView of the
 * new_content_grid_top_imdb layout, rooted at a ScaleFrameLayout. Inflating always goes through
 * bind, which looks up the three children in order. It builds the binding only if each one is
 * found, and otherwise throws with the name of the first absent id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.UltimateGridHasVideoView;
import com.dorvidor.widget.ScaleFrameLayout;

public final class NewContentGridTopImdbBinding implements ViewBinding {
  /**
   * Typed as ScaleFrameLayout to match the cast in bind, and getRoot returns it with that type.
   */
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final AppCompatImageView arrowLeft;

  @NonNull
  public final AppCompatImageView arrowRight;

  @NonNull
  public final UltimateGridHasVideoView imdbView;

  private NewContentGridTopImdbBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull AppCompatImageView arrowLeft, @NonNull AppCompatImageView arrowRight,
      @NonNull UltimateGridHasVideoView imdbView) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.imdbView = imdbView;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentGridTopImdbBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentGridTopImdbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_content_grid_top_imdb, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentGridTopImdbBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arrowLeft;
      AppCompatImageView arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrowRight;
      AppCompatImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.imdbView;
      UltimateGridHasVideoView imdbView = ViewBindings.findChildViewById(rootView, id);
      if (imdbView == null) {
        break missingId;
      }

      // All three views are non-null by now. A root of any other type throws ClassCastException at
      // this cast.
      return new NewContentGridTopImdbBinding((ScaleFrameLayout) rootView, arrowLeft, arrowRight,
          imdbView);
    }
    // If only imdbView is missing, both arrows were found and the message names the resource of
    // R.id.imdbView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
