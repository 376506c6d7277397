/*
 * Binds a VIP card row: a ScaleLinearLayout root holding a name, a price and a struck-through
 * price. inflate builds the card and hands it to bind. bind resolves the three text views by id in
 * order and fails with NullPointerException naming the first one missing. The root is exposed
 * twice, as getRoot and as vipPriceItem.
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
import com.dorvidor.widget.LineThroughTextView;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;

public final class ListItemNewVipCardBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final UIText priceTv;

  @NonNull
  public final LineThroughTextView strokePriceTv;

  @NonNull
  public final ScaleLinearLayout vipPriceItem;

  private ListItemNewVipCardBinding(@NonNull ScaleLinearLayout rootView, @NonNull UIText nameTv,
      @NonNull UIText priceTv, @NonNull LineThroughTextView strokePriceTv,
      @NonNull ScaleLinearLayout vipPriceItem) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.priceTv = priceTv;
    this.strokePriceTv = strokePriceTv;
    this.vipPriceItem = vipPriceItem;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewVipCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewVipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the card itself, not the parent; when attachToParent is true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_new_vip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewVipCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run name_tv, then price_tv, then stroke_price_tv, and id always holds the one just
    // tried. If price_tv is absent, the thrown message names price_tv, and stroke_price_tv is
    // never looked up.
    missingId: {
      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      UIText priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.stroke_price_tv;
      // The found view is cast to LineThroughTextView on assignment; a stroke_price_tv of another
      // class throws ClassCastException.
      LineThroughTextView strokePriceTv = ViewBindings.findChildViewById(rootView, id);
      if (strokePriceTv == null) {
        break missingId;
      }

      // vipPriceItem is the root itself, found by casting rather than by an id lookup, so it can
      // never be reported as missing.
      ScaleLinearLayout vipPriceItem = (ScaleLinearLayout) rootView;

      return new ListItemNewVipCardBinding((ScaleLinearLayout) rootView, nameTv, priceTv,
          strokePriceTv, vipPriceItem);
    }
    // The id that failed is turned into a name such as "com.dorvidor.sinzartv:id/name_tv" for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
