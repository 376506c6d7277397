/*
 * Gives typed access to the list and paging views in R.layout.activity_edu_course_wares: a
 * TvRecyclerView, a pager container, previous and next image views and two text views. Inflating
 * builds the tree and passes its root to bind. bind looks up all six ids in turn and builds the
 * binding only when every one is found; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;

public final class ActivityEduCourseWaresBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TvRecyclerView listView;

  @NonNull
  public final AppCompatImageView nextNum;

  @NonNull
  public final TextView page;

  @NonNull
  public final TextView pageSize;

  @NonNull
  public final LinearLayoutCompat pager;

  @NonNull
  public final AppCompatImageView prevNum;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private ActivityEduCourseWaresBinding(@NonNull FrameLayout rootView,
      @NonNull TvRecyclerView listView, @NonNull AppCompatImageView nextNum, @NonNull TextView page,
      @NonNull TextView pageSize, @NonNull LinearLayoutCompat pager,
      @NonNull AppCompatImageView prevNum) {
    this.rootView = rootView;
    this.listView = listView;
    this.nextNum = nextNum;
    this.page = page;
    this.pageSize = pageSize;
    this.pager = pager;
    this.prevNum = prevNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEduCourseWaresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEduCourseWaresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout params from
    // parent without adding it; the addView below does the adding.
    View root = inflater.inflate(R.layout.activity_edu_course_wares, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEduCourseWaresBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup, in the order list_view, next_num, page, page_size, pager, prev_num,
    // breaks out of here with id set to that view's id.
    missingId: {
      id = R.id.list_view;
      TvRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.next_num;
      AppCompatImageView nextNum = ViewBindings.findChildViewById(rootView, id);
      if (nextNum == null) {
        break missingId;
      }

      id = R.id.page;
      TextView page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.page_size;
      TextView pageSize = ViewBindings.findChildViewById(rootView, id);
      if (pageSize == null) {
        break missingId;
      }

      id = R.id.pager;
      LinearLayoutCompat pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.prev_num;
      AppCompatImageView prevNum = ViewBindings.findChildViewById(rootView, id);
      if (prevNum == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException instead of the
      // missing-view error.
      return new ActivityEduCourseWaresBinding((FrameLayout) rootView, listView, nextNum, page,
          pageSize, pager, prevNum);
    }
    // For example, with page absent, list_view and next_num were found, id holds R.id.page, and
    // the message ends in id/page.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
