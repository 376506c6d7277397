/*
 * Wraps an inflated dialog_ota_update tree, a RelativeLayout root, in an object with typed
 * references to the bottom and container layouts, the Lottie animation view, the title text and
 * the cancel and update buttons. Both inflate overloads end in bind. bind resolves the six
 * children by id in field order and throws at the first one it cannot find. The final fields are
 * set once in the private constructor, so each binding stays attached to one inflated tree.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class DialogOtaUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final ScaleTextView cancelBtn;

  @NonNull
  public final LinearLayout container;

  /**
   * Typed as LottieAnimationView, so the child with id lottieView must be that class or a subclass
   * for the assignment in bind to work.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final ScaleTextView updateBtn;

  private DialogOtaUpdateBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottom,
      @NonNull ScaleTextView cancelBtn, @NonNull LinearLayout container,
      @NonNull LottieAnimationView lottieView, @NonNull UIText titleTv,
      @NonNull ScaleTextView updateBtn) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.cancelBtn = cancelBtn;
    this.container = container;
    this.lottieView = lottieView;
    this.titleTv = titleTv;
    this.updateBtn = updateBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOtaUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root without a parent, so it is neither attached nor given parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtaUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching happens in the addView below, and
    // a true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_ota_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtaUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each of the six searches, so on a break it identifies the first
    // missing child. With container and updateBtn both absent, the search ends at container and
    // updateBtn is never checked.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      ScaleTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.updateBtn;
      ScaleTextView updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The RelativeLayout cast can still throw
      // ClassCastException if the layout's root element is a different class.
      return new DialogOtaUpdateBinding((RelativeLayout) rootView, bottom, cancelBtn, container,
          lottieView, titleTv, updateBtn);
    }
    // getResourceName gives the readable name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
