/*
 * Binds item_type_tow_layout, an ImgFrameLayout root that is also homeGridItem, holding a
 * SimpleDraweeViewWithLabel img and a UIText2 tv. Either inflate overload builds the view and
 * passes it to bind. bind is also the entry point for a view inflated elsewhere, and it either
 * returns the holder or throws for the first missing child.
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

public final class ItemTypeTowLayoutBinding implements ViewBinding {
  @NonNull
  private final ImgFrameLayout rootView;

  @NonNull
  public final ImgFrameLayout homeGridItem;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  @NonNull
  public final UIText2 tv;

  private ItemTypeTowLayoutBinding(@NonNull ImgFrameLayout rootView,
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
  public static ItemTypeTowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeTowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false at inflate time, so addView below is the single attach; attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.item_type_tow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeTowLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // No lookup is needed for homeGridItem because the root fills that role; this cast throws
      // ClassCastException for any other root type.
      ImgFrameLayout homeGridItem = (ImgFrameLayout) rootView;

      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, R.id.img);
      if (img == null) {
        id = R.id.img;
        break missingId;
      }

      // Order matters only for the message: img is tested first, so when both are absent the
      // exception names img.
      UIText2 tv = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (tv == null) {
        id = R.id.tv;
        break missingId;
      }

      return new ItemTypeTowLayoutBinding((ImgFrameLayout) rootView, homeGridItem, img, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
