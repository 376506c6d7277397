/*
 * Binds item_home_tab, a RoundFrameLayout holding a SimpleDraweeView image and a UIText title.
 * Inflation feeds bind, which takes the root as mainTabItem and then finds the two children by ID.
 * If either child is absent, bind fails with that view's resource name.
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
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kproduce.roundcorners.RoundFrameLayout;

public final class ItemHomeTabBinding implements ViewBinding {
  @NonNull
  private final RoundFrameLayout rootView;

  @NonNull
  public final RoundFrameLayout mainTabItem;

  @NonNull
  public final SimpleDraweeView tvMainImg;

  @NonNull
  public final UIText tvMainTitle;

  private ItemHomeTabBinding(@NonNull RoundFrameLayout rootView,
      @NonNull RoundFrameLayout mainTabItem, @NonNull SimpleDraweeView tvMainImg,
      @NonNull UIText tvMainTitle) {
    this.rootView = rootView;
    this.mainTabItem = mainTabItem;
    this.tvMainImg = tvMainImg;
    this.tvMainTitle = tvMainTitle;
  }

  @Override
  @NonNull
  public RoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_tab, parent, false);
    // A true attachToParent requires a non-null parent, because the view is added with a direct
    // addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the tab item itself, so this cast runs before id is first assigned. A wrong
      // root type fails here with ClassCastException rather than with the missing-ID error.
      RoundFrameLayout mainTabItem = (RoundFrameLayout) rootView;

      // The image is looked up first, then the title. If both are absent, the error names
      // tv_main_img, since the first failure ends the block.
      id = R.id.tv_main_img;
      SimpleDraweeView tvMainImg = ViewBindings.findChildViewById(rootView, id);
      if (tvMainImg == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      UIText tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      return new ItemHomeTabBinding((RoundFrameLayout) rootView, mainTabItem, tvMainImg,
          tvMainTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
