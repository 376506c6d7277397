/*
 * Binds item_type_three2_layout, a ScaleLinearLayout root that holds an image (img), a UIText
 * (num) and a UIText2 (tv). Both inflate overloads end in bind. bind looks up the three children
 * in a fixed order and builds the holder only when all are found.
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
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.UIText2;

public final class ItemTypeThree2LayoutBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  @NonNull
  public final UIText num;

  @NonNull
  public final UIText2 tv;

  private ItemTypeThree2LayoutBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull SimpleDraweeViewWithLabel img, @NonNull UIText num, @NonNull UIText2 tv) {
    this.rootView = rootView;
    this.img = img;
    this.num = num;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeThree2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeThree2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the inflater; attach is deferred to addView below,
    // where a null parent with attachToParent true fails.
    View root = inflater.inflate(R.layout.item_type_three2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeThree2LayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, R.id.img);
      if (img == null) {
        id = R.id.img;
        break missingId;
      }

      // Lookups run in the order img, num, tv and stop at the first miss, so if num and tv are
      // both absent the exception names only num.
      UIText num = ViewBindings.findChildViewById(rootView, R.id.num);
      if (num == null) {
        id = R.id.num;
        break missingId;
      }

      UIText2 tv = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (tv == null) {
        id = R.id.tv;
        break missingId;
      }

      // Every child is non-null at this point; the root cast throws ClassCastException if the
      // layout root is not a ScaleLinearLayout.
      return new ItemTypeThree2LayoutBinding((ScaleLinearLayout) rootView, img, num, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
