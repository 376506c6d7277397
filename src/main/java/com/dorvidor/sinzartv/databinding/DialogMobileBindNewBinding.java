/*
 * Binds the 29 child views of layout dialog_mobile_bind_new, which include ten digit keys, several
 * containers and text views, to non-null fields on a LinearLayout root. Both inflate overloads
 * inflate without attaching, optionally add the root to parent, and hand it to bind. bind looks
 * each ID up under the root in a fixed order, throws on the first miss, and only then calls the
 * private constructor. A view in the layout whose type differs from its field fails at that
 * field's lookup.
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

public final class DialogMobileBindNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleImageView btnBackspace;

  @NonNull
  public final ScaleTextView btnConfirm;

  @NonNull
  public final ScaleZhTextView btnNum0;

  /**
   * Declared as ScaleTextView, unlike the other nine digit keys, so the view with ID btn_num_1
   * must be a ScaleTextView, or a subclass of it, for bind to succeed.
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
  public final ScaleFrameLayout btnResend;

  /**
   * This is the androidx GridLayout, so a framework android.widget.GridLayout under input_grid
   * would fail the cast in bind.
   */
  @NonNull
  public final GridLayout inputGrid;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final FrameLayout numberContainer;

  @NonNull
  public final UIMaterialButton otherBtn;

  @NonNull
  public final ScaleTextView padBack;

  @NonNull
  public final LinearLayout phoneNumberContainer;

  @NonNull
  public final LinearLayout smsContainer;

  /**
   * Typed as plain View, so any widget under sms_divider satisfies bind.
   */
  @NonNull
  public final View smsDivider;

  @NonNull
  public final UIText title;

  /**
   * Kept as it stands; any TextView or subclass under tv_86 is accepted.
   */
  @NonNull
  public final TextView tv86;

  @NonNull
  public final TextView tvCounter;

  @NonNull
  public final CursorTextView tvPhone;

  @NonNull
  public final UIText tvResend;

  @NonNull
  public final UIText tvResultTips;

  @NonNull
  public final CursorTextView tvSms;

  @NonNull
  public final UIText tvTips;

  /**
   * The 30 parameters are positional, and many share a type: three LinearLayout, four UIText, two
   * CursorTextView, two TextView and eight ScaleZhTextView. A reordering in the bind call would
   * compile but assign views to the wrong fields, so the call and this list must stay in step.
   */
  private DialogMobileBindNewBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleImageView btnBackspace, @NonNull ScaleTextView btnConfirm,
      @NonNull ScaleZhTextView btnNum0, @NonNull ScaleTextView btnNum1,
      @NonNull ScaleZhTextView btnNum2, @NonNull ScaleZhTextView btnNum3,
      @NonNull ScaleZhTextView btnNum4, @NonNull ScaleZhTextView btnNum5,
      @NonNull ScaleZhTextView btnNum6, @NonNull ScaleZhTextView btnNum7,
      @NonNull ScaleZhTextView btnNum8, @NonNull ScaleZhTextView btnNum9,
      @NonNull ScaleFrameLayout btnResend, @NonNull GridLayout inputGrid,
      @NonNull LinearLayout inputLayout, @NonNull FrameLayout numberContainer,
      @NonNull UIMaterialButton otherBtn, @NonNull ScaleTextView padBack,
      @NonNull LinearLayout phoneNumberContainer, @NonNull LinearLayout smsContainer,
      @NonNull View smsDivider, @NonNull UIText title, @NonNull TextView tv86,
      @NonNull TextView tvCounter, @NonNull CursorTextView tvPhone, @NonNull UIText tvResend,
      @NonNull UIText tvResultTips, @NonNull CursorTextView tvSms, @NonNull UIText tvTips) {
    this.rootView = rootView;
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
    this.btnResend = btnResend;
    this.inputGrid = inputGrid;
    this.inputLayout = inputLayout;
    this.numberContainer = numberContainer;
    this.otherBtn = otherBtn;
    this.padBack = padBack;
    this.phoneNumberContainer = phoneNumberContainer;
    this.smsContainer = smsContainer;
    this.smsDivider = smsDivider;
    this.title = title;
    this.tv86 = tv86;
    this.tvCounter = tvCounter;
    this.tvPhone = tvPhone;
    this.tvResend = tvResend;
    this.tvResultTips = tvResultTips;
    this.tvSms = tvSms;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMobileBindNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMobileBindNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters here; with attach set to false the inflater returns
    // the new root itself, which bind needs rather than parent.
    View root = inflater.inflate(R.layout.dialog_mobile_bind_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMobileBindNewBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks to the throw after this block with id left at the failing ID.
    // Checks go in the order below, so the reported view is the earliest missing one in that
    // sequence, for example btn_num_3 ahead of tv_tips.
    missingId: {
      id = R.id.btn_backspace;
      // Returns null when nothing under rootView carries this ID; a match of another type throws
      // ClassCastException when assigned.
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

      id = R.id.btn_resend;
      ScaleFrameLayout btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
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

      id = R.id.number_container;
      FrameLayout numberContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberContainer == null) {
        break missingId;
      }

      // otherBtn and title reuse ID names that DialogMobileBindBinding also looks up. The search
      // is limited to this root, so each binding only finds its own layout's views, and here
      // otherBtn must be a UIMaterialButton rather than a ScaleTextView.
      id = R.id.otherBtn;
      UIMaterialButton otherBtn = ViewBindings.findChildViewById(rootView, id);
      if (otherBtn == null) {
        break missingId;
      }

      id = R.id.pad_back;
      ScaleTextView padBack = ViewBindings.findChildViewById(rootView, id);
      if (padBack == null) {
        break missingId;
      }

      id = R.id.phone_number_container;
      LinearLayout phoneNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContainer == null) {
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

      id = R.id.title;
      UIText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      id = R.id.tv_sms;
      CursorTextView tvSms = ViewBindings.findChildViewById(rootView, id);
      if (tvSms == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      UIText tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded; the root itself must be a LinearLayout for
      // this cast to pass.
      return new DialogMobileBindNewBinding((LinearLayout) rootView, btnBackspace, btnConfirm,
          btnNum0, btnNum1, btnNum2, btnNum3, btnNum4, btnNum5, btnNum6, btnNum7, btnNum8, btnNum9,
          btnResend, inputGrid, inputLayout, numberContainer, otherBtn, padBack,
          phoneNumberContainer, smsContainer, smsDivider, title, tv86, tvCounter, tvPhone, tvResend,
          tvResultTips, tvSms, tvTips);
    }
    // The exception message carries the full resource name of the missing ID, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
