/*
 * Binds item_type_ten_layout, whose ImgFrameLayout root also serves as homeGridItem and contains a
 * SimpleDraweeViewWithLabel img. inflate builds the view tree and passes it to bind. bind finds
 * img and returns a holder that keeps three references to two views.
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

public final class ItemTypeTenLayoutBinding implements ViewBinding {
  @NonNull
  private final ImgFrameLayout rootView;

  @NonNull
  public final ImgFrameLayout homeGridItem;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  private ItemTypeTenLayoutBinding(@NonNull ImgFrameLayout rootView,
      @NonNull ImgFrameLayout homeGridItem, @NonNull SimpleDraweeViewWithLabel img) {
    this.rootView = rootView;
    this.homeGridItem = homeGridItem;
    this.img = img;
  }

  @Override
  @NonNull
  public ImgFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeTenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeTenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_type_ten_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeTenLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself is homeGridItem, so this is a cast rather than a lookup and needs no null
      // check; a root of another type throws ClassCastException here.
      ImgFrameLayout homeGridItem = (ImgFrameLayout) rootView;

      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, R.id.img);
      if (img == null) {
        id = R.id.img;
        break missingId;
      }

      return new ItemTypeTenLayoutBinding((ImgFrameLayout) rootView, homeGridItem, img);
    }
    // This is reached only through break. getResourceName turns the saved integer id into its
    // package:type/entry name for the exception text; for example, the img id becomes a name
    // ending in id/img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
