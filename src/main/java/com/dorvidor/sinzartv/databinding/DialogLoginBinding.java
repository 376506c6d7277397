/*
 * Binds the login dialog layout, rooted in a NestedScrollView, to 26 typed child views. These
 * include three UIEditText inputs, ScaleTextView and UIText views, layouts, a SimpleDraweeView and
 * two progress bars. inflate builds R.layout.dialog_login and passes the root to bind, which looks
 * up each child by id in a fixed order and builds the binding only when every lookup succeeds. The
 * first id that matches no view ends bind with a NullPointerException carrying that id's resource
 * name, so a layout change that drops a view shows up the first time bind runs.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.UIEditText;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView aidTv;

  @NonNull
  public final LinearLayout codeBox;

  @NonNull
  public final ScaleTextView codeBtn;

  @NonNull
  public final UIEditText codeEdt;

  @NonNull
  public final SimpleDraweeView codeImg;

  @NonNull
  public final ProgressBar codeLoading;

  @NonNull
  public final UIText codeLoginTv;

  @NonNull
  public final LinearLayoutCompat codeParent;

  @NonNull
  public final ScaleTextView confirmLastPhoneBtn;

  @NonNull
  public final LinearLayout contentBigView;

  /**
   * A ContentLoadingProgressBar, separate from the plain ProgressBar in codeLoading; both must be
   * in the layout for bind to succeed.
   */
  @NonNull
  public final ContentLoadingProgressBar contentLoadingView;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final UIText lastPhoneTips;

  @NonNull
  public final UIText lastPhoneTv;

  @NonNull
  public final ScaleTextView loginBtn;

  @NonNull
  public final ScaleTextView otherPhoneBtn;

  @NonNull
  public final UIEditText passwordEdt;

  @NonNull
  public final UIEditText phoneEdt;

  @NonNull
  public final LinearLayout phoneParent;

  @NonNull
  public final LinearLayout quickLoginView;

  @NonNull
  public final ScaleTextView switchPhone;

  @NonNull
  public final ScaleTextView switchWechat;

  @NonNull
  public final UIText title;

  @NonNull
  public final ScaleTextView usePassword;

  @NonNull
  public final ScaleTextView useVerifyCode;

  @NonNull
  public final UIText xieyiBtn;

  /**
   * Called only from bind after all 26 lookups succeed, so every field is non-null. Adding a view
   * means adding a field, a parameter here, an assignment and a lookup in bind, keeping the
   * argument order in bind identical to this parameter list.
   */
  private DialogLoginBinding(@NonNull NestedScrollView rootView, @NonNull TextView aidTv,
      @NonNull LinearLayout codeBox, @NonNull ScaleTextView codeBtn, @NonNull UIEditText codeEdt,
      @NonNull SimpleDraweeView codeImg, @NonNull ProgressBar codeLoading,
      @NonNull UIText codeLoginTv, @NonNull LinearLayoutCompat codeParent,
      @NonNull ScaleTextView confirmLastPhoneBtn, @NonNull LinearLayout contentBigView,
      @NonNull ContentLoadingProgressBar contentLoadingView, @NonNull FrameLayout contentView,
      @NonNull UIText lastPhoneTips, @NonNull UIText lastPhoneTv, @NonNull ScaleTextView loginBtn,
      @NonNull ScaleTextView otherPhoneBtn, @NonNull UIEditText passwordEdt,
      @NonNull UIEditText phoneEdt, @NonNull LinearLayout phoneParent,
      @NonNull LinearLayout quickLoginView, @NonNull ScaleTextView switchPhone,
      @NonNull ScaleTextView switchWechat, @NonNull UIText title,
      @NonNull ScaleTextView usePassword, @NonNull ScaleTextView useVerifyCode,
      @NonNull UIText xieyiBtn) {
    this.rootView = rootView;
    this.aidTv = aidTv;
    this.codeBox = codeBox;
    this.codeBtn = codeBtn;
    this.codeEdt = codeEdt;
    this.codeImg = codeImg;
    this.codeLoading = codeLoading;
    this.codeLoginTv = codeLoginTv;
    this.codeParent = codeParent;
    this.confirmLastPhoneBtn = confirmLastPhoneBtn;
    this.contentBigView = contentBigView;
    this.contentLoadingView = contentLoadingView;
    this.contentView = contentView;
    this.lastPhoneTips = lastPhoneTips;
    this.lastPhoneTv = lastPhoneTv;
    this.loginBtn = loginBtn;
    this.otherPhoneBtn = otherPhoneBtn;
    this.passwordEdt = passwordEdt;
    this.phoneEdt = phoneEdt;
    this.phoneParent = phoneParent;
    this.quickLoginView = quickLoginView;
    this.switchPhone = switchPhone;
    this.switchWechat = switchWechat;
    this.title = title;
    this.usePassword = usePassword;
    this.useVerifyCode = useVerifyCode;
    this.xieyiBtn = xieyiBtn;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the dialog's own root; a parent, when given,
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      // Fails with a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step writes id before its lookup. On the first null result the break skips the
    // remaining lookups and the return, leaving id pointing at the missing view.
    missingId: {
      id = R.id.aidTv;
      // findChildViewById searches rootView's subtree and yields null when no view has the id. Its
      // generic return is cast to the declared local type, so a view of another type under this id
      // fails with a ClassCastException rather than reaching the null check.
      TextView aidTv = ViewBindings.findChildViewById(rootView, id);
      if (aidTv == null) {
        break missingId;
      }

      id = R.id.codeBox;
      LinearLayout codeBox = ViewBindings.findChildViewById(rootView, id);
      if (codeBox == null) {
        break missingId;
      }

      id = R.id.codeBtn;
      ScaleTextView codeBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeBtn == null) {
        break missingId;
      }

      id = R.id.codeEdt;
      UIEditText codeEdt = ViewBindings.findChildViewById(rootView, id);
      if (codeEdt == null) {
        break missingId;
      }

      id = R.id.codeImg;
      SimpleDraweeView codeImg = ViewBindings.findChildViewById(rootView, id);
      if (codeImg == null) {
        break missingId;
      }

      id = R.id.codeLoading;
      ProgressBar codeLoading = ViewBindings.findChildViewById(rootView, id);
      if (codeLoading == null) {
        break missingId;
      }

      id = R.id.codeLoginTv;
      UIText codeLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (codeLoginTv == null) {
        break missingId;
      }

      id = R.id.codeParent;
      LinearLayoutCompat codeParent = ViewBindings.findChildViewById(rootView, id);
      if (codeParent == null) {
        break missingId;
      }

      id = R.id.confirmLastPhoneBtn;
      ScaleTextView confirmLastPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmLastPhoneBtn == null) {
        break missingId;
      }

      // The id constants switch from camelCase to snake_case here; each must match the view's id
      // in the layout exactly, whichever style it uses.
      id = R.id.content_big_view;
      LinearLayout contentBigView = ViewBindings.findChildViewById(rootView, id);
      if (contentBigView == null) {
        break missingId;
      }

      id = R.id.content_loading_view;
      ContentLoadingProgressBar contentLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (contentLoadingView == null) {
        break missingId;
      }

      id = R.id.content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.last_phone_tips;
      UIText lastPhoneTips = ViewBindings.findChildViewById(rootView, id);
      if (lastPhoneTips == null) {
        break missingId;
      }

      id = R.id.last_phone_tv;
      UIText lastPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (lastPhoneTv == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      ScaleTextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.otherPhoneBtn;
      ScaleTextView otherPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (otherPhoneBtn == null) {
        break missingId;
      }

      id = R.id.passwordEdt;
      UIEditText passwordEdt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdt == null) {
        break missingId;
      }

      id = R.id.phoneEdt;
      UIEditText phoneEdt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdt == null) {
        break missingId;
      }

      id = R.id.phoneParent;
      LinearLayout phoneParent = ViewBindings.findChildViewById(rootView, id);
      if (phoneParent == null) {
        break missingId;
      }

      id = R.id.quickLoginView;
      LinearLayout quickLoginView = ViewBindings.findChildViewById(rootView, id);
      if (quickLoginView == null) {
        break missingId;
      }

      id = R.id.switchPhone;
      ScaleTextView switchPhone = ViewBindings.findChildViewById(rootView, id);
      if (switchPhone == null) {
        break missingId;
      }

      id = R.id.switchWechat;
      ScaleTextView switchWechat = ViewBindings.findChildViewById(rootView, id);
      if (switchWechat == null) {
        break missingId;
      }

      // The search returns the first view found with this id, so another view with the same id
      // earlier in the tree would be bound instead.
      id = R.id.title;
      UIText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.usePassword;
      ScaleTextView usePassword = ViewBindings.findChildViewById(rootView, id);
      if (usePassword == null) {
        break missingId;
      }

      id = R.id.useVerifyCode;
      ScaleTextView useVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (useVerifyCode == null) {
        break missingId;
      }

      id = R.id.xieyiBtn;
      UIText xieyiBtn = ViewBindings.findChildViewById(rootView, id);
      if (xieyiBtn == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView. The arguments follow the same
      // order as the lookups above and the constructor parameters.
      return new DialogLoginBinding((NestedScrollView) rootView, aidTv, codeBox, codeBtn, codeEdt,
          codeImg, codeLoading, codeLoginTv, codeParent, confirmLastPhoneBtn, contentBigView,
          contentLoadingView, contentView, lastPhoneTips, lastPhoneTv, loginBtn, otherPhoneBtn,
          passwordEdt, phoneEdt, phoneParent, quickLoginView, switchPhone, switchWechat, title,
          usePassword, useVerifyCode, xieyiBtn);
    }
    // The message carries the resource name; if only the last lookup failed, it ends in
    // id/xieyiBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the inflated layout lacks a required view, not that
    // rootView was null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
