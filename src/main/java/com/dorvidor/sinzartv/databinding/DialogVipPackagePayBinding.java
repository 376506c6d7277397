/*
 * Binds the dialog_vip_package_pay layout: inflate builds the tree, and bind looks up eleven views
 * by id under a FrameLayout root and passes them to the private constructor. Both inflate
 * overloads end in bind, so any missing view makes every entry point throw rather than return a
 * binding. The fields are final and fixed at construction.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.ShimmerTextView;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.UIText;

public final class DialogVipPackagePayBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the cast in bind decides its FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView avatarIv;

  /**
   * Typed as plain View, so any widget with the divider id passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ContentLoadingProgressBar listLoading;

  @NonNull
  public final UIText moreBtn;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final UIText orderInfoBtn;

  @NonNull
  public final TvRecyclerViewNew packageList;

  @NonNull
  public final UIText priceDesc;

  @NonNull
  public final UIText stateText;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ShimmerTextView vipTitleSumTv;

  /**
   * Only bind calls this, and only after each view has been null-checked; the argument order must
   * match that call.
   */
  private DialogVipPackagePayBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView avatarIv, @NonNull View divider,
      @NonNull ContentLoadingProgressBar listLoading, @NonNull UIText moreBtn,
      @NonNull UIText nameTv, @NonNull UIText orderInfoBtn,
      @NonNull TvRecyclerViewNew packageList, @NonNull UIText priceDesc, @NonNull UIText stateText,
      @NonNull LinearLayout titleLayout, @NonNull ShimmerTextView vipTitleSumTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.divider = divider;
    this.listLoading = listLoading;
    this.moreBtn = moreBtn;
    this.nameTv = nameTv;
    this.orderInfoBtn = orderInfoBtn;
    this.packageList = packageList;
    this.priceDesc = priceDesc;
    this.stateText = stateText;
    this.titleLayout = titleLayout;
    this.vipTitleSumTv = vipTitleSumTv;
  }

  /**
   * Returns the root FrameLayout that holds all the bound views.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach, so the root gets no layout
   * params from a container.
   */
  @NonNull
  public static DialogVipPackagePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is always false in the inflater call, so parent only shapes the root's layout params;
   * the root is added by hand only when attachToParent is true, which then needs a non-null
   * parent.
   */
  @NonNull
  public static DialogVipPackagePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vip_package_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing view throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static DialogVipPackagePayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Breaking out of this block skips the return and lands on the throw, with id holding the id
    // that failed.
    missingId: {
      // Checked in fixed order and stopping at the first miss: if avatar_iv and price_desc were
      // both missing, only avatar_iv is reported.
      id = R.id.avatar_iv;
      AppCompatImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.listLoading;
      ContentLoadingProgressBar listLoading = ViewBindings.findChildViewById(rootView, id);
      if (listLoading == null) {
        break missingId;
      }

      id = R.id.moreBtn;
      UIText moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.orderInfoBtn;
      UIText orderInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoBtn == null) {
        break missingId;
      }

      id = R.id.packageList;
      TvRecyclerViewNew packageList = ViewBindings.findChildViewById(rootView, id);
      if (packageList == null) {
        break missingId;
      }

      id = R.id.price_desc;
      UIText priceDesc = ViewBindings.findChildViewById(rootView, id);
      if (priceDesc == null) {
        break missingId;
      }

      id = R.id.stateText;
      UIText stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.vip_title_sum_tv;
      ShimmerTextView vipTitleSumTv = ViewBindings.findChildViewById(rootView, id);
      if (vipTitleSumTv == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; the cast throws ClassCastException if
      // the layout's root is not a FrameLayout.
      return new DialogVipPackagePayBinding((FrameLayout) rootView, avatarIv, divider, listLoading,
          moreBtn, nameTv, orderInfoBtn, packageList, priceDesc, stateText, titleLayout,
          vipTitleSumTv);
    }
    // getResourceName turns the failing numeric id into a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind from ever returning null, as its @NonNull annotation promises.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
