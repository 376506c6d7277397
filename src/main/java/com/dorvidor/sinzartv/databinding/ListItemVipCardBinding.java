/*
 * Inflates or binds the VIP card list item, exposing its pay button, name text and time text on a
 * RoundFrameLayout root. Each inflate overload delegates to bind, which finds the three children
 * in order under the root. bind builds the holder only when all three are present, and otherwise
 * throws with the first missing id's resource name.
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
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.kproduce.roundcorners.RoundFrameLayout;

public final class ListItemVipCardBinding implements ViewBinding {
  @NonNull
  private final RoundFrameLayout rootView;

  @NonNull
  public final ScaleTextView btnPay;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final UIText timeTv;

  private ListItemVipCardBinding(@NonNull RoundFrameLayout rootView,
      @NonNull ScaleTextView btnPay, @NonNull UIText nameTv, @NonNull UIText timeTv) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.nameTv = nameTv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public RoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVipCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards makes root the inflated card
    // rather than the parent, so bind runs on the right view. With attachToParent true, a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_vip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVipCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Because id is reassigned before each lookup, a missing time_tv after btn_pay and name_tv
    // were found is reported as time_tv.
    missingId: {
      id = R.id.btn_pay;
      ScaleTextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.time_tv;
      UIText timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The cast to RoundFrameLayout fails with ClassCastException if the layout's top element is
      // another type.
      return new ListItemVipCardBinding((RoundFrameLayout) rootView, btnPay, nameTv, timeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
