/*
 * Binds the list_item_purchase_ticket layout to typed references to its ScaleFrameLayout root and
 * six child views. Both inflate methods end in bind, and a caller holding an already inflated view
 * can also call bind directly. bind looks up each child by id once and stores it in a final field,
 * so later code reads the fields instead of searching the view tree again. If any required child
 * is absent, bind throws rather than returning a partly filled binding.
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
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ListItemPurchaseTicketBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final UIText expireTv;

  @NonNull
  public final SimpleDraweeView posterSdv;

  @NonNull
  public final UIText stateTagTv;

  @NonNull
  public final UIText subTitleTv;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final UIText watchBtnTv;

  private ListItemPurchaseTicketBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull UIText expireTv, @NonNull SimpleDraweeView posterSdv, @NonNull UIText stateTagTv,
      @NonNull UIText subTitleTv, @NonNull UIText titleTv, @NonNull UIText watchBtnTv) {
    this.rootView = rootView;
    this.expireTv = expireTv;
    this.posterSdv = posterSdv;
    this.stateTagTv = stateTagTv;
    this.subTitleTv = subTitleTv;
    this.titleTv = titleTv;
    this.watchBtnTv = watchBtnTv;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPurchaseTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPurchaseTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, and addView below does the attaching, so the method returns the
    // item root and never the parent. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.list_item_purchase_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPurchaseTicketBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Children are checked in this fixed order, so when several are absent the message names the
    // first of expire_tv, poster_sdv, state_tag_tv, sub_title_tv, title_tv and watch_btn_tv.
    missingId: {
      id = R.id.expire_tv;
      UIText expireTv = ViewBindings.findChildViewById(rootView, id);
      if (expireTv == null) {
        break missingId;
      }

      id = R.id.poster_sdv;
      SimpleDraweeView posterSdv = ViewBindings.findChildViewById(rootView, id);
      if (posterSdv == null) {
        break missingId;
      }

      id = R.id.state_tag_tv;
      UIText stateTagTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTagTv == null) {
        break missingId;
      }

      id = R.id.sub_title_tv;
      UIText subTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.watch_btn_tv;
      UIText watchBtnTv = ViewBindings.findChildViewById(rootView, id);
      if (watchBtnTv == null) {
        break missingId;
      }

      return new ListItemPurchaseTicketBinding((ScaleFrameLayout) rootView, expireTv, posterSdv,
          stateTagTv, subTitleTv, titleTv, watchBtnTv);
    }
    // Reached only through a break; getResourceName turns the failing id into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
