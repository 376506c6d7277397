/*
 * Binds the dialog_update layout to eight child views under a RelativeLayout root: two
 * LinearLayouts, two UIText views, a ScaleTextView, a ScaleLinearLayout, a ProgressBar and a
 * GradualChangeTextView. inflate produces the tree and bind resolves each child in a fixed order,
 * stopping at the first absent one, so a binding either has every reference or is never created.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.GradualChangeTextView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final ScaleTextView cancelBtn;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar pr;

  @NonNull
  public final GradualChangeTextView prTv;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final UIText update;

  @NonNull
  public final ScaleLinearLayout updateBtn;

  /**
   * Argument order follows the field order and bind's lookup order; several parameters share a
   * type (bottom and container are both LinearLayout, titleTv and update both UIText), so swapping
   * two would still compile and bind the wrong view.
   */
  private DialogUpdateBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottom,
      @NonNull ScaleTextView cancelBtn, @NonNull LinearLayout container, @NonNull ProgressBar pr,
      @NonNull GradualChangeTextView prTv, @NonNull UIText titleTv, @NonNull UIText update,
      @NonNull ScaleLinearLayout updateBtn) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.cancelBtn = cancelBtn;
    this.container = container;
    this.pr = pr;
    this.prTv = prTv;
    this.titleTv = titleTv;
    this.update = update;
    this.updateBtn = updateBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives root layout params derived from parent
    // while keeping root itself as the result.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      // Attaching calls parent.addView, so passing true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    // Eight lookups, in the same order as the constructor's parameters; the first null ends the
    // block, so for instance a missing pr leaves id at R.id.pr and skips pr_tv through updateBtn.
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

      id = R.id.pr;
      ProgressBar pr = ViewBindings.findChildViewById(rootView, id);
      if (pr == null) {
        break missingId;
      }

      id = R.id.pr_tv;
      GradualChangeTextView prTv = ViewBindings.findChildViewById(rootView, id);
      if (prTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.update;
      UIText update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      id = R.id.updateBtn;
      ScaleLinearLayout updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      return new DialogUpdateBinding((RelativeLayout) rootView, bottom, cancelBtn, container, pr,
          prTv, titleTv, update, updateBtn);
    }
    // Only a failed lookup reaches here; the message carries the resource entry name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
