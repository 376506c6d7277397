/*
 * Binds the views of R.layout.activity_edu_detail, whose root is a NestedScrollView rather than
 * the FrameLayout used by the other edu screens here, so getRoot and the cast in bind both use
 * that type. It exposes sixteen child views: text fields, two category text items, a thumbnail and
 * five LinearLayoutCompat containers. The inflate overloads create the tree and delegate to bind.
 * bind resolves the ids in a fixed order and builds the binding only if none is missing, so any
 * binding that exists has every field set.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityEduDetailBinding implements ViewBinding {
  /**
   * bind casts the inflated root to this type, so the layout's root must be a NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView advisors;

  @NonNull
  public final AppCompatTextView catItemCourseWares;

  @NonNull
  public final AppCompatTextView catItemVideo;

  @NonNull
  public final LinearLayoutCompat eliteLessonsContainer;

  @NonNull
  public final TextView eliteViewTitle;

  @NonNull
  public final AppCompatTextView orginazation;

  @NonNull
  public final LinearLayoutCompat prepareLessonsContainer;

  @NonNull
  public final TextView prepeareViewTitle;

  @NonNull
  public final LinearLayoutCompat relationLessonsView;

  /**
   * A plain TextView here, while the same id in R.layout.activity_edu is bound as
   * AppCompatTextView; each binding only needs the view to be assignable to its own field type.
   */
  @NonNull
  public final TextView resourceName;

  @NonNull
  public final TextView tags;

  @NonNull
  public final TextView teachers;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final LinearLayoutCompat topArea;

  @NonNull
  public final LinearLayoutCompat videoThumbView;

  @NonNull
  public final AppCompatTextView views;

  /**
   * Seventeen parameters, with several of the same type in a row. bind must pass them in exactly
   * this order, and swapping two TextViews would still compile.
   */
  private ActivityEduDetailBinding(@NonNull NestedScrollView rootView, @NonNull TextView advisors,
      @NonNull AppCompatTextView catItemCourseWares, @NonNull AppCompatTextView catItemVideo,
      @NonNull LinearLayoutCompat eliteLessonsContainer, @NonNull TextView eliteViewTitle,
      @NonNull AppCompatTextView orginazation,
      @NonNull LinearLayoutCompat prepareLessonsContainer, @NonNull TextView prepeareViewTitle,
      @NonNull LinearLayoutCompat relationLessonsView, @NonNull TextView resourceName,
      @NonNull TextView tags, @NonNull TextView teachers, @NonNull ShapeableImageView thumbnail,
      @NonNull LinearLayoutCompat topArea, @NonNull LinearLayoutCompat videoThumbView,
      @NonNull AppCompatTextView views) {
    this.rootView = rootView;
    this.advisors = advisors;
    this.catItemCourseWares = catItemCourseWares;
    this.catItemVideo = catItemVideo;
    this.eliteLessonsContainer = eliteLessonsContainer;
    this.eliteViewTitle = eliteViewTitle;
    this.orginazation = orginazation;
    this.prepareLessonsContainer = prepareLessonsContainer;
    this.prepeareViewTitle = prepeareViewTitle;
    this.relationLessonsView = relationLessonsView;
    this.resourceName = resourceName;
    this.tags = tags;
    this.teachers = teachers;
    this.thumbnail = thumbnail;
    this.topArea = topArea;
    this.videoThumbView = videoThumbView;
    this.views = views;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEduDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEduDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added to parent explicitly
    // below.
    View root = inflater.inflate(R.layout.activity_edu_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEduDetailBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in alphabetical order of their names, from advisors to views. Only the first
    // missing one is reported, so once it is present a later missing id can still show up on the
    // next bind.
    missingId: {
      id = R.id.advisors;
      TextView advisors = ViewBindings.findChildViewById(rootView, id);
      if (advisors == null) {
        break missingId;
      }

      id = R.id.cat_item_course_wares;
      AppCompatTextView catItemCourseWares = ViewBindings.findChildViewById(rootView, id);
      if (catItemCourseWares == null) {
        break missingId;
      }

      id = R.id.cat_item_video;
      AppCompatTextView catItemVideo = ViewBindings.findChildViewById(rootView, id);
      if (catItemVideo == null) {
        break missingId;
      }

      id = R.id.elite_lessons_container;
      LinearLayoutCompat eliteLessonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (eliteLessonsContainer == null) {
        break missingId;
      }

      id = R.id.elite_view_title;
      TextView eliteViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (eliteViewTitle == null) {
        break missingId;
      }

      id = R.id.orginazation;
      AppCompatTextView orginazation = ViewBindings.findChildViewById(rootView, id);
      if (orginazation == null) {
        break missingId;
      }

      id = R.id.prepare_lessons_container;
      LinearLayoutCompat prepareLessonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (prepareLessonsContainer == null) {
        break missingId;
      }

      id = R.id.prepeare_view_title;
      TextView prepeareViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (prepeareViewTitle == null) {
        break missingId;
      }

      id = R.id.relation_lessons_view;
      LinearLayoutCompat relationLessonsView = ViewBindings.findChildViewById(rootView, id);
      if (relationLessonsView == null) {
        break missingId;
      }

      id = R.id.resource_name;
      TextView resourceName = ViewBindings.findChildViewById(rootView, id);
      if (resourceName == null) {
        break missingId;
      }

      id = R.id.tags;
      TextView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.teachers;
      TextView teachers = ViewBindings.findChildViewById(rootView, id);
      if (teachers == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.top_area;
      LinearLayoutCompat topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.video_thumb_view;
      LinearLayoutCompat videoThumbView = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbView == null) {
        break missingId;
      }

      id = R.id.views;
      AppCompatTextView views = ViewBindings.findChildViewById(rootView, id);
      if (views == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a NestedScrollView.
      return new ActivityEduDetailBinding((NestedScrollView) rootView, advisors, catItemCourseWares,
          catItemVideo, eliteLessonsContainer, eliteViewTitle, orginazation,
          prepareLessonsContainer, prepeareViewTitle, relationLessonsView, resourceName, tags,
          teachers, thumbnail, topArea, videoThumbView, views);
    }
    // Only a break reaches this, with id holding the failed view's id. For example, with top_area
    // absent, the thirteen earlier lookups succeeded and the message ends in id/top_area.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
