/*
 * Binds the edu_left_cat_parent layout, whose root is a single TextView and the only bound view.
 * inflate builds it and hands it to bind, which does no child lookups. It null-checks the root and
 * casts it to TextView, so both fields refer to the same object.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;

public final class EduLeftCatParentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView; there is no view inside the root to bind.
   */
  @NonNull
  public final TextView eduLeftCatListItemParentId;

  private EduLeftCatParentBinding(@NonNull TextView rootView,
      @NonNull TextView eduLeftCatListItemParentId) {
    this.rootView = rootView;
    this.eduLeftCatListItemParentId = eduLeftCatListItemParentId;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EduLeftCatParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; parent only shapes layout params, and addView runs when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static EduLeftCatParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edu_left_cat_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EduLeftCatParentBinding bind(@NonNull View rootView) {
    // With no child ids to look up, a null root is the only failure bind reports by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly; a root of any type other than TextView throws ClassCastException
    // here.
    TextView eduLeftCatListItemParentId = (TextView) rootView;

    return new EduLeftCatParentBinding((TextView) rootView, eduLeftCatListItemParentId);
  }
}
