/*
 * Binds R.layout.activity_box_settings, a FrameLayout holding a progress bar and an included
 * layout. inflate builds the tree and passes it to bind, which looks up both children and then
 * binds the included one on its own, keeping it as a nested LayoutLogoClockBinding.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;

public final class ActivityBoxSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loading;

  /**
   * A binding of the included layout, not a raw View, so its views are reached through this
   * object.
   */
  @NonNull
  public final LayoutLogoClockBinding logo;

  private ActivityBoxSettingsBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loading,
      @NonNull LayoutLogoClockBinding logo) {
    this.rootView = rootView;
    this.loading = loading;
    this.logo = logo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoxSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoxSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true, the view is added by hand, and a null
    // parent then causes a NullPointerException.
    View root = inflater.inflate(R.layout.activity_box_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoxSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its id is reported below.
    int id;
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.logo;
      // Found as a plain View, because only its presence is checked here; its typed binding is
      // built on the next line.
      View logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }
      LayoutLogoClockBinding binding_logo = LayoutLogoClockBinding.bind(logo);

      // The cast requires the root to be a FrameLayout.
      return new ActivityBoxSettingsBinding((FrameLayout) rootView, loading, binding_logo);
    }
    // If loading is absent, the logo is never looked up, and the message names loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
