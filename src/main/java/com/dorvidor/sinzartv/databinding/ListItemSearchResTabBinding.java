/*
 * Binds list_item_search_res_tab, whose root ScaleTextView is also exposed as searchTagTv. bind
 * does no id lookups and fails only on a null root or a root of another type.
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

public final class ListItemSearchResTabBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  /**
   * The same object as rootView, because bind assigns both from the one root view.
   */
  @NonNull
  public final ScaleTextView searchTagTv;

  private ListItemSearchResTabBinding(@NonNull ScaleTextView rootView,
      @NonNull ScaleTextView searchTagTv) {
    this.rootView = rootView;
    this.searchTagTv = searchTagTv;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchResTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchResTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then calls addView, so the binding wraps the tab view. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_search_res_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchResTabBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, before either cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as the tag text view, so both fields refer to one view; a root of
    // another type throws ClassCastException.
    ScaleTextView searchTagTv = (ScaleTextView) rootView;

    return new ListItemSearchResTabBinding((ScaleTextView) rootView, searchTagTv);
  }
}
