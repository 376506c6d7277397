/*
 * Holds typed references to the four views of the activity_my_order_info layout: two lists and two
 * text views under a LinearLayout root. Callers inflate through either inflate overload, which
 * passes the new root to bind, or they call bind on an existing tree. bind checks each view and
 * throws if any is absent.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.UIText;

public final class ActivityMyOrderInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView otherPayList;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final TvRecyclerViewNew vipCardList;

  @NonNull
  public final UIText vipTitleSumTv;

  /**
   * Private, so the five references can only come from bind after all four lookups have succeeded.
   */
  private ActivityMyOrderInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView otherPayList, @NonNull UIText titleTv,
      @NonNull TvRecyclerViewNew vipCardList, @NonNull UIText vipTitleSumTv) {
    this.rootView = rootView;
    this.otherPayList = otherPayList;
    this.titleTv = titleTv;
    this.vipCardList = vipCardList;
    this.vipTitleSumTv = vipTitleSumTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. Attaching is a separate addView, so the root, not
    // the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_my_order_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyOrderInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the first missing view in
    // the order other_pay_list, title_tv, vip_card_list, vip_title_sum_tv.
    missingId: {
      id = R.id.other_pay_list;
      RecyclerView otherPayList = ViewBindings.findChildViewById(rootView, id);
      if (otherPayList == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.vip_card_list;
      TvRecyclerViewNew vipCardList = ViewBindings.findChildViewById(rootView, id);
      if (vipCardList == null) {
        break missingId;
      }

      id = R.id.vip_title_sum_tv;
      UIText vipTitleSumTv = ViewBindings.findChildViewById(rootView, id);
      if (vipTitleSumTv == null) {
        break missingId;
      }

      return new ActivityMyOrderInfoBinding((LinearLayout) rootView, otherPayList, titleTv,
          vipCardList, vipTitleSumTv);
    }
    // Example: if only vip_card_list is absent, the first two lookups succeed, the break happens
    // with id set to R.id.vip_card_list, and that resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
