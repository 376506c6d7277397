/*
 * Binds the vip_item_layout layout: a LinearLayoutCompat root holding title, description and price
 * UIText labels plus two nested layouts. inflate loads the layout, and bind looks up each child by
 * id, throwing with the resource name of the first missing id. The root is held twice, as rootView
 * and as priceBoxItem, so both fields refer to one view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class VipItemLayoutBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final UIText desTv;

  public final UIText orgPriceTv;

  /**
   * Same object as rootView. bind takes it from the root by a cast instead of an id lookup.
   */
  public final LinearLayoutCompat priceBoxItem;

  public final LinearLayoutCompat priceText;

  public final UIText priceTv;

  public final LinearLayout textLayout;

  public final UIText titleTv;

  private VipItemLayoutBinding(LinearLayoutCompat rootView, UIText desTv, UIText orgPriceTv,
      LinearLayoutCompat priceBoxItem, LinearLayoutCompat priceText, UIText priceTv,
      LinearLayout textLayout, UIText titleTv) {
    this.rootView = rootView;
    this.desTv = desTv;
    this.orgPriceTv = orgPriceTv;
    this.priceBoxItem = priceBoxItem;
    this.priceText = priceText;
    this.priceTv = priceTv;
    this.textLayout = textLayout;
    this.titleTv = titleTv;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static VipItemLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VipItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so the returned binding always wraps the item root. Attaching is
    // done by addView when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.vip_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VipItemLayoutBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Children are tried in field order, with desTv first. id is overwritten before each lookup,
      // so a break leaves the failing id behind for the message.
      id = R.id.desTv;
      UIText desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.orgPriceTv;
      UIText orgPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (orgPriceTv == null) {
        break missingId;
      }

      // The root is this view, so it is cast directly. A root that is not a LinearLayoutCompat
      // throws ClassCastException here, after desTv and orgPriceTv were found but before
      // price_text is checked.
      LinearLayoutCompat priceBoxItem = (LinearLayoutCompat) rootView;

      id = R.id.price_text;
      LinearLayoutCompat priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.priceTv;
      UIText priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.titleTv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new VipItemLayoutBinding((LinearLayoutCompat) rootView, desTv, orgPriceTv, priceBoxItem,
          priceText, priceTv, textLayout, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
