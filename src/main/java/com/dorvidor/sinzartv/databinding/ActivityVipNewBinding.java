/*
 * Binds the activity_vip_new layout, whose root is a LinearLayoutCompat, to twenty-nine required
 * child views kept in public final fields. Both inflate overloads build the tree and hand it to
 * bind, which looks each id up in a fixed order, stops at the first one absent, and throws with
 * that id's resource name. On success the private constructor stores every view, so a caller
 * holding an instance can use any field without a null check. Several controls are bound twice, as
 * a container and as its inner text view, so callers can change the text without searching inside
 * the container.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.ScaleMaterialButton;
import com.dorvidor.widget.ScaleRoundedLinearLayout;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.UIText2;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityVipNewBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot; it is the only view here that bind does not
   * search for.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeableImageView avatarIv;

  /**
   * Bound alongside btnCustomerTv: the container and its label are found separately, and both must
   * exist for bind to succeed.
   */
  @NonNull
  public final ScaleLinearLayoutCompact btnCustomer;

  @NonNull
  public final UIText btnCustomerTv;

  @NonNull
  public final LinearLayoutCompat btnExit;

  @NonNull
  public final UIText btnExitTv;

  @NonNull
  public final ScaleLinearLayoutCompact btnMobile;

  @NonNull
  public final ScaleLinearLayoutCompact btnSetting;

  @NonNull
  public final UIText btnSettingTv;

  @NonNull
  public final UIText codeText;

  /**
   * A plain TextView, unlike most text fields here, so the layout may use any TextView subclass
   * under id_tv.
   */
  @NonNull
  public final TextView idTv;

  /**
   * ContentLoadingProgressBar applies a short delay before showing and a minimum display time
   * before hiding when driven through its show and hide methods.
   */
  @NonNull
  public final ContentLoadingProgressBar listLoading;

  @NonNull
  public final TvRecyclerView listView;

  @NonNull
  public final UIText mobileTipsTv;

  @NonNull
  public final TextView mobileTv;

  @NonNull
  public final UIText2 nameTv;

  @NonNull
  public final UIText payPhoneTv;

  @NonNull
  public final CardView qrCardView;

  @NonNull
  public final AppCompatImageView qrIv;

  /**
   * A second ContentLoadingProgressBar, separate from listLoading, so the QR area and the list can
   * show loading on their own.
   */
  @NonNull
  public final ContentLoadingProgressBar qrLoading;

  @NonNull
  public final ScaleMaterialButton scanForFullScreen;

  @NonNull
  public final UIText scanTips;

  @NonNull
  public final LinearLayoutCompat sideView;

  @NonNull
  public final LinearLayoutCompat topBtnLayout;

  @NonNull
  public final LinearLayout tvCon;

  @NonNull
  public final ScaleRoundedLinearLayout vipBtn;

  @NonNull
  public final UIText vipDayTv;

  @NonNull
  public final LinearLayout vipDayView;

  @NonNull
  public final ShapeableImageView wechatIconIv;

  @NonNull
  public final UIText xieyiBtn;

  /**
   * Private and only reached from bind, which passes views in the same order it found them;
   * nothing here checks or changes them.
   */
  private ActivityVipNewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeableImageView avatarIv, @NonNull ScaleLinearLayoutCompact btnCustomer,
      @NonNull UIText btnCustomerTv, @NonNull LinearLayoutCompat btnExit,
      @NonNull UIText btnExitTv, @NonNull ScaleLinearLayoutCompact btnMobile,
      @NonNull ScaleLinearLayoutCompact btnSetting, @NonNull UIText btnSettingTv,
      @NonNull UIText codeText, @NonNull TextView idTv,
      @NonNull ContentLoadingProgressBar listLoading, @NonNull TvRecyclerView listView,
      @NonNull UIText mobileTipsTv, @NonNull TextView mobileTv, @NonNull UIText2 nameTv,
      @NonNull UIText payPhoneTv, @NonNull CardView qrCardView, @NonNull AppCompatImageView qrIv,
      @NonNull ContentLoadingProgressBar qrLoading,
      @NonNull ScaleMaterialButton scanForFullScreen, @NonNull UIText scanTips,
      @NonNull LinearLayoutCompat sideView, @NonNull LinearLayoutCompat topBtnLayout,
      @NonNull LinearLayout tvCon, @NonNull ScaleRoundedLinearLayout vipBtn,
      @NonNull UIText vipDayTv, @NonNull LinearLayout vipDayView,
      @NonNull ShapeableImageView wechatIconIv, @NonNull UIText xieyiBtn) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.btnCustomer = btnCustomer;
    this.btnCustomerTv = btnCustomerTv;
    this.btnExit = btnExit;
    this.btnExitTv = btnExitTv;
    this.btnMobile = btnMobile;
    this.btnSetting = btnSetting;
    this.btnSettingTv = btnSettingTv;
    this.codeText = codeText;
    this.idTv = idTv;
    this.listLoading = listLoading;
    this.listView = listView;
    this.mobileTipsTv = mobileTipsTv;
    this.mobileTv = mobileTv;
    this.nameTv = nameTv;
    this.payPhoneTv = payPhoneTv;
    this.qrCardView = qrCardView;
    this.qrIv = qrIv;
    this.qrLoading = qrLoading;
    this.scanForFullScreen = scanForFullScreen;
    this.scanTips = scanTips;
    this.sideView = sideView;
    this.topBtnLayout = topBtnLayout;
    this.tvCon = tvCon;
    this.vipBtn = vipBtn;
    this.vipDayTv = vipDayTv;
    this.vipDayView = vipDayView;
    this.wechatIconIv = wechatIconIv;
    this.xieyiBtn = xieyiBtn;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without a container's layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater derive layout params from it;
    // attaching happens below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_vip_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on every inflate, so a layout lacking any of the twenty-nine ids fails here rather
    // than later when a field is used.
    return bind(root);
  }

  @NonNull
  public static ActivityVipNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Leaving this block by break skips the constructor call, and id holds the lookup that failed
    // for the message below.
    missingId: {
      // The lookup order follows the field order, so when several ids are missing the first one in
      // this sequence is reported; if both avatar_iv and xieyiBtn were absent, only avatar_iv
      // would be named.
      id = R.id.avatar_iv;
      ShapeableImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.btn_customer;
      ScaleLinearLayoutCompact btnCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomer == null) {
        break missingId;
      }

      id = R.id.btn_customer_tv;
      UIText btnCustomerTv = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomerTv == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      // Declared here as LinearLayoutCompat while the other side buttons are
      // ScaleLinearLayoutCompact; a layout view of an incompatible class under btn_exit throws
      // ClassCastException on this assignment instead of a missing-view error.
      LinearLayoutCompat btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_exit_tv;
      UIText btnExitTv = ViewBindings.findChildViewById(rootView, id);
      if (btnExitTv == null) {
        break missingId;
      }

      id = R.id.btn_mobile;
      ScaleLinearLayoutCompact btnMobile = ViewBindings.findChildViewById(rootView, id);
      if (btnMobile == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      ScaleLinearLayoutCompact btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.btn_setting_tv;
      UIText btnSettingTv = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingTv == null) {
        break missingId;
      }

      // This id is written in camelCase in R while most ids are snake_case; the field name is the
      // same either way.
      id = R.id.codeText;
      UIText codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.id_tv;
      TextView idTv = ViewBindings.findChildViewById(rootView, id);
      if (idTv == null) {
        break missingId;
      }

      id = R.id.list_loading;
      ContentLoadingProgressBar listLoading = ViewBindings.findChildViewById(rootView, id);
      if (listLoading == null) {
        break missingId;
      }

      id = R.id.list_view;
      // A view of the wrong class under list_view would throw ClassCastException on this
      // assignment rather than reach the missing-view path.
      TvRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.mobile_tips_tv;
      UIText mobileTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (mobileTipsTv == null) {
        break missingId;
      }

      id = R.id.mobile_tv;
      TextView mobileTv = ViewBindings.findChildViewById(rootView, id);
      if (mobileTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText2 nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.pay_phone_tv;
      UIText payPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (payPhoneTv == null) {
        break missingId;
      }

      id = R.id.qr_card_view;
      CardView qrCardView = ViewBindings.findChildViewById(rootView, id);
      if (qrCardView == null) {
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

      id = R.id.scanForFullScreen;
      ScaleMaterialButton scanForFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (scanForFullScreen == null) {
        break missingId;
      }

      id = R.id.scan_tips;
      UIText scanTips = ViewBindings.findChildViewById(rootView, id);
      if (scanTips == null) {
        break missingId;
      }

      id = R.id.side_view;
      LinearLayoutCompat sideView = ViewBindings.findChildViewById(rootView, id);
      if (sideView == null) {
        break missingId;
      }

      id = R.id.top_btn_layout;
      LinearLayoutCompat topBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBtnLayout == null) {
        break missingId;
      }

      id = R.id.tv_con;
      LinearLayout tvCon = ViewBindings.findChildViewById(rootView, id);
      if (tvCon == null) {
        break missingId;
      }

      id = R.id.vip_btn;
      ScaleRoundedLinearLayout vipBtn = ViewBindings.findChildViewById(rootView, id);
      if (vipBtn == null) {
        break missingId;
      }

      id = R.id.vip_day_tv;
      UIText vipDayTv = ViewBindings.findChildViewById(rootView, id);
      if (vipDayTv == null) {
        break missingId;
      }

      id = R.id.vip_day_view;
      LinearLayout vipDayView = ViewBindings.findChildViewById(rootView, id);
      if (vipDayView == null) {
        break missingId;
      }

      id = R.id.wechatIconIv;
      ShapeableImageView wechatIconIv = ViewBindings.findChildViewById(rootView, id);
      if (wechatIconIv == null) {
        break missingId;
      }

      id = R.id.xieyiBtn;
      UIText xieyiBtn = ViewBindings.findChildViewById(rootView, id);
      if (xieyiBtn == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayoutCompat; with any other root type
      // this throws ClassCastException after all children were found.
      return new ActivityVipNewBinding((LinearLayoutCompat) rootView, avatarIv, btnCustomer,
          btnCustomerTv, btnExit, btnExitTv, btnMobile, btnSetting, btnSettingTv, codeText, idTv,
          listLoading, listView, mobileTipsTv, mobileTv, nameTv, payPhoneTv, qrCardView, qrIv,
          qrLoading, scanForFullScreen, scanTips, sideView, topBtnLayout, tvCon, vipBtn, vipDayTv,
          vipDayView, wechatIconIv, xieyiBtn);
    }
    // getResourceName turns the integer id into its package:type/entry form, so the message points
    // at the layout id directly.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carries the message; only the first absent id is named, and later ids
    // are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
