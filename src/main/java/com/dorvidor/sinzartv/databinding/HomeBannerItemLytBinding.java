/*
 * Holds a banner item's single image view under a LinearLayout root. The inflate overloads load
 * the layout and delegate to bind, which needs only img to be present below the root.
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
import com.dorvidor.widget.SimpleDraweeViewWithLabel;

public final class HomeBannerItemLytBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** @see R.id#img */
  @NonNull
  public final SimpleDraweeViewWithLabel img;

  private HomeBannerItemLytBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeViewWithLabel img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBannerItemLytBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBannerItemLytBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns the layout's own top view rather than
    // parent, and parent only supplies layout parameters. Adding to parent happens next, only on
    // request.
    View root = inflater.inflate(R.layout.home_banner_item_lyt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBannerItemLytBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img;
      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a missing img is reported before a wrong root
      // type could raise ClassCastException.
      return new HomeBannerItemLytBinding((LinearLayout) rootView, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
