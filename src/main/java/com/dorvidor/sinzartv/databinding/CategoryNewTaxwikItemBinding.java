/*
 * Binds the category_new_taxwik_item layout: a LinearLayout root holding the upcoming_btn
 * ScaleTextView and the upcoming_poster UltimateGridView. The inflate overloads funnel into bind,
 * which finds both children by id and passes them to the private constructor; instances keep only
 * these references.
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
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UltimateGridView;

public final class CategoryNewTaxwikItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleTextView upcomingBtn;

  @NonNull
  public final UltimateGridView upcomingPoster;

  private CategoryNewTaxwikItemBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleTextView upcomingBtn, @NonNull UltimateGridView upcomingPoster) {
    this.rootView = rootView;
    this.upcomingBtn = upcomingBtn;
    this.upcomingPoster = upcomingPoster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryNewTaxwikItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryNewTaxwikItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards keeps parent's layout params while
    // leaving attachment to attachToParent; true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.category_new_taxwik_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryNewTaxwikItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups run upcoming_btn first, then upcoming_poster. If the button is missing, id is
    // R.id.upcoming_btn and the poster lookup never runs, so only the first absent view is
    // reported even when both are gone.
    missingId: {
      id = R.id.upcoming_btn;
      ScaleTextView upcomingBtn = ViewBindings.findChildViewById(rootView, id);
      if (upcomingBtn == null) {
        break missingId;
      }

      id = R.id.upcoming_poster;
      UltimateGridView upcomingPoster = ViewBindings.findChildViewById(rootView, id);
      if (upcomingPoster == null) {
        break missingId;
      }

      // A root other than a LinearLayout throws ClassCastException here.
      return new CategoryNewTaxwikItemBinding((LinearLayout) rootView, upcomingBtn,
          upcomingPoster);
    }
    // Only reachable by break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
