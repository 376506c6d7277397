/*
 * Gives typed, non-null access to the 46 child views of the dialog_login_new layout, under a
 * FrameLayout root. Both inflate overloads build the tree from the layout resource without letting
 * the inflater attach it, add it to the parent only when asked, and pass the new root to bind.
 * bind resolves each ID in a fixed sequence and calls the private constructor only after every
 * lookup succeeds; otherwise it throws, so a binding never exists with a missing view. The object
 * holds no state beyond these final references, which are set once in the constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.ScaleZhTextView;
import com.dorvidor.widget.CursorTextView;
import com.dorvidor.widget.ScaleFrameLayout;
import com.dorvidor.widget.ScaleImageView;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIMaterialButton;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Each public field points into the same view hierarchy as getRoot, so changing a view through a
 * field changes what the root displays. The fields are final, so a rebuilt hierarchy needs a new
 * binding from inflate or bind.
 */
public final class DialogLoginNewBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind gets it by casting the view it receives to
   * FrameLayout, so a layout whose top element is another class fails there with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout accountContainer;

  @NonNull
  public final SimpleDraweeView bgSdv;

  @NonNull
  public final ScaleTextView btnBack;

  @NonNull
  public final ScaleImageView btnBackspace;

  @NonNull
  public final ScaleTextView btnConfirm;

  @NonNull
  public final ScaleZhTextView btnNum0;

  /**
   * The other btnNum fields are ScaleZhTextView, but this one is typed ScaleTextView. The layout
   * element with ID btn_num_1 must be of this class, since bind assigns its lookup straight to
   * this type.
   */
  @NonNull
  public final ScaleTextView btnNum1;

  @NonNull
  public final ScaleZhTextView btnNum2;

  @NonNull
  public final ScaleZhTextView btnNum3;

  @NonNull
  public final ScaleZhTextView btnNum4;

  @NonNull
  public final ScaleZhTextView btnNum5;

  @NonNull
  public final ScaleZhTextView btnNum6;

  @NonNull
  public final ScaleZhTextView btnNum7;

  @NonNull
  public final ScaleZhTextView btnNum8;

  @NonNull
  public final ScaleZhTextView btnNum9;

  @NonNull
  public final UIText btnOther;

  @NonNull
  public final UIMaterialButton btnPhone;

  @NonNull
  public final ScaleTextView btnProblem;

  @NonNull
  public final ScaleTextView btnRefresh;

  @NonNull
  public final ScaleFrameLayout btnResend;

  @NonNull
  public final UIMaterialButton btnWechat;

  @NonNull
  public final FrameLayout buttonLayout;

  @NonNull
  public final LinearLayout codeArea;

  @NonNull
  public final SimpleDraweeView codeImg;

  @NonNull
  public final CircularProgressIndicator codeLoading;

  @NonNull
  public final GridLayout inputGrid;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final ShapeableImageView ivWechat;

  @NonNull
  public final FrameLayout numberContainer;

  @NonNull
  public final LinearLayout otherContainer;

  @NonNull
  public final LinearLayout phoneNumberContainer;

  @NonNull
  public final ConstraintLayout quickLoginContainer;

  @NonNull
  public final FrameLayout scanLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout smsContainer;

  /**
   * Typed as plain View, so bind accepts any view class under ID sms_divider.
   */
  @NonNull
  public final View smsDivider;

  @NonNull
  public final TextView tv86;

  @NonNull
  public final TextView tvCounter;

  @NonNull
  public final UIText tvLastLoginTitle;

  @NonNull
  public final CursorTextView tvPhone;

  @NonNull
  public final UIText tvResend;

  @NonNull
  public final UIText tvResultTips;

  @NonNull
  public final UIText tvScanProblemTips;

  @NonNull
  public final UIText tvScanTips;

  @NonNull
  public final CursorTextView tvSms;

  @NonNull
  public final UIText tvTips;

  /**
   * Private so that bind is the only caller, and bind passes only views it has already checked for
   * null. Many neighbouring parameters share a type: btnNum2 to btnNum9 are all ScaleZhTextView,
   * and tvResultTips to tvScanTips are all UIText. Swapping two of them still compiles but wires a
   * field to the wrong view, so this parameter order must stay in step with the argument list in
   * bind.
   */
  private DialogLoginNewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout accountContainer, @NonNull SimpleDraweeView bgSdv,
      @NonNull ScaleTextView btnBack, @NonNull ScaleImageView btnBackspace,
      @NonNull ScaleTextView btnConfirm, @NonNull ScaleZhTextView btnNum0,
      @NonNull ScaleTextView btnNum1, @NonNull ScaleZhTextView btnNum2,
      @NonNull ScaleZhTextView btnNum3, @NonNull ScaleZhTextView btnNum4,
      @NonNull ScaleZhTextView btnNum5, @NonNull ScaleZhTextView btnNum6,
      @NonNull ScaleZhTextView btnNum7, @NonNull ScaleZhTextView btnNum8,
      @NonNull ScaleZhTextView btnNum9, @NonNull UIText btnOther,
      @NonNull UIMaterialButton btnPhone, @NonNull ScaleTextView btnProblem,
      @NonNull ScaleTextView btnRefresh, @NonNull ScaleFrameLayout btnResend,
      @NonNull UIMaterialButton btnWechat, @NonNull FrameLayout buttonLayout,
      @NonNull LinearLayout codeArea, @NonNull SimpleDraweeView codeImg,
      @NonNull CircularProgressIndicator codeLoading, @NonNull GridLayout inputGrid,
      @NonNull LinearLayout inputLayout, @NonNull ShapeableImageView ivWechat,
      @NonNull FrameLayout numberContainer, @NonNull LinearLayout otherContainer,
      @NonNull LinearLayout phoneNumberContainer, @NonNull ConstraintLayout quickLoginContainer,
      @NonNull FrameLayout scanLayout, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout smsContainer, @NonNull View smsDivider, @NonNull TextView tv86,
      @NonNull TextView tvCounter, @NonNull UIText tvLastLoginTitle,
      @NonNull CursorTextView tvPhone, @NonNull UIText tvResend, @NonNull UIText tvResultTips,
      @NonNull UIText tvScanProblemTips, @NonNull UIText tvScanTips, @NonNull CursorTextView tvSms,
      @NonNull UIText tvTips) {
    // Plain assignments with no checks; the non-null guarantee rests entirely on bind having
    // rejected every null before this call.
    this.rootView = rootView;
    this.accountContainer = accountContainer;
    this.bgSdv = bgSdv;
    this.btnBack = btnBack;
    this.btnBackspace = btnBackspace;
    this.btnConfirm = btnConfirm;
    this.btnNum0 = btnNum0;
    this.btnNum1 = btnNum1;
    this.btnNum2 = btnNum2;
    this.btnNum3 = btnNum3;
    this.btnNum4 = btnNum4;
    this.btnNum5 = btnNum5;
    this.btnNum6 = btnNum6;
    this.btnNum7 = btnNum7;
    this.btnNum8 = btnNum8;
    this.btnNum9 = btnNum9;
    this.btnOther = btnOther;
    this.btnPhone = btnPhone;
    this.btnProblem = btnProblem;
    this.btnRefresh = btnRefresh;
    this.btnResend = btnResend;
    this.btnWechat = btnWechat;
    this.buttonLayout = buttonLayout;
    this.codeArea = codeArea;
    this.codeImg = codeImg;
    this.codeLoading = codeLoading;
    this.inputGrid = inputGrid;
    this.inputLayout = inputLayout;
    this.ivWechat = ivWechat;
    this.numberContainer = numberContainer;
    this.otherContainer = otherContainer;
    this.phoneNumberContainer = phoneNumberContainer;
    this.quickLoginContainer = quickLoginContainer;
    this.scanLayout = scanLayout;
    this.scrollView = scrollView;
    this.smsContainer = smsContainer;
    this.smsDivider = smsDivider;
    this.tv86 = tv86;
    this.tvCounter = tvCounter;
    this.tvLastLoginTitle = tvLastLoginTitle;
    this.tvPhone = tvPhone;
    this.tvResend = tvResend;
    this.tvResultTips = tvResultTips;
    this.tvScanProblemTips = tvScanProblemTips;
    this.tvScanTips = tvScanTips;
    this.tvSms = tvSms;
    this.tvTips = tvTips;
  }

  /**
   * Returns the FrameLayout that bind received, which is the top of the inflated tree. It sits in
   * a parent only if the caller attached it, either through attachToParent or afterwards.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_ attributes from the XML are
   * not turned into LayoutParams. The caller must add getRoot to a container itself.
   */
  @NonNull
  public static DialogLoginNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is still handed to the inflater so that it builds the root's LayoutParams from the
   * parent's type. The inflater is told not to attach because, with attach set, it would return
   * the parent rather than the inflated view, and bind needs the inflated root.
   */
  @NonNull
  public static DialogLoginNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_login_new, parent, false);
    // Requires a non-null parent whenever attachToParent is true. The view is added before bind
    // runs, so the lookups see the tree already placed in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a FrameLayout and which contains all 46 IDs, not only one
   * produced by inflate. Each call performs the full set of lookups again and returns a new
   * binding.
   */
  @NonNull
  public static DialogLoginNewBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // A break leaves this labeled block with id still holding the ID that failed. The success path
    // returns from inside the block, so the lines after it run only on failure. Example: with
    // bg_sdv and tv_tips both absent, account_container is found, the bg_sdv lookup returns null,
    // id holds R.id.bg_sdv, and tv_tips is never searched.
    missingId: {
      id = R.id.account_container;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view with the right ID but a different class throws ClassCastException instead of the
      // missing-view message.
      LinearLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }

      id = R.id.bg_sdv;
      SimpleDraweeView bgSdv = ViewBindings.findChildViewById(rootView, id);
      if (bgSdv == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ScaleTextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_backspace;
      ScaleImageView btnBackspace = ViewBindings.findChildViewById(rootView, id);
      if (btnBackspace == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      ScaleTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_num_0;
      ScaleZhTextView btnNum0 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum0 == null) {
        break missingId;
      }

      id = R.id.btn_num_1;
      ScaleTextView btnNum1 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum1 == null) {
        break missingId;
      }

      id = R.id.btn_num_2;
      ScaleZhTextView btnNum2 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum2 == null) {
        break missingId;
      }

      id = R.id.btn_num_3;
      ScaleZhTextView btnNum3 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum3 == null) {
        break missingId;
      }

      id = R.id.btn_num_4;
      ScaleZhTextView btnNum4 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum4 == null) {
        break missingId;
      }

      id = R.id.btn_num_5;
      ScaleZhTextView btnNum5 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum5 == null) {
        break missingId;
      }

      id = R.id.btn_num_6;
      ScaleZhTextView btnNum6 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum6 == null) {
        break missingId;
      }

      id = R.id.btn_num_7;
      ScaleZhTextView btnNum7 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum7 == null) {
        break missingId;
      }

      id = R.id.btn_num_8;
      ScaleZhTextView btnNum8 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum8 == null) {
        break missingId;
      }

      id = R.id.btn_num_9;
      ScaleZhTextView btnNum9 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum9 == null) {
        break missingId;
      }

      id = R.id.btn_other;
      UIText btnOther = ViewBindings.findChildViewById(rootView, id);
      if (btnOther == null) {
        break missingId;
      }

      id = R.id.btn_phone;
      UIMaterialButton btnPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnPhone == null) {
        break missingId;
      }

      id = R.id.btn_problem;
      ScaleTextView btnProblem = ViewBindings.findChildViewById(rootView, id);
      if (btnProblem == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      ScaleTextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_resend;
      ScaleFrameLayout btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.btn_wechat;
      UIMaterialButton btnWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnWechat == null) {
        break missingId;
      }

      id = R.id.button_layout;
      FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.code_area;
      LinearLayout codeArea = ViewBindings.findChildViewById(rootView, id);
      if (codeArea == null) {
        break missingId;
      }

      // The resource entry here is codeImg in camelCase, so the constant is R.id.codeImg rather
      // than a snake_case form. Renaming the ID in the layout means changing this constant as
      // well.
      id = R.id.codeImg;
      SimpleDraweeView codeImg = ViewBindings.findChildViewById(rootView, id);
      if (codeImg == null) {
        break missingId;
      }

      id = R.id.code_loading;
      CircularProgressIndicator codeLoading = ViewBindings.findChildViewById(rootView, id);
      if (codeLoading == null) {
        break missingId;
      }

      id = R.id.input_grid;
      GridLayout inputGrid = ViewBindings.findChildViewById(rootView, id);
      if (inputGrid == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ShapeableImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.number_container;
      FrameLayout numberContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberContainer == null) {
        break missingId;
      }

      id = R.id.other_container;
      LinearLayout otherContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherContainer == null) {
        break missingId;
      }

      id = R.id.phone_number_container;
      LinearLayout phoneNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContainer == null) {
        break missingId;
      }

      id = R.id.quick_login_container;
      ConstraintLayout quickLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (quickLoginContainer == null) {
        break missingId;
      }

      id = R.id.scan_layout;
      FrameLayout scanLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // Lookups depend only on an ID being present somewhere below the root, not on where in the
      // tree the view sits. So scroll_view is found the same way whether or not other views are
      // nested inside it.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sms_container;
      LinearLayout smsContainer = ViewBindings.findChildViewById(rootView, id);
      if (smsContainer == null) {
        break missingId;
      }

      id = R.id.sms_divider;
      View smsDivider = ViewBindings.findChildViewById(rootView, id);
      if (smsDivider == null) {
        break missingId;
      }

      id = R.id.tv_86;
      TextView tv86 = ViewBindings.findChildViewById(rootView, id);
      if (tv86 == null) {
        break missingId;
      }

      id = R.id.tv_counter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.tv_last_login_title;
      UIText tvLastLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLoginTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      CursorTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_resend;
      UIText tvResend = ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.tv_result_tips;
      UIText tvResultTips = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTips == null) {
        break missingId;
      }

      id = R.id.tv_scan_problem_tips;
      UIText tvScanProblemTips = ViewBindings.findChildViewById(rootView, id);
      if (tvScanProblemTips == null) {
        break missingId;
      }

      id = R.id.tv_scan_tips;
      UIText tvScanTips = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTips == null) {
        break missingId;
      }

      id = R.id.tv_sms;
      CursorTextView tvSms = ViewBindings.findChildViewById(rootView, id);
      if (tvSms == null) {
        break missingId;
      }

      // Last lookup; getting past this check means all 46 views were found and none is null.
      id = R.id.tv_tips;
      UIText tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The FrameLayout cast is the only check applied to rootView itself, and the arguments
      // follow the constructor's parameter order one for one.
      return new DialogLoginNewBinding((FrameLayout) rootView, accountContainer, bgSdv, btnBack,
          btnBackspace, btnConfirm, btnNum0, btnNum1, btnNum2, btnNum3, btnNum4, btnNum5, btnNum6,
          btnNum7, btnNum8, btnNum9, btnOther, btnPhone, btnProblem, btnRefresh, btnResend,
          btnWechat, buttonLayout, codeArea, codeImg, codeLoading, inputGrid, inputLayout, ivWechat,
          numberContainer, otherContainer, phoneNumberContainer, quickLoginContainer, scanLayout,
          scrollView, smsContainer, smsDivider, tv86, tvCounter, tvLastLoginTitle, tvPhone,
          tvResend, tvResultTips, tvScanProblemTips, tvScanTips, tvSms, tvTips);
    }
    // getResourceName returns the full package:type/entry form. For a missing background view the
    // message reads "Missing required view with ID: com.dorvidor.sinzartv:id/bg_sdv". It throws
    // Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of inflate see this too, since inflate ends in bind. Code that guards against a
    // broken layout has to catch NullPointerException, not a layout-specific exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
