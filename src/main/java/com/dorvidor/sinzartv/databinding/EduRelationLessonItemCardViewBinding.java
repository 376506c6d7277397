/*
 * Binds the edu_relation_lesson_item_card_view layout: a ScaleFrameLayout root with two
 * AppCompatTextView labels, a ShapeableImageView thumbnail and a TextView title. bind looks up the
 * four children by id and returns a binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class EduRelationLessonItemCardViewBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final AppCompatTextView orginazation;

  @NonNull
  public final AppCompatTextView teacher;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final TextView title;

  private EduRelationLessonItemCardViewBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull AppCompatTextView orginazation, @NonNull AppCompatTextView teacher,
      @NonNull ShapeableImageView thumbnail, @NonNull TextView title) {
    this.rootView = rootView;
    this.orginazation = orginazation;
    this.teacher = teacher;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EduRelationLessonItemCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EduRelationLessonItemCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of inflate so the returned view is the card root that bind expects. A
    // null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.edu_relation_lesson_item_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EduRelationLessonItemCardViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    // The order is orginazation, teacher, thumbnail, title. If both teacher and title are absent,
    // the exception names teacher and title is never searched.
    missingId: {
      id = R.id.orginazation;
      AppCompatTextView orginazation = ViewBindings.findChildViewById(rootView, id);
      if (orginazation == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens last, after the children are confirmed. A root of another class
      // throws ClassCastException.
      return new EduRelationLessonItemCardViewBinding((ScaleFrameLayout) rootView, orginazation,
          teacher, thumbnail, title);
    }
    // With title missing, id is R.id.title and the message ends in its resource name, such as
    // package:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
