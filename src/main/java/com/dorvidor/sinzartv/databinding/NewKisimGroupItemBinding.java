/*
 * Wraps the new_kisim_group_item layout, whose root is itself the ScaleTextView, so there are no
 * child lookups. bind only casts the root and stores it twice: once as the root and once as
 * groupNameTv. inflate creates the view and forwards it to bind.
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

public final class NewKisimGroupItemBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final ScaleTextView groupNameTv;

  private NewKisimGroupItemBinding(@NonNull ScaleTextView rootView,
      @NonNull ScaleTextView groupNameTv) {
    this.rootView = rootView;
    this.groupNameTv = groupNameTv;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewKisimGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewKisimGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the text view itself; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.new_kisim_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewKisimGroupItemBinding bind(@NonNull View rootView) {
    // An explicit null check, because the root is not passed to a lookup that would fail on null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a ScaleTextView.
    ScaleTextView groupNameTv = (ScaleTextView) rootView;

    return new NewKisimGroupItemBinding((ScaleTextView) rootView, groupNameTv);
  }
}
