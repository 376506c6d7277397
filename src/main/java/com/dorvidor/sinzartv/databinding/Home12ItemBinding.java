/*
 * Holds the views of one home grid item layout: a scalable root, a labelled image and a text view.
 * The inflate overloads produce the tree and hand it to bind. Bind resolves img and then tv by id,
 * and throws with the name of whichever one is absent.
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
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText2;

public final class Home12ItemBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  /**
   * Same object as rootView, because the layout's top view is itself the grid item.
   */
  @NonNull
  public final ScaleLinearLayout homeGridItem;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  @NonNull
  public final UIText2 tv;

  private Home12ItemBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull ScaleLinearLayout homeGridItem, @NonNull SimpleDraweeViewWithLabel img,
      @NonNull UIText2 tv) {
    this.rootView = rootView;
    this.homeGridItem = homeGridItem;
    this.img = img;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Home12ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Home12ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent, but the view is added to it only in the branch below and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.home_12_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Home12ItemBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type fails with ClassCastException
    // before any missing-id check is made.
    ScaleLinearLayout homeGridItem = (ScaleLinearLayout) rootView;

    int id;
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

      return new Home12ItemBinding((ScaleLinearLayout) rootView, homeGridItem, img, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
