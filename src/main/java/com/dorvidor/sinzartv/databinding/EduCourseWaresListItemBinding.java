/*
 * Binds the edu_course_wares_list_item layout, whose root is itself the only bound view, a
 * SimpleDraweeView. inflate builds it and passes it to bind, which does no id lookups. It checks
 * for null and casts, so the root and img fields point to the same object.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class EduCourseWaresListItemBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView rootView;

  /**
   * The same object as rootView, so changing img changes the root of the item.
   */
  @NonNull
  public final SimpleDraweeView img;

  private EduCourseWaresListItemBinding(@NonNull SimpleDraweeView rootView,
      @NonNull SimpleDraweeView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static EduCourseWaresListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params; the view is added by hand only when attachToParent is
   * true, which needs a non-null parent.
   */
  @NonNull
  public static EduCourseWaresListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edu_course_wares_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EduCourseWaresListItemBinding bind(@NonNull View rootView) {
    // There is no child lookup to fail, so a null root is the only missing-view case bind reports.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casts the root itself; a root that is not a SimpleDraweeView throws ClassCastException here.
    SimpleDraweeView img = (SimpleDraweeView) rootView;

    return new EduCourseWaresListItemBinding((SimpleDraweeView) rootView, img);
  }
}
