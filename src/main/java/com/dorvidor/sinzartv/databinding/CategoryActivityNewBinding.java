/*
 * Binds the category_activity_new layout: a FrameLayout root with three ScaleTextView tabs, an
 * AppCompatImageView, a UIText tip and a ViewPager2. Both inflate overloads inflate the layout and
 * pass the root to bind, which looks up the six children in a fixed order and fails on the first
 * one not found. All fields are final references set once by the private constructor, so an
 * instance always mirrors the view tree it was bound to.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class CategoryActivityNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScaleTextView tabCat;

  @NonNull
  public final ScaleTextView tabRank;

  @NonNull
  public final ScaleTextView tabYugao;

  @NonNull
  public final AppCompatImageView topPng;

  @NonNull
  public final UIText tvCatTip;

  @NonNull
  public final ViewPager2 viewPager;

  private CategoryActivityNewBinding(@NonNull FrameLayout rootView, @NonNull ScaleTextView tabCat,
      @NonNull ScaleTextView tabRank, @NonNull ScaleTextView tabYugao,
      @NonNull AppCompatImageView topPng, @NonNull UIText tvCatTip,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabCat = tabCat;
    this.tabRank = tabRank;
    this.tabYugao = tabYugao;
    this.topPng = topPng;
    this.tvCatTip = tvCatTip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryActivityNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryActivityNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params; adding to it happens
    // below and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.category_activity_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryActivityNewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each lookup first stores its id in id, so a break leaves the failing id behind. For example,
    // if tab_cat and tab_rank are found but tab_yugao is not, id equals R.id.tab_yugao, the
    // remaining three lookups are skipped and the exception names tab_yugao.
    missingId: {
      id = R.id.tab_cat;
      ScaleTextView tabCat = ViewBindings.findChildViewById(rootView, id);
      if (tabCat == null) {
        break missingId;
      }

      id = R.id.tab_rank;
      ScaleTextView tabRank = ViewBindings.findChildViewById(rootView, id);
      if (tabRank == null) {
        break missingId;
      }

      id = R.id.tab_yugao;
      ScaleTextView tabYugao = ViewBindings.findChildViewById(rootView, id);
      if (tabYugao == null) {
        break missingId;
      }

      id = R.id.top_png;
      AppCompatImageView topPng = ViewBindings.findChildViewById(rootView, id);
      if (topPng == null) {
        break missingId;
      }

      id = R.id.tv_cat_tip;
      UIText tvCatTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCatTip == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new CategoryActivityNewBinding((FrameLayout) rootView, tabCat, tabRank, tabYugao,
          topPng, tvCatTip, viewPager);
    }
    // getResourceName gives the full resource name of the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
