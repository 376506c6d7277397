/*
 * Binds a VIP list row: a LinearLayoutCompat root holding a title, a description, an original
 * price and a price area. The price area is made of two LinearLayouts and two TextViews. inflate
 * builds the row and passes it to bind, which resolves seven children by id and returns a binding
 * only when all are present. The root is also exposed as vipPriceItem.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class ListItemNewVipListBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final UIText desTv;

  @NonNull
  public final UIText orgPriceTv;

  @NonNull
  public final LinearLayout priceBox;

  @NonNull
  public final TextView pricePre;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final LinearLayout priceView;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final LinearLayoutCompat vipPriceItem;

  private ListItemNewVipListBinding(@NonNull LinearLayoutCompat rootView, @NonNull UIText desTv,
      @NonNull UIText orgPriceTv, @NonNull LinearLayout priceBox, @NonNull TextView pricePre,
      @NonNull TextView priceTv, @NonNull LinearLayout priceView, @NonNull UIText titleTv,
      @NonNull LinearLayoutCompat vipPriceItem) {
    this.rootView = rootView;
    this.desTv = desTv;
    this.orgPriceTv = orgPriceTv;
    this.priceBox = priceBox;
    this.pricePre = pricePre;
    this.priceTv = priceTv;
    this.priceView = priceView;
    this.titleTv = titleTv;
    this.vipPriceItem = vipPriceItem;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewVipListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewVipListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the row rather than the parent; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.list_item_new_vip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewVipListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seven lookups run in a fixed order: des_tv, org_price_tv, price_box, pricePre, price_tv,
    // price_view, title_tv. The first one that returns null breaks out with id set to it, and the
    // rest are skipped. If only pricePre is missing, the first three succeed and the error names
    // pricePre.
    missingId: {
      id = R.id.des_tv;
      UIText desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.org_price_tv;
      UIText orgPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (orgPriceTv == null) {
        break missingId;
      }

      id = R.id.price_box;
      // Each result is cast to the declared field type on assignment. A child whose class does not
      // match, for example a price_box that is not a LinearLayout, throws ClassCastException
      // instead of the missing-view error.
      LinearLayout priceBox = ViewBindings.findChildViewById(rootView, id);
      if (priceBox == null) {
        break missingId;
      }

      id = R.id.pricePre;
      TextView pricePre = ViewBindings.findChildViewById(rootView, id);
      if (pricePre == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.price_view;
      LinearLayout priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // vipPriceItem is the root cast to LinearLayoutCompat, not a child, so it needs no id and
      // cannot be missing.
      LinearLayoutCompat vipPriceItem = (LinearLayoutCompat) rootView;

      return new ListItemNewVipListBinding((LinearLayoutCompat) rootView, desTv, orgPriceTv,
          priceBox, pricePre, priceTv, priceView, titleTv, vipPriceItem);
    }
    // The failed id becomes a full name such as "com.dorvidor.sinzartv:id/price_view" in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
