/*
 * Holds typed references to the views of the activity_weather layout, so callers reach them
 * without repeated lookups. Both inflate overloads create the view tree and pass it to bind. bind
 * finds each of the twelve required child views by ID and builds the instance through the private
 * constructor. Callers who inflate the layout themselves can call bind directly. Every field is
 * final and set once, so an instance stays tied to the one view tree it was built from. A missing
 * child makes bind throw rather than return a partly filled binding.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityWeatherBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; the cast in bind fixes its type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout centerChildParent;

  @NonNull
  public final LinearLayout centerView;

  @NonNull
  public final UIText clLocation;

  @NonNull
  public final ScaleLinearLayout clTime;

  @NonNull
  public final RecyclerView dayList;

  @NonNull
  public final RecyclerView hourList;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final LinearLayout pagerLayout;

  @NonNull
  public final TextClock tpTime;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final FrameLayout viewPagerContainer;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private ActivityWeatherBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout centerChildParent, @NonNull LinearLayout centerView,
      @NonNull UIText clLocation, @NonNull ScaleLinearLayout clTime,
      @NonNull RecyclerView dayList, @NonNull RecyclerView hourList,
      @NonNull LinearLayout indicatorContainer, @NonNull CircularProgressIndicator loading,
      @NonNull LinearLayout pagerLayout, @NonNull TextClock tpTime,
      @NonNull ViewPager2 viewPager, @NonNull FrameLayout viewPagerContainer) {
    this.rootView = rootView;
    this.centerChildParent = centerChildParent;
    this.centerView = centerView;
    this.clLocation = clLocation;
    this.clTime = clTime;
    this.dayList = dayList;
    this.hourList = hourList;
    this.indicatorContainer = indicatorContainer;
    this.loading = loading;
    this.pagerLayout = pagerLayout;
    this.tpTime = tpTime;
    this.viewPager = viewPager;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply the root's layout
    // params. The attach is done separately, so the returned root is always the inflated layout
    // and not the parent.
    View root = inflater.inflate(R.layout.activity_weather, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeatherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching. When a search returns null, the break
    // leaves id naming the missing view. Lookups run in field order and stop at the first absent
    // view.
    missingId: {
      id = R.id.center_child_parent;
      // findChildViewById searches the descendants of rootView, not rootView itself, and gives
      // null when no view has the ID.
      FrameLayout centerChildParent = ViewBindings.findChildViewById(rootView, id);
      if (centerChildParent == null) {
        break missingId;
      }

      id = R.id.center_view;
      LinearLayout centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.cl_location;
      UIText clLocation = ViewBindings.findChildViewById(rootView, id);
      if (clLocation == null) {
        break missingId;
      }

      id = R.id.cl_time;
      ScaleLinearLayout clTime = ViewBindings.findChildViewById(rootView, id);
      if (clTime == null) {
        break missingId;
      }

      id = R.id.day_list;
      RecyclerView dayList = ViewBindings.findChildViewById(rootView, id);
      if (dayList == null) {
        break missingId;
      }

      id = R.id.hour_list;
      RecyclerView hourList = ViewBindings.findChildViewById(rootView, id);
      if (hourList == null) {
        break missingId;
      }

      id = R.id.indicator_container;
      LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pager_layout;
      LinearLayout pagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (pagerLayout == null) {
        break missingId;
      }

      id = R.id.tp_time;
      TextClock tpTime = ViewBindings.findChildViewById(rootView, id);
      if (tpTime == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_pager_container;
      FrameLayout viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root of the passed tree is not a FrameLayout.
      return new ActivityWeatherBinding((FrameLayout) rootView, centerChildParent, centerView,
          clLocation, clTime, dayList, hourList, indicatorContainer, loading, pagerLayout, tpTime,
          viewPager, viewPagerContainer);
    }
    // Reached only through a break. getResourceName turns the integer ID into its full resource
    // name for the message, so a missing day list is reported by the name of R.id.day_list rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
