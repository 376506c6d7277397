/*
 * Binds the dialog_web_content layout, whose root is a LinearLayout holding a content container, a
 * loading bar and a button. inflate builds the tree and passes it to bind, which finds the three
 * views by id. A missing view makes bind throw, so a binding always holds all three.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;

public final class DialogWebContentBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type; getRoot is its only reader.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLny;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressBar;

  @NonNull
  public final ScaleTextView okBtn;

  /**
   * Called only from bind, after each view has been checked for null.
   */
  private DialogWebContentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLny,
      @NonNull ContentLoadingProgressBar loadingProgressBar, @NonNull ScaleTextView okBtn) {
    this.rootView = rootView;
    this.contentLny = contentLny;
    this.loadingProgressBar = loadingProgressBar;
    this.okBtn = okBtn;
  }

  /**
   * Returns the LinearLayout root, the view to add to a dialog or container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root has no container layout params until the caller adds it
   * somewhere.
   */
  @NonNull
  public static DialogWebContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; parent only shapes the root's layout params. attachToParent true
   * needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static DialogWebContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_web_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks to the throw, with id still naming the missing view.
    missingId: {
      // Checked in this order and stopping at the first miss, so if contentLny and okBtn were both
      // absent only contentLny is reported.
      id = R.id.contentLny;
      LinearLayout contentLny = ViewBindings.findChildViewById(rootView, id);
      if (contentLny == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ContentLoadingProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.okBtn;
      ScaleTextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout and throws ClassCastException for any
      // other root type.
      return new DialogWebContentBinding((LinearLayout) rootView, contentLny, loadingProgressBar,
          okBtn);
    }
    // Reached only after a break; getResourceName turns the failing id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
