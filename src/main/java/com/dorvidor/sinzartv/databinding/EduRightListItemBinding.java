/*
 * Binds the edu_right_list_item layout, a ScaleFrameLayout root with a thumbnail and seven
 * AppCompatTextView labels. bind first casts the root and keeps it as both rootView and
 * eduMainListItemId. It then looks up the eight children by id in alphabetical order, throwing on
 * the first one that is absent. inflate creates the tree and ends in bind.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class EduRightListItemBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  /**
   * Same object as rootView, taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ScaleFrameLayout eduMainListItemId;

  @NonNull
  public final AppCompatTextView orginazation;

  @NonNull
  public final AppCompatTextView tags;

  @NonNull
  public final AppCompatTextView teacher;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final AppCompatTextView thumbup;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView views;

  private EduRightListItemBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull ScaleFrameLayout eduMainListItemId, @NonNull AppCompatTextView orginazation,
      @NonNull AppCompatTextView tags, @NonNull AppCompatTextView teacher,
      @NonNull ShapeableImageView thumbnail, @NonNull AppCompatTextView thumbup,
      @NonNull AppCompatTextView time, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView views) {
    this.rootView = rootView;
    this.eduMainListItemId = eduMainListItemId;
    this.orginazation = orginazation;
    this.tags = tags;
    this.teacher = teacher;
    this.thumbnail = thumbnail;
    this.thumbup = thumbup;
    this.time = time;
    this.title = title;
    this.views = views;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EduRightListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EduRightListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params, but attaching happens afterwards so that bind gets the item
    // root and not the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.edu_right_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EduRightListItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // This field is the root itself, so it is cast before any lookup. A root that is not a
      // ScaleFrameLayout throws ClassCastException at once. id is still unassigned here, which
      // compiles because no break can occur before the first id is set.
      ScaleFrameLayout eduMainListItemId = (ScaleFrameLayout) rootView;

      // Eight lookups follow, from orginazation to views. Each one overwrites id, so after a break
      // it holds only the child that failed.
      id = R.id.orginazation;
      AppCompatTextView orginazation = ViewBindings.findChildViewById(rootView, id);
      if (orginazation == null) {
        break missingId;
      }

      id = R.id.tags;
      AppCompatTextView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.teacher;
      AppCompatTextView teacher = ViewBindings.findChildViewById(rootView, id);
      if (teacher == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbup;
      AppCompatTextView thumbup = ViewBindings.findChildViewById(rootView, id);
      if (thumbup == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.views;
      AppCompatTextView views = ViewBindings.findChildViewById(rootView, id);
      if (views == null) {
        break missingId;
      }

      // Reached only when all eight children were found. The second argument repeats the root
      // under its list-item name.
      return new EduRightListItemBinding((ScaleFrameLayout) rootView, eduMainListItemId,
          orginazation, tags, teacher, thumbnail, thumbup, time, title, views);
    }
    // For example, if thumbup is absent, the four earlier lookups succeed and the break leaves id
    // as R.id.thumbup. The message then names package:id/thumbup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
