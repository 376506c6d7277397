/*
 * Binds item_type_three_layout, an ImgFrameLayout root that doubles as homeGridItem, with a
 * SimpleDraweeViewWithLabel img and a UIText2 tv below it. The inflate overloads create the tree
 * and call bind. bind resolves the children in order and throws on the first one that is absent.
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
import com.dorvidor.sinzartv.view.ImgFrameLayout;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText2;

public final class ItemTypeThreeLayoutBinding implements ViewBinding {
  @NonNull
  private final ImgFrameLayout rootView;

  @NonNull
  public final ImgFrameLayout homeGridItem;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  @NonNull
  public final UIText2 tv;

  private ItemTypeThreeLayoutBinding(@NonNull ImgFrameLayout rootView,
      @NonNull ImgFrameLayout homeGridItem, @NonNull SimpleDraweeViewWithLabel img,
      @NonNull UIText2 tv) {
    this.rootView = rootView;
    this.homeGridItem = homeGridItem;
    this.img = img;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ImgFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeThreeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeThreeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps a single attach point; a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_type_three_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeThreeLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // homeGridItem is the root view cast to its own type, so it and rootView end up holding the
      // same object.
      ImgFrameLayout homeGridItem = (ImgFrameLayout) rootView;

      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, R.id.img);
      if (img == null) {
        id = R.id.img;
        break missingId;
      }

      // tv is checked after img, so a layout missing both reports img.
      UIText2 tv = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (tv == null) {
        id = R.id.tv;
        break missingId;
      }

      return new ItemTypeThreeLayoutBinding((ImgFrameLayout) rootView, homeGridItem, img, tv);
    }
    // The id saved before the break is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
