/*
 * Binds the vip_icons_item layout, a LinearLayout with a SimpleDraweeView image and a UIText
 * label. inflate loads the layout, and bind fetches both children by id, throwing with the name of
 * the first missing one. A returned binding always has both fields set.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class VipIconsItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SimpleDraweeView img;

  public final UIText text;

  private VipIconsItemBinding(LinearLayout rootView, SimpleDraweeView img, UIText text) {
    this.rootView = rootView;
    this.img = img;
    this.text = text;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VipIconsItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VipIconsItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.vip_icons_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VipIconsItemBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // img is checked before text, so if both are missing the message names R.id.img.
      id = R.id.img;
      SimpleDraweeView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.text;
      UIText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The LinearLayout cast is the last check: a root of another type throws ClassCastException
      // here.
      return new VipIconsItemBinding((LinearLayout) rootView, img, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
