/*
 * Holds typed references to the indicatorContainer LinearLayout and the ViewPager2 of the
 * new_content_item_banner layout, whose root is a ScaleLinearLayout. Both inflate overloads end in
 * bind. bind finds the two children in that order, then returns a binding or throws with the
 * resource name of the first one missing.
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
import androidx.viewpager2.widget.ViewPager2;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;

public final class NewContentItemBannerBinding implements ViewBinding {
  /**
   * Returned by getRoot as ScaleLinearLayout, the type that bind casts the root to.
   */
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final ViewPager2 viewPager2;

  private NewContentItemBannerBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull LinearLayout indicatorContainer, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.indicatorContainer = indicatorContainer;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_content_item_banner, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemBannerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.indicator_container;
      LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.view_pager_2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Both views are non-null here. If the root is not a ScaleLinearLayout, the cast throws
      // ClassCastException.
      return new NewContentItemBannerBinding((ScaleLinearLayout) rootView, indicatorContainer,
          viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
