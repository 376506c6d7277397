/*
 * Turns the dialog_vip layout into a binding object with one typed field per view. Both inflate
 * overloads build the view tree and then call bind, and bind is also open to callers who already
 * hold the root view. bind looks up each of the nineteen child views by id and passes them, with
 * the FrameLayout root, to the private constructor. If any lookup fails, bind throws instead of
 * returning a partly filled binding. Every field is final, so the views a binding refers to never
 * change after it is made.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class DialogVipBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; the cast in bind is what guarantees it is a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field from here down holds the view that bind found under the matching id; all are
   * set once in the constructor and never null.
   */
  @NonNull
  public final AppCompatImageView codeImg;

  @NonNull
  public final ProgressBar codeLoading;

  @NonNull
  public final UIText codeText;

  @NonNull
  public final RelativeLayout loginParent;

  @NonNull
  public final ScaleTextView loginTv;

  @NonNull
  public final LinearLayout priceBox;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final LinearLayout qrParent;

  @NonNull
  public final NestedScrollView rootScroll;

  @NonNull
  public final ScaleTextView scanForFullScreen;

  @NonNull
  public final UIText scanPayTips;

  @NonNull
  public final UIText tabDirectPay;

  @NonNull
  public final ProgressBar tabLoading;

  @NonNull
  public final UIText tabSubscribe;

  @NonNull
  public final FrameLayout tabVipParent;

  @NonNull
  public final GridLayout vipIconsParent;

  @NonNull
  public final UIText vipIconsTitle;

  @NonNull
  public final UIText xieyiBtn;

  @NonNull
  public final LinearLayout zidongPriceBox;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument; the
   * parameter order must match the call at the end of bind.
   */
  private DialogVipBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView codeImg,
      @NonNull ProgressBar codeLoading, @NonNull UIText codeText,
      @NonNull RelativeLayout loginParent, @NonNull ScaleTextView loginTv,
      @NonNull LinearLayout priceBox, @NonNull LinearLayout priceContainer,
      @NonNull LinearLayout qrParent, @NonNull NestedScrollView rootScroll,
      @NonNull ScaleTextView scanForFullScreen, @NonNull UIText scanPayTips,
      @NonNull UIText tabDirectPay, @NonNull ProgressBar tabLoading, @NonNull UIText tabSubscribe,
      @NonNull FrameLayout tabVipParent, @NonNull GridLayout vipIconsParent,
      @NonNull UIText vipIconsTitle, @NonNull UIText xieyiBtn,
      @NonNull LinearLayout zidongPriceBox) {
    this.rootView = rootView;
    this.codeImg = codeImg;
    this.codeLoading = codeLoading;
    this.codeText = codeText;
    this.loginParent = loginParent;
    this.loginTv = loginTv;
    this.priceBox = priceBox;
    this.priceContainer = priceContainer;
    this.qrParent = qrParent;
    this.rootScroll = rootScroll;
    this.scanForFullScreen = scanForFullScreen;
    this.scanPayTips = scanPayTips;
    this.tabDirectPay = tabDirectPay;
    this.tabLoading = tabLoading;
    this.tabSubscribe = tabSubscribe;
    this.tabVipParent = tabVipParent;
    this.vipIconsParent = vipIconsParent;
    this.vipIconsTitle = vipIconsTitle;
    this.xieyiBtn = xieyiBtn;
    this.zidongPriceBox = zidongPriceBox;
  }

  /**
   * Returns the top of the inflated tree, the view a caller adds to a window or parent; the public
   * fields are views inside it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; the caller must
   * place it, for example as a dialog's content view.
   */
  @NonNull
  public static DialogVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attach false, so a non-null parent only supplies layout
   * params that fit it; the root is added by hand when attachToParent is true. attachToParent true
   * needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static DialogVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogVipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks out of this labelled block straight to the throw below, so reaching
    // the return means every lookup succeeded.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so the message names only that
      // view: if both priceBox and qr_parent were absent, only priceBox is reported.
      id = R.id.codeImg;
      // findChildViewById searches the views inside rootView, not rootView itself, and returns
      // null when nothing matches.
      AppCompatImageView codeImg = ViewBindings.findChildViewById(rootView, id);
      if (codeImg == null) {
        break missingId;
      }

      id = R.id.codeLoading;
      ProgressBar codeLoading = ViewBindings.findChildViewById(rootView, id);
      if (codeLoading == null) {
        break missingId;
      }

      id = R.id.codeText;
      UIText codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.login_parent;
      RelativeLayout loginParent = ViewBindings.findChildViewById(rootView, id);
      if (loginParent == null) {
        break missingId;
      }

      id = R.id.loginTv;
      ScaleTextView loginTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      id = R.id.priceBox;
      LinearLayout priceBox = ViewBindings.findChildViewById(rootView, id);
      if (priceBox == null) {
        break missingId;
      }

      id = R.id.priceContainer;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.qr_parent;
      LinearLayout qrParent = ViewBindings.findChildViewById(rootView, id);
      if (qrParent == null) {
        break missingId;
      }

      id = R.id.root_scroll;
      NestedScrollView rootScroll = ViewBindings.findChildViewById(rootView, id);
      if (rootScroll == null) {
        break missingId;
      }

      id = R.id.scanForFullScreen;
      ScaleTextView scanForFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (scanForFullScreen == null) {
        break missingId;
      }

      id = R.id.scanPayTips;
      UIText scanPayTips = ViewBindings.findChildViewById(rootView, id);
      if (scanPayTips == null) {
        break missingId;
      }

      id = R.id.tabDirectPay;
      UIText tabDirectPay = ViewBindings.findChildViewById(rootView, id);
      if (tabDirectPay == null) {
        break missingId;
      }

      id = R.id.tabLoading;
      ProgressBar tabLoading = ViewBindings.findChildViewById(rootView, id);
      if (tabLoading == null) {
        break missingId;
      }

      id = R.id.tabSubscribe;
      UIText tabSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tabSubscribe == null) {
        break missingId;
      }

      id = R.id.tab_vip_parent;
      FrameLayout tabVipParent = ViewBindings.findChildViewById(rootView, id);
      if (tabVipParent == null) {
        break missingId;
      }

      id = R.id.vip_icons_parent;
      GridLayout vipIconsParent = ViewBindings.findChildViewById(rootView, id);
      if (vipIconsParent == null) {
        break missingId;
      }

      id = R.id.vip_icons_title;
      UIText vipIconsTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipIconsTitle == null) {
        break missingId;
      }

      id = R.id.xieyiBtn;
      UIText xieyiBtn = ViewBindings.findChildViewById(rootView, id);
      if (xieyiBtn == null) {
        break missingId;
      }

      id = R.id.zidongPriceBox;
      LinearLayout zidongPriceBox = ViewBindings.findChildViewById(rootView, id);
      if (zidongPriceBox == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with
      // ClassCastException even though every child was found.
      return new DialogVipBinding((FrameLayout) rootView, codeImg, codeLoading, codeText,
          loginParent, loginTv, priceBox, priceContainer, qrParent, rootScroll, scanForFullScreen,
          scanPayTips, tabDirectPay, tabLoading, tabSubscribe, tabVipParent, vipIconsParent,
          vipIconsTitle, xieyiBtn, zidongPriceBox);
    }
    // Only reached through a break, so id still holds the id whose lookup just failed;
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps the @NonNull promise on bind's return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
