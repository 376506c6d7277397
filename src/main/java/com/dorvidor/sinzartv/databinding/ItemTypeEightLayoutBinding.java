/*
 * Wraps item_type_eight_layout, whose ScaleFrameLayout root also serves as homeGridItem and holds
 * a SimpleDraweeViewWithLabel with id img. Both inflate overloads funnel into bind, which builds
 * the binding once img is found and otherwise throws a NullPointerException naming the missing id.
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
import com.dorvidor.widget.ScaleFrameLayout;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;

public final class ItemTypeEightLayoutBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root here instead of looking up a child.
   */
  @NonNull
  public final ScaleFrameLayout homeGridItem;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  private ItemTypeEightLayoutBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull ScaleFrameLayout homeGridItem, @NonNull SimpleDraweeViewWithLabel img) {
    this.rootView = rootView;
    this.homeGridItem = homeGridItem;
    this.img = img;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeEightLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeEightLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root for bind; attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.item_type_eight_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeEightLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Done before any lookup and outside the null checks, so a wrong root type fails with
      // ClassCastException before img is searched.
      ScaleFrameLayout homeGridItem = (ScaleFrameLayout) rootView;

      id = R.id.img;
      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      return new ItemTypeEightLayoutBinding((ScaleFrameLayout) rootView, homeGridItem, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
