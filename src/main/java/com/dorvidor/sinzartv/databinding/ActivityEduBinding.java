/*
 * Wraps the view tree of R.layout.activity_edu so callers reach its twelve child views through
 * typed final fields instead of repeated lookups. Either inflate overload builds the tree and
 * passes its root to bind. bind finds each child by id in a fixed order and calls the private
 * constructor only after all twelve are found. The first id that cannot be found stops the lookup
 * and is reported by its resource name in a NullPointerException, so a binding that gets built
 * never holds a null field.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.sinzartv.view.TvVerticalScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityEduBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached only through getRoot; bind requires it to
   * be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat catParent;

  @NonNull
  public final FrameLayout detailView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayoutCompat leftArea;

  @NonNull
  public final LinearLayoutCompat leftCat;

  @NonNull
  public final TvVerticalScrollView leftCatScrollView;

  @NonNull
  public final TvRecyclerView listView;

  @NonNull
  public final AppCompatTextView resourceName;

  @NonNull
  public final AppCompatTextView resourceTags;

  @NonNull
  public final LinearLayoutCompat rightListArea;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final SimpleDraweeView thumbnailBg;

  /**
   * Private, so instances come only from bind, which passes each view after checking it is
   * non-null; the constructor itself checks nothing.
   */
  private ActivityEduBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat catParent, @NonNull FrameLayout detailView,
      @NonNull LinearLayout emptyView, @NonNull LinearLayoutCompat leftArea,
      @NonNull LinearLayoutCompat leftCat, @NonNull TvVerticalScrollView leftCatScrollView,
      @NonNull TvRecyclerView listView, @NonNull AppCompatTextView resourceName,
      @NonNull AppCompatTextView resourceTags, @NonNull LinearLayoutCompat rightListArea,
      @NonNull ShapeableImageView thumbnail, @NonNull SimpleDraweeView thumbnailBg) {
    this.rootView = rootView;
    this.catParent = catParent;
    this.detailView = detailView;
    this.emptyView = emptyView;
    this.leftArea = leftArea;
    this.leftCat = leftCat;
    this.leftCatScrollView = leftCatScrollView;
    this.listView = listView;
    this.resourceName = resourceName;
    this.resourceTags = resourceTags;
    this.rightListArea = rightListArea;
    this.thumbnail = thumbnail;
    this.thumbnailBg = thumbnailBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityEduBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can create layout params for the root. The inflater
   * is always told not to attach, and the addView below does the attaching when attachToParent is
   * true, so the root is added at most once.
   */
  @NonNull
  public static ActivityEduBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEduBinding bind(@NonNull View rootView) {
    // Set before each search so that, when a break leaves the block, it still holds the id of the
    // view that was not found.
    int id;
    // Labeled block: each failed lookup breaks out past the return to the code that builds the
    // error message. The block itself can only end in that return.
    missingId: {
      id = R.id.cat_parent;
      // Searches the views below rootView for the id. The result is typed by assignment, so a view
      // of another class under this id fails with a ClassCastException, not with the missing-view
      // error.
      LinearLayoutCompat catParent = ViewBindings.findChildViewById(rootView, id);
      if (catParent == null) {
        break missingId;
      }

      id = R.id.detailView;
      FrameLayout detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.left_area;
      LinearLayoutCompat leftArea = ViewBindings.findChildViewById(rootView, id);
      if (leftArea == null) {
        break missingId;
      }

      id = R.id.left_cat;
      LinearLayoutCompat leftCat = ViewBindings.findChildViewById(rootView, id);
      if (leftCat == null) {
        break missingId;
      }

      id = R.id.left_cat_scroll_view;
      TvVerticalScrollView leftCatScrollView = ViewBindings.findChildViewById(rootView, id);
      if (leftCatScrollView == null) {
        break missingId;
      }

      id = R.id.list_view;
      TvRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.resource_name;
      AppCompatTextView resourceName = ViewBindings.findChildViewById(rootView, id);
      if (resourceName == null) {
        break missingId;
      }

      id = R.id.resource_tags;
      AppCompatTextView resourceTags = ViewBindings.findChildViewById(rootView, id);
      if (resourceTags == null) {
        break missingId;
      }

      id = R.id.right_list_area;
      LinearLayoutCompat rightListArea = ViewBindings.findChildViewById(rootView, id);
      if (rightListArea == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnail_bg;
      SimpleDraweeView thumbnailBg = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailBg == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the layout's root is not a FrameLayout. The
      // argument order must match the constructor's, since several parameters share a type.
      return new ActivityEduBinding((FrameLayout) rootView, catParent, detailView, emptyView,
          leftArea, leftCat, leftCatScrollView, listView, resourceName, resourceTags,
          rightListArea, thumbnail, thumbnailBg);
    }
    // Reached only by a break, after every earlier lookup has succeeded. getResourceName turns the
    // numeric id into its full name, so a missing left_cat gives a message ending in id/left_cat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
