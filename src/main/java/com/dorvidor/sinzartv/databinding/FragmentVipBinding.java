/*
 * Inflates or wraps the fragment_vip layout, whose root is a LinearLayoutCompat, and holds
 * thirty-three required descendant views as public final fields. The inflate overloads inflate the
 * layout and then hand the root to bind. bind looks up every ID in a fixed order and passes all
 * the results to the private constructor. Construction happens only when every view is found, so
 * the fields are never null on an instance. The first lookup that fails ends the process with a
 * NullPointerException naming that ID.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class FragmentVipBinding implements ViewBinding {
  /**
   * The root is private and returned through getRoot, while every descendant is a public field for
   * direct reads.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * All descendant fields are final and set once by the constructor, so callers can hold the
   * binding and read views without repeated findViewById calls.
   */
  @NonNull
  public final ShapeableImageView avatarIv;

  @NonNull
  public final ScaleLinearLayoutCompact btnCustomer;

  @NonNull
  public final UIText btnCustomerTv;

  /**
   * Declared as a plain LinearLayoutCompat, unlike the ScaleLinearLayoutCompact btn_ fields; bind
   * assigns each lookup to a typed local, so the layout element must be of this type or a
   * subclass, or the assignment throws ClassCastException.
   */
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
  public final ScaleMaterialButton cancelSubscribe;

  @NonNull
  public final UIText codeText;

  /**
   * idTv and mobileTv are plain TextView, while most other text fields use UIText, so each
   * declared type must keep matching its layout element for bind's typed assignment to succeed.
   */
  @NonNull
  public final TextView idTv;

  /**
   * listLoading and qrLoading are distinct ContentLoadingProgressBar instances, so showing or
   * hiding one leaves the other alone; that class's show and hide calls can take effect after a
   * short delay rather than immediately.
   */
  @NonNull
  public final ContentLoadingProgressBar listLoading;

  @NonNull
  public final TvRecyclerView listView;

  @NonNull
  public final UIText mobileTipsTv;

  @NonNull
  public final TextView mobileTv;

  /**
   * Typed as UIText2, not UIText, so the view with this ID must be a UIText2 or a subclass of it.
   */
  @NonNull
  public final UIText2 nameTv;

  @NonNull
  public final UIText payPhoneTv;

  @NonNull
  public final CardView qrCardView;

  @NonNull
  public final AppCompatImageView qrIv;

  @NonNull
  public final ContentLoadingProgressBar qrLoading;

  @NonNull
  public final ScaleMaterialButton scanForFullScreen;

  @NonNull
  public final UIText scanTips;

  @NonNull
  public final LinearLayoutCompat sideInnerView;

  @NonNull
  public final CardView sideView;

  @NonNull
  public final FrameLayout startContentInnerView;

  @NonNull
  public final LinearLayoutCompat startContentView;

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
   * Parameter order must match both the field assignments and the argument list in bind; many
   * neighbours share a type (several UIText, ScaleLinearLayoutCompact and LinearLayoutCompat), so
   * swapping two of them would still compile but would store the wrong views.
   */
  private FragmentVipBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeableImageView avatarIv, @NonNull ScaleLinearLayoutCompact btnCustomer,
      @NonNull UIText btnCustomerTv, @NonNull LinearLayoutCompat btnExit,
      @NonNull UIText btnExitTv, @NonNull ScaleLinearLayoutCompact btnMobile,
      @NonNull ScaleLinearLayoutCompact btnSetting, @NonNull UIText btnSettingTv,
      @NonNull ScaleMaterialButton cancelSubscribe, @NonNull UIText codeText,
      @NonNull TextView idTv, @NonNull ContentLoadingProgressBar listLoading,
      @NonNull TvRecyclerView listView, @NonNull UIText mobileTipsTv, @NonNull TextView mobileTv,
      @NonNull UIText2 nameTv, @NonNull UIText payPhoneTv, @NonNull CardView qrCardView,
      @NonNull AppCompatImageView qrIv, @NonNull ContentLoadingProgressBar qrLoading,
      @NonNull ScaleMaterialButton scanForFullScreen, @NonNull UIText scanTips,
      @NonNull LinearLayoutCompat sideInnerView, @NonNull CardView sideView,
      @NonNull FrameLayout startContentInnerView, @NonNull LinearLayoutCompat startContentView,
      @NonNull LinearLayoutCompat topBtnLayout, @NonNull LinearLayout tvCon,
      @NonNull ScaleRoundedLinearLayout vipBtn, @NonNull UIText vipDayTv,
      @NonNull LinearLayout vipDayView, @NonNull ShapeableImageView wechatIconIv,
      @NonNull UIText xieyiBtn) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.btnCustomer = btnCustomer;
    this.btnCustomerTv = btnCustomerTv;
    this.btnExit = btnExit;
    this.btnExitTv = btnExitTv;
    this.btnMobile = btnMobile;
    this.btnSetting = btnSetting;
    this.btnSettingTv = btnSettingTv;
    this.cancelSubscribe = cancelSubscribe;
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
    this.sideInnerView = sideInnerView;
    this.sideView = sideView;
    this.startContentInnerView = startContentInnerView;
    this.startContentView = startContentView;
    this.topBtnLayout = topBtnLayout;
    this.tvCon = tvCon;
    this.vipBtn = vipBtn;
    this.vipDayTv = vipDayTv;
    this.vipDayView = vipDayView;
    this.wechatIconIv = wechatIconIv;
    this.xieyiBtn = xieyiBtn;
  }

  /**
   * Returns the same root that bind cast and stored, typed as LinearLayoutCompat so callers need
   * no cast of their own.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout parameters are not generated for any container; the caller
    // must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout parameters, and attaching is
    // decided by the flag below.
    View root = inflater.inflate(R.layout.fragment_vip, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that request
    // attachment must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before searching, so a break leaves id naming the failed
    // view; if btn_mobile is absent, the checks from avatar_iv through btn_exit_tv have passed, id
    // holds R.id.btn_mobile, and the remaining lookups never run.
    missingId: {
      id = R.id.avatar_iv;
      // The lookup searches only inside rootView's subtree; a view with this ID elsewhere in the
      // window counts as missing.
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

      // A view found here but of a class other than ScaleMaterialButton fails on this typed
      // assignment with ClassCastException, not on the null check after it.
      id = R.id.cancelSubscribe;
      ScaleMaterialButton cancelSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscribe == null) {
        break missingId;
      }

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

      id = R.id.side_inner_view;
      LinearLayoutCompat sideInnerView = ViewBindings.findChildViewById(rootView, id);
      if (sideInnerView == null) {
        break missingId;
      }

      id = R.id.side_view;
      CardView sideView = ViewBindings.findChildViewById(rootView, id);
      if (sideView == null) {
        break missingId;
      }

      id = R.id.start_content_inner_view;
      FrameLayout startContentInnerView = ViewBindings.findChildViewById(rootView, id);
      if (startContentInnerView == null) {
        break missingId;
      }

      id = R.id.start_content_view;
      LinearLayoutCompat startContentView = ViewBindings.findChildViewById(rootView, id);
      if (startContentView == null) {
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

      // Last lookup; reaching the return below means every earlier ID resolved to a non-null view.
      id = R.id.xieyiBtn;
      UIText xieyiBtn = ViewBindings.findChildViewById(rootView, id);
      if (xieyiBtn == null) {
        break missingId;
      }

      // Casts the root to LinearLayoutCompat, so a layout whose root element is another type
      // throws ClassCastException here; the arguments follow the constructor's parameter order
      // exactly.
      return new FragmentVipBinding((LinearLayoutCompat) rootView, avatarIv, btnCustomer,
          btnCustomerTv, btnExit, btnExitTv, btnMobile, btnSetting, btnSettingTv, cancelSubscribe,
          codeText, idTv, listLoading, listView, mobileTipsTv, mobileTv, nameTv, payPhoneTv,
          qrCardView, qrIv, qrLoading, scanForFullScreen, scanTips, sideInnerView, sideView,
          startContentInnerView, startContentView, topBtnLayout, tvCon, vipBtn, vipDayTv, vipDayView,
          wechatIconIv, xieyiBtn);
    }
    // Converts the ID left by the failing step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
