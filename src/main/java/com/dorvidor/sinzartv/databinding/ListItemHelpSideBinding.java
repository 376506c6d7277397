/*
 * Wraps the list_item_help_side layout, a lone UIText root with no named children, so the holder
 * has no public view fields and the view is reached only through getRoot(). inflate creates the
 * view and passes it to bind, which checks for null and casts.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class ListItemHelpSideBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  private ListItemHelpSideBinding(@NonNull UIText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHelpSideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHelpSideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is separate, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_help_side, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHelpSideBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a holder with a null root could be
    // built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a UIText.
    return new ListItemHelpSideBinding((UIText) rootView);
  }
}
