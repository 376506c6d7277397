/*
 * Gives typed access to the views in the activity_welcome layout: a container, three ScaleTextView
 * controls, a UIText and a ProgressBar under a FrameLayout root. Both inflate overloads end in
 * bind, which finds the six children in a fixed order and hands them to the private constructor.
 * If a child cannot be found, bind stops with a NullPointerException naming that view's resource.
 * Callers therefore never receive a binding with null fields.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout disconnected;

  @NonNull
  public final ScaleTextView networkDiag;

  @NonNull
  public final ScaleTextView networkRetry;

  @NonNull
  public final UIText networkRetryTips;

  @NonNull
  public final ScaleTextView networkSetting;

  @NonNull
  public final ProgressBar progress;

  /**
   * Only bind calls this constructor, after every lookup has succeeded; it just stores each
   * reference.
   */
  private ActivityWelcomeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout disconnected, @NonNull ScaleTextView networkDiag,
      @NonNull ScaleTextView networkRetry, @NonNull UIText networkRetryTips,
      @NonNull ScaleTextView networkSetting, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.disconnected = disconnected;
    this.networkDiag = networkDiag;
    this.networkRetry = networkRetry;
    this.networkRetryTips = networkRetryTips;
    this.networkSetting = networkSetting;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false, so the root is left
    // detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so bind receives the inflated root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      // Attaching is done by hand only on request; a null parent with attachToParent true throws
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first null lookup, the break skips the return. Control falls to the code after the
    // block with id still set to that view's ID.
    missingId: {
      id = R.id.disconnected;
      LinearLayout disconnected = ViewBindings.findChildViewById(rootView, id);
      if (disconnected == null) {
        break missingId;
      }

      id = R.id.networkDiag;
      ScaleTextView networkDiag = ViewBindings.findChildViewById(rootView, id);
      if (networkDiag == null) {
        break missingId;
      }

      id = R.id.networkRetry;
      ScaleTextView networkRetry = ViewBindings.findChildViewById(rootView, id);
      if (networkRetry == null) {
        break missingId;
      }

      id = R.id.networkRetryTips;
      UIText networkRetryTips = ViewBindings.findChildViewById(rootView, id);
      if (networkRetryTips == null) {
        break missingId;
      }

      id = R.id.networkSetting;
      ScaleTextView networkSetting = ViewBindings.findChildViewById(rootView, id);
      if (networkSetting == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityWelcomeBinding((FrameLayout) rootView, disconnected, networkDiag,
          networkRetry, networkRetryTips, networkSetting, progress);
    }
    // getResourceName expands the integer ID, for example that of networkRetry, into its
    // package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
