/*
 * Binds an order info row: a ScaleLinearLayout root holding an order image and five text views for
 * day, number, price, status and time. inflate builds the row and hands it to bind. bind finds the
 * six children by id, in a fixed order, and returns a binding only if each is found; otherwise it
 * throws NullPointerException naming the id that failed.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ListItemOrderInfoBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final UIText orderDayTv;

  /**
   * The order image is a Fresco SimpleDraweeView, so whatever fills it works through Fresco's
   * drawee API, not ImageView alone.
   */
  @NonNull
  public final SimpleDraweeView orderImgSdv;

  @NonNull
  public final TextView orderNoTv;

  @NonNull
  public final TextView orderPriceTv;

  @NonNull
  public final UIText orderStatusTv;

  @NonNull
  public final UIText orderTimeTv;

  private ListItemOrderInfoBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull UIText orderDayTv, @NonNull SimpleDraweeView orderImgSdv,
      @NonNull TextView orderNoTv, @NonNull TextView orderPriceTv,
      @NonNull UIText orderStatusTv, @NonNull UIText orderTimeTv) {
    this.rootView = rootView;
    this.orderDayTv = orderDayTv;
    this.orderImgSdv = orderImgSdv;
    this.orderNoTv = orderNoTv;
    this.orderPriceTv = orderPriceTv;
    this.orderStatusTv = orderStatusTv;
    this.orderTimeTv = orderTimeTv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root pointing at the row; when attachToParent is true, parent
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.list_item_order_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemOrderInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go order_day_tv, order_img_sdv, order_no_tv, order_price_tv, order_status_tv,
    // order_time_tv, and id always holds the latest one. If order_price_tv is missing, the first
    // three succeed, the break lands here, and the last two are never searched.
    missingId: {
      id = R.id.order_day_tv;
      UIText orderDayTv = ViewBindings.findChildViewById(rootView, id);
      if (orderDayTv == null) {
        break missingId;
      }

      id = R.id.order_img_sdv;
      SimpleDraweeView orderImgSdv = ViewBindings.findChildViewById(rootView, id);
      if (orderImgSdv == null) {
        break missingId;
      }

      id = R.id.order_no_tv;
      // order_no_tv and order_price_tv are read as plain TextView while the other texts are
      // UIText; a child of the wrong class throws ClassCastException on assignment.
      TextView orderNoTv = ViewBindings.findChildViewById(rootView, id);
      if (orderNoTv == null) {
        break missingId;
      }

      id = R.id.order_price_tv;
      TextView orderPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (orderPriceTv == null) {
        break missingId;
      }

      id = R.id.order_status_tv;
      UIText orderStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusTv == null) {
        break missingId;
      }

      id = R.id.order_time_tv;
      UIText orderTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (orderTimeTv == null) {
        break missingId;
      }

      // The root cast requires a ScaleLinearLayout at the top of the layout; any other root type
      // throws ClassCastException.
      return new ListItemOrderInfoBinding((ScaleLinearLayout) rootView, orderDayTv, orderImgSdv,
          orderNoTv, orderPriceTv, orderStatusTv, orderTimeTv);
    }
    // The failed id is turned into a readable name such as
    // "com.dorvidor.sinzartv:id/order_status_tv" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
