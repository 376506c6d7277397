/*
 * Wraps the list_item_home_mode layout, whose root is a single ScaleTextView with no children to
 * look up. inflate builds the view and passes it to bind, which checks for null, casts, and stores
 * the one view both as rootView and as nameTv.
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

public final class ListItemHomeModeBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  /**
   * Same object as rootView, set from the same cast in bind.
   */
  @NonNull
  public final ScaleTextView nameTv;

  private ListItemHomeModeBinding(@NonNull ScaleTextView rootView, @NonNull ScaleTextView nameTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHomeModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHomeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done separately, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_home_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHomeModeBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check bind would build a holder whose views
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ScaleTextView nameTv = (ScaleTextView) rootView;

    return new ListItemHomeModeBinding((ScaleTextView) rootView, nameTv);
  }
}
