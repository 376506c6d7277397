/*
 * Wraps the list_item_help_content_simple layout, whose root is a single ScaleTextView with no
 * children to look up. inflate builds the view and passes it to bind, which checks for null,
 * casts, and stores the one view as both rootView and titleSimpleTv.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;

public final class ListItemHelpContentSimpleBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  /**
   * Same object as rootView, set from the same cast in bind.
   */
  @NonNull
  public final ScaleTextView titleSimpleTv;

  private ListItemHelpContentSimpleBinding(@NonNull ScaleTextView rootView,
      @NonNull ScaleTextView titleSimpleTv) {
    this.rootView = rootView;
    this.titleSimpleTv = titleSimpleTv;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHelpContentSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHelpContentSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attachToParent set to true needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.list_item_help_content_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHelpContentSimpleBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so this check stops bind from building a holder whose views
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ScaleTextView titleSimpleTv = (ScaleTextView) rootView;

    return new ListItemHelpContentSimpleBinding((ScaleTextView) rootView, titleSimpleTv);
  }
}
