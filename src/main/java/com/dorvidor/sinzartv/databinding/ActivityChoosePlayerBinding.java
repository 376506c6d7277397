/*
 * Binds the activity_choose_player layout, exposing four VideoView players, four ScaleFrameLayout
 * views, four View fields click1 to click4 and three quality views under a LinearLayout root. Both
 * inflate overloads end in bind, which checks fifteen child ids in declaration order and
 * constructs the binding only if none is missing. A caller therefore gets either an instance whose
 * every field refers to a view in the tree, or a NullPointerException naming the first absent id;
 * nothing is ever partially bound.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleFrameLayout;

import xyz.doikki.videoplayer.player.VideoView;

public final class ActivityChoosePlayerBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it must be a LinearLayout because bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers have no widget-specific methods without their own cast.
   */
  @NonNull
  public final View click1;

  @NonNull
  public final View click2;

  @NonNull
  public final View click3;

  @NonNull
  public final View click4;

  @NonNull
  public final LinearLayout qualityContainer;

  @NonNull
  public final View qualitySelector;

  @NonNull
  public final LinearLayout qualityThings;

  @NonNull
  public final VideoView video1;

  @NonNull
  public final VideoView video2;

  @NonNull
  public final VideoView video3;

  @NonNull
  public final VideoView video4;

  @NonNull
  public final ScaleFrameLayout view1;

  @NonNull
  public final ScaleFrameLayout view2;

  @NonNull
  public final ScaleFrameLayout view3;

  @NonNull
  public final ScaleFrameLayout view4;

  /**
   * Private; bind is the sole caller and passes only views it has already found.
   */
  private ActivityChoosePlayerBinding(@NonNull LinearLayout rootView, @NonNull View click1,
      @NonNull View click2, @NonNull View click3, @NonNull View click4,
      @NonNull LinearLayout qualityContainer, @NonNull View qualitySelector,
      @NonNull LinearLayout qualityThings, @NonNull VideoView video1, @NonNull VideoView video2,
      @NonNull VideoView video3, @NonNull VideoView video4, @NonNull ScaleFrameLayout view1,
      @NonNull ScaleFrameLayout view2, @NonNull ScaleFrameLayout view3,
      @NonNull ScaleFrameLayout view4) {
    this.rootView = rootView;
    this.click1 = click1;
    this.click2 = click2;
    this.click3 = click3;
    this.click4 = click4;
    this.qualityContainer = qualityContainer;
    this.qualitySelector = qualitySelector;
    this.qualityThings = qualityThings;
    this.video1 = video1;
    this.video2 = video2;
    this.video3 = video3;
    this.video4 = video4;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoosePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it without attaching; the
    // explicit addView below attaches only when asked, and fails if parent is null at that point.
    View root = inflater.inflate(R.layout.activity_choose_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosePlayerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // The click views are checked first; if click3 is absent, id stays at R.id.click3 and the
      // later video and view ids are never looked up.
      id = R.id.click1;
      View click1 = ViewBindings.findChildViewById(rootView, id);
      if (click1 == null) {
        break missingId;
      }

      id = R.id.click2;
      View click2 = ViewBindings.findChildViewById(rootView, id);
      if (click2 == null) {
        break missingId;
      }

      id = R.id.click3;
      View click3 = ViewBindings.findChildViewById(rootView, id);
      if (click3 == null) {
        break missingId;
      }

      id = R.id.click4;
      View click4 = ViewBindings.findChildViewById(rootView, id);
      if (click4 == null) {
        break missingId;
      }

      id = R.id.quality_container;
      LinearLayout qualityContainer = ViewBindings.findChildViewById(rootView, id);
      if (qualityContainer == null) {
        break missingId;
      }

      id = R.id.quality_selector;
      View qualitySelector = ViewBindings.findChildViewById(rootView, id);
      if (qualitySelector == null) {
        break missingId;
      }

      id = R.id.quality_things;
      LinearLayout qualityThings = ViewBindings.findChildViewById(rootView, id);
      if (qualityThings == null) {
        break missingId;
      }

      // Lookups search only below rootView, so an id shared with another layout still resolves to
      // the view in this tree.
      id = R.id.video1;
      VideoView video1 = ViewBindings.findChildViewById(rootView, id);
      if (video1 == null) {
        break missingId;
      }

      id = R.id.video2;
      VideoView video2 = ViewBindings.findChildViewById(rootView, id);
      if (video2 == null) {
        break missingId;
      }

      id = R.id.video3;
      VideoView video3 = ViewBindings.findChildViewById(rootView, id);
      if (video3 == null) {
        break missingId;
      }

      id = R.id.video4;
      VideoView video4 = ViewBindings.findChildViewById(rootView, id);
      if (video4 == null) {
        break missingId;
      }

      id = R.id.view1;
      ScaleFrameLayout view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      ScaleFrameLayout view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      ScaleFrameLayout view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      ScaleFrameLayout view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast to LinearLayout is the last
      // check and throws ClassCastException for any other root type.
      return new ActivityChoosePlayerBinding((LinearLayout) rootView, click1, click2, click3,
          click4, qualityContainer, qualitySelector, qualityThings, video1, video2, video3, video4,
          view1, view2, view3, view4);
    }
    // Converts the numeric id into its resource name, so the message identifies the missing view
    // by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
