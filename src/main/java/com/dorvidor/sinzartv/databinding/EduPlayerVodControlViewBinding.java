/*
 * Binds the edu_player_vod_control_view layout, a FrameLayout root holding a seek bar, time and
 * clock text views, title labels, four tip labels and several LinearLayoutCompat containers.
 * inflate creates the tree and passes the root to bind. bind fetches sixteen children by id in a
 * fixed order and stops at the first absent one with a NullPointerException naming it. The root
 * appears twice in the result, as rootView and as vodViewRoot.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;

public final class EduPlayerVodControlViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat clMenu;

  @NonNull
  public final TextClock clockTv;

  @NonNull
  public final TextView currTime;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final LinearLayoutCompat labelParent;

  @NonNull
  public final TextView pressingSpeed;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView subTitleLabel;

  /**
   * tip1 through tip4 are four separate required TextViews, each looked up under its own id.
   */
  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView tip2;

  @NonNull
  public final TextView tip3;

  @NonNull
  public final TextView tip4;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final LinearLayoutCompat topContainer;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final LinearLayoutCompat vodControlBottomContainerId;

  /**
   * Same object as rootView. bind casts the root instead of looking it up, so no id is checked for
   * this field.
   */
  @NonNull
  public final FrameLayout vodViewRoot;

  /**
   * Private, so a binding only comes from bind, and there every argument has already been checked
   * as non-null.
   */
  private EduPlayerVodControlViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat clMenu, @NonNull TextClock clockTv, @NonNull TextView currTime,
      @NonNull AppCompatImageView ivPlay, @NonNull LinearLayoutCompat labelParent,
      @NonNull TextView pressingSpeed, @NonNull AppCompatSeekBar seekBar,
      @NonNull TextView subTitleLabel, @NonNull TextView tip1, @NonNull TextView tip2,
      @NonNull TextView tip3, @NonNull TextView tip4, @NonNull TextView titleLabel,
      @NonNull LinearLayoutCompat topContainer, @NonNull TextView totalTime,
      @NonNull LinearLayoutCompat vodControlBottomContainerId, @NonNull FrameLayout vodViewRoot) {
    this.rootView = rootView;
    this.clMenu = clMenu;
    this.clockTv = clockTv;
    this.currTime = currTime;
    this.ivPlay = ivPlay;
    this.labelParent = labelParent;
    this.pressingSpeed = pressingSpeed;
    this.seekBar = seekBar;
    this.subTitleLabel = subTitleLabel;
    this.tip1 = tip1;
    this.tip2 = tip2;
    this.tip3 = tip3;
    this.tip4 = tip4;
    this.titleLabel = titleLabel;
    this.topContainer = topContainer;
    this.totalTime = totalTime;
    this.vodControlBottomContainerId = vodControlBottomContainerId;
    this.vodViewRoot = vodViewRoot;
  }

  /**
   * Returns the FrameLayout root, which is the same object as vodViewRoot.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EduPlayerVodControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EduPlayerVodControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it shape the layout params while the call still returns the new root.
    // Adding the view is a separate step, and it needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.edu_player_vod_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before its lookup, so on a break id names the child that was just found
   * missing. Children already found are discarded, and a partly filled binding is never built.
   */
  @NonNull
  public static EduPlayerVodControlViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups go in alphabetical order of the id names, from cl_menu to
      // vod_control_bottom_container_id. With both clock_tv and tip3 absent, only clock_tv is
      // reported.
      id = R.id.cl_menu;
      LinearLayoutCompat clMenu = ViewBindings.findChildViewById(rootView, id);
      if (clMenu == null) {
        break missingId;
      }

      id = R.id.clock_tv;
      TextClock clockTv = ViewBindings.findChildViewById(rootView, id);
      if (clockTv == null) {
        break missingId;
      }

      id = R.id.curr_time;
      TextView currTime = ViewBindings.findChildViewById(rootView, id);
      if (currTime == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.labelParent;
      LinearLayoutCompat labelParent = ViewBindings.findChildViewById(rootView, id);
      if (labelParent == null) {
        break missingId;
      }

      id = R.id.pressing_speed;
      TextView pressingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (pressingSpeed == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.sub_title_label;
      TextView subTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subTitleLabel == null) {
        break missingId;
      }

      id = R.id.tip1;
      TextView tip1 = ViewBindings.findChildViewById(rootView, id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.tip2;
      TextView tip2 = ViewBindings.findChildViewById(rootView, id);
      if (tip2 == null) {
        break missingId;
      }

      id = R.id.tip3;
      TextView tip3 = ViewBindings.findChildViewById(rootView, id);
      if (tip3 == null) {
        break missingId;
      }

      id = R.id.tip4;
      TextView tip4 = ViewBindings.findChildViewById(rootView, id);
      if (tip4 == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayoutCompat topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.total_time;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.vod_control_bottom_container_id;
      LinearLayoutCompat vodControlBottomContainerId = ViewBindings.findChildViewById(rootView, id);
      if (vodControlBottomContainerId == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The cast throws ClassCastException if the
      // layout root is not a FrameLayout.
      FrameLayout vodViewRoot = (FrameLayout) rootView;

      return new EduPlayerVodControlViewBinding((FrameLayout) rootView, clMenu, clockTv, currTime,
          ivPlay, labelParent, pressingSpeed, seekBar, subTitleLabel, tip1, tip2, tip3, tip4,
          titleLabel, topContainer, totalTime, vodControlBottomContainerId, vodViewRoot);
    }
    // getResourceName turns the int id back into its full resource name, for example
    // package:id/seekBar when seekBar was the missing child. concat then appends it to the fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
