/*
 * Gives typed access to the views of the fragment_new_vip layout, whose root must be a
 * FrameLayout. Both inflate overloads build the view tree and pass it to bind, which finds all 21
 * required ids in alphabetical order before calling the private constructor. The first id that
 * cannot be found ends the lookups, and bind throws a NullPointerException naming it, so a binding
 * is either complete or never created.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.ShimmerTextView;
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

/**
 * A view binding for the {@code R.layout.fragment_new_vip} layout.
 */
public final class FragmentNewVipBinding implements ViewBinding {
  /**
   * Private and reachable through getRoot, which returns it typed as FrameLayout. It is the same
   * view object that bind received.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is final, set only in the constructor and non-null, because bind builds
   * the binding only after every lookup succeeded.
   */
  @NonNull
  public final AppCompatImageView avatarIv;

  @NonNull
  public final ScaleTextView btnActivities;

  @NonNull
  public final ScaleTextView btnBenefitsDiff;

  @NonNull
  public final ScaleTextView btnGiftCard;

  @NonNull
  public final ScaleTextView btnMoreMenu;

  @NonNull
  public final ScaleTextView btnOrderInfo;

  @NonNull
  public final UIText codeText;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ContentLoadingProgressBar listLoading;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final UIText priceDesc;

  @NonNull
  public final TvRecyclerViewNew priceList;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatImageView qrIv;

  @NonNull
  public final ContentLoadingProgressBar qrLoading;

  @NonNull
  public final AppCompatImageView qrMaskImg;

  @NonNull
  public final UIText scanTipsTv;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final LinearLayout tabContentContainer;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ShimmerTextView vipTitleSumTv;

  /**
   * Private, so callers must go through bind; it only stores the references it is given.
   */
  private FragmentNewVipBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView avatarIv, @NonNull ScaleTextView btnActivities,
      @NonNull ScaleTextView btnBenefitsDiff, @NonNull ScaleTextView btnGiftCard,
      @NonNull ScaleTextView btnMoreMenu, @NonNull ScaleTextView btnOrderInfo,
      @NonNull UIText codeText, @NonNull FrameLayout contentLayout,
      @NonNull ContentLoadingProgressBar listLoading, @NonNull UIText nameTv,
      @NonNull UIText priceDesc, @NonNull TvRecyclerViewNew priceList,
      @NonNull AppCompatTextView priceText, @NonNull AppCompatImageView qrIv,
      @NonNull ContentLoadingProgressBar qrLoading, @NonNull AppCompatImageView qrMaskImg,
      @NonNull UIText scanTipsTv, @NonNull LinearLayout tabContainer,
      @NonNull LinearLayout tabContentContainer, @NonNull LinearLayout titleLayout,
      @NonNull ShimmerTextView vipTitleSumTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.btnActivities = btnActivities;
    this.btnBenefitsDiff = btnBenefitsDiff;
    this.btnGiftCard = btnGiftCard;
    this.btnMoreMenu = btnMoreMenu;
    this.btnOrderInfo = btnOrderInfo;
    this.codeText = codeText;
    this.contentLayout = contentLayout;
    this.listLoading = listLoading;
    this.nameTv = nameTv;
    this.priceDesc = priceDesc;
    this.priceList = priceList;
    this.priceText = priceText;
    this.qrIv = qrIv;
    this.qrLoading = qrLoading;
    this.qrMaskImg = qrMaskImg;
    this.scanTipsTv = scanTipsTv;
    this.tabContainer = tabContainer;
    this.tabContentContainer = tabContentContainer;
    this.titleLayout = titleLayout;
    this.vipTitleSumTv = vipTitleSumTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place getRoot into a container
   * itself.
   */
  @NonNull
  public static FragmentNewVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentNewVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives the root layout params of the parent's type
    // while returning the inflated root itself, which bind needs.
    View root = inflater.inflate(R.layout.fragment_new_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a tree that is already inflated. Every id below must be present beneath rootView, and
   * each must be a view of the declared class.
   */
  @NonNull
  public static FragmentNewVipBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.avatar_iv;
      // avatar_iv and vip_title_sum_tv are also looked up by the user home binding, but each
      // binding casts them to the types of its own layout. Here vip_title_sum_tv must be a
      // ShimmerTextView.
      AppCompatImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.btn_activities;
      ScaleTextView btnActivities = ViewBindings.findChildViewById(rootView, id);
      if (btnActivities == null) {
        break missingId;
      }

      id = R.id.btn_benefits_diff;
      ScaleTextView btnBenefitsDiff = ViewBindings.findChildViewById(rootView, id);
      if (btnBenefitsDiff == null) {
        break missingId;
      }

      id = R.id.btn_gift_card;
      ScaleTextView btnGiftCard = ViewBindings.findChildViewById(rootView, id);
      if (btnGiftCard == null) {
        break missingId;
      }

      id = R.id.btn_more_menu;
      ScaleTextView btnMoreMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreMenu == null) {
        break missingId;
      }

      id = R.id.btn_order_info;
      ScaleTextView btnOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderInfo == null) {
        break missingId;
      }

      id = R.id.codeText;
      UIText codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.list_loading;
      // Two ContentLoadingProgressBar views are bound, list_loading and qr_loading. Because the
      // lookups stop at the first failure, a missing list_loading is reported before qr_loading is
      // ever checked.
      ContentLoadingProgressBar listLoading = ViewBindings.findChildViewById(rootView, id);
      if (listLoading == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.price_desc;
      UIText priceDesc = ViewBindings.findChildViewById(rootView, id);
      if (priceDesc == null) {
        break missingId;
      }

      id = R.id.price_list;
      TvRecyclerViewNew priceList = ViewBindings.findChildViewById(rootView, id);
      if (priceList == null) {
        break missingId;
      }

      id = R.id.price_text;
      // price_text is declared as an AppCompatTextView while price_desc is a UIText; a view of the
      // wrong class under either id throws ClassCastException at this assignment.
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.qr_iv;
      AppCompatImageView qrIv = ViewBindings.findChildViewById(rootView, id);
      if (qrIv == null) {
        break missingId;
      }

      id = R.id.qr_loading;
      ContentLoadingProgressBar qrLoading = ViewBindings.findChildViewById(rootView, id);
      if (qrLoading == null) {
        break missingId;
      }

      id = R.id.qr_mask_img;
      AppCompatImageView qrMaskImg = ViewBindings.findChildViewById(rootView, id);
      if (qrMaskImg == null) {
        break missingId;
      }

      id = R.id.scan_tips_tv;
      UIText scanTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (scanTipsTv == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_content_container;
      LinearLayout tabContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContentContainer == null) {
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

      // The cast requires the layout root to be a FrameLayout, even when every child was found.
      return new FragmentNewVipBinding((FrameLayout) rootView, avatarIv, btnActivities, btnBenefitsDiff, btnGiftCard, btnMoreMenu, btnOrderInfo, codeText, contentLayout, listLoading, nameTv, priceDesc, priceList, priceText, qrIv, qrLoading, qrMaskImg, scanTipsTv, tabContainer, tabContentContainer, titleLayout, vipTitleSumTv);
    }
    // Reached only through a break; id still holds the id that failed, and getResourceName turns
    // it into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
