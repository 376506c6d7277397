/*
 * Holds typed references to the seven required views of the activity_disk_image_view layout.
 * Unlike the other bindings here it has no included layout, so every field is a direct view. Both
 * inflate overloads end in bind, which looks the ids up in a fixed order and builds the instance
 * only if every one is found. Otherwise bind throws a NullPointerException naming the first absent
 * id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dorvidor.sinzartv.R;
import com.kproduce.roundcorners.RoundFrameLayout;

public final class ActivityDiskImageViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final AppCompatImageView leftImg;

  @NonNull
  public final TextView name;

  @NonNull
  public final RoundFrameLayout nextPlay;

  @NonNull
  public final RoundFrameLayout prevPlay;

  @NonNull
  public final AppCompatImageView rightImg;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so bind is the only caller, and every field is non-null once the instance is built.
   */
  private ActivityDiskImageViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomLayout, @NonNull AppCompatImageView leftImg,
      @NonNull TextView name, @NonNull RoundFrameLayout nextPlay,
      @NonNull RoundFrameLayout prevPlay, @NonNull AppCompatImageView rightImg,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.leftImg = leftImg;
    this.name = name;
    this.nextPlay = nextPlay;
    this.prevPlay = prevPlay;
    this.rightImg = rightImg;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiskImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiskImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true the root is added
    // with addView, which needs a non-null parent, and bind then runs on the root, not on parent.
    View root = inflater.inflate(R.layout.activity_disk_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiskImageViewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Lookups follow the order below. For example, with leftImg and view_pager both absent, the
    // message names leftImg and view_pager is never checked.
    missingId: {
      id = R.id.bottom_layout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.leftImg;
      AppCompatImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nextPlay;
      RoundFrameLayout nextPlay = ViewBindings.findChildViewById(rootView, id);
      if (nextPlay == null) {
        break missingId;
      }

      id = R.id.prevPlay;
      RoundFrameLayout prevPlay = ViewBindings.findChildViewById(rootView, id);
      if (prevPlay == null) {
        break missingId;
      }

      id = R.id.rightImg;
      AppCompatImageView rightImg = ViewBindings.findChildViewById(rootView, id);
      if (rightImg == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The FrameLayout cast fails with ClassCastException for any other root type, before an
      // instance exists.
      return new ActivityDiskImageViewBinding((FrameLayout) rootView, bottomLayout, leftImg, name,
          nextPlay, prevPlay, rightImg, viewPager);
    }
    // getResourceName can itself throw Resources.NotFoundException if the id has no name in the
    // resources of rootView's context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
