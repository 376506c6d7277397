/*
 * Binds the cats_item_layout layout: a ScaleRoundedLinearLayout root holding a
 * SimpleDraweeViewWithLabel named img and a UIText2 named tv. Both inflate overloads pass the
 * inflated root to bind, which finds the two children by id and builds the instance; the fields
 * are final and set once.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleRoundedLinearLayout;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText2;

public final class CatsItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ScaleRoundedLinearLayout rootView;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  @NonNull
  public final UIText2 tv;

  private CatsItemLayoutBinding(@NonNull ScaleRoundedLinearLayout rootView,
      @NonNull SimpleDraweeViewWithLabel img, @NonNull UIText2 tv) {
    this.rootView = rootView;
    this.img = img;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ScaleRoundedLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatsItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatsItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params during inflation; it receives the view only when
    // attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.cats_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatsItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // img is looked up before tv, so when both are missing id holds R.id.img at the break and the
    // message names img.
    missingId: {
      id = R.id.img;
      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.tv;
      UIText2 tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScaleRoundedLinearLayout.
      return new CatsItemLayoutBinding((ScaleRoundedLinearLayout) rootView, img, tv);
    }
    // id holds the failing lookup's id; getResourceName turns it into the name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
