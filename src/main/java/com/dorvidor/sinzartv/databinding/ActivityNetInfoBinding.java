/*
 * Holds typed references to the nine named views of the activity_net_info layout, whose root is a
 * ConstraintLayout rather than the LinearLayout used by the other screens here. The inflate
 * overloads inflate the layout and hand its root to bind, which checks nine IDs in a fixed order
 * and builds the object only when all are present. getRoot returns the ConstraintLayout itself, so
 * callers can use its own methods without casting.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class ActivityNetInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScaleTextView btnSubmit;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final FrameLayout infoFrame;

  @NonNull
  public final ProgressBar progress;

  /**
   * A separate view from progress with its own ID; bind requires both, so removing either from the
   * layout makes binding throw.
   */
  @NonNull
  public final ProgressBar progress2;

  @NonNull
  public final FrameLayout qrParent;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final UIText submitInfo;

  @NonNull
  public final TextView text;

  private ActivityNetInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScaleTextView btnSubmit, @NonNull AppCompatImageView img,
      @NonNull FrameLayout infoFrame, @NonNull ProgressBar progress, @NonNull ProgressBar progress2,
      @NonNull FrameLayout qrParent, @NonNull ScrollView scrollView, @NonNull UIText submitInfo,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.img = img;
    this.infoFrame = infoFrame;
    this.progress = progress;
    this.progress2 = progress2;
    this.qrParent = qrParent;
    this.scrollView = scrollView;
    this.submitInfo = submitInfo;
    this.text = text;
  }

  /**
   * The return type is narrowed to ConstraintLayout to match the cast done in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's LayoutParams. The explicit addView keeps the
    // inflated root, not the parent, as the view passed to bind.
    View root = inflater.inflate(R.layout.activity_net_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetInfoBinding bind(@NonNull View rootView) {
    int id;
    // IDs here mix camelCase entries such as btnSubmit with the snake_case qr_parent. Each field
    // is read from its own R.id entry, so renaming an ID in the layout breaks the matching
    // reference in this method.
    missingId: {
      id = R.id.btnSubmit;
      ScaleTextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.infoFrame;
      FrameLayout infoFrame = ViewBindings.findChildViewById(rootView, id);
      if (infoFrame == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress2;
      ProgressBar progress2 = ViewBindings.findChildViewById(rootView, id);
      if (progress2 == null) {
        break missingId;
      }

      id = R.id.qr_parent;
      FrameLayout qrParent = ViewBindings.findChildViewById(rootView, id);
      if (qrParent == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.submitInfo;
      UIText submitInfo = ViewBindings.findChildViewById(rootView, id);
      if (submitInfo == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if the layout's root type changes,
      // whereas a missing child ends in the NullPointerException below.
      return new ActivityNetInfoBinding((ConstraintLayout) rootView, btnSubmit, img, infoFrame,
          progress, progress2, qrParent, scrollView, submitInfo, text);
    }
    // Example: if every view is present except scrollView, the six lookups from btnSubmit to
    // qr_parent succeed and the seventh breaks. submitInfo and text are never looked up, and the
    // message names scrollView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
