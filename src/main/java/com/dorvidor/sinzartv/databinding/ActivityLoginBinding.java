/*
 * Binds the activity_login layout to typed fields. bind looks up seventeen child views by id under
 * a LinearLayout root and hands them to the private constructor, so every instance has all its
 * fields set. Both inflate overloads inflate R.layout.activity_login and then run bind on the
 * result. Lookup order matters only for error reporting: the first missing id stops the search and
 * becomes the message of the thrown exception.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.ScaleUIEditText;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. The cast in bind makes it a LinearLayout, so a layout whose root
   * is another type cannot be bound.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleLinearLayout aliBtn;

  @NonNull
  public final LinearLayout codeBox;

  @NonNull
  public final ScaleTextView codeBtn;

  @NonNull
  public final ScaleUIEditText codeEdt;

  @NonNull
  public final SimpleDraweeView codeImg;

  @NonNull
  public final ProgressBar codeLoading;

  @NonNull
  public final UIText codeLoginTv;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View codeTmpView;

  @NonNull
  public final ScaleTextView loginBtn;

  @NonNull
  public final LinearLayout otherTitleBox;

  @NonNull
  public final ScaleUIEditText phoneEdt;

  @NonNull
  public final LinearLayout phoneParent;

  @NonNull
  public final ScaleLinearLayout qqBtn;

  @NonNull
  public final UIText qqTv;

  @NonNull
  public final UIText title;

  @NonNull
  public final ScaleLinearLayout wxBtn;

  @NonNull
  public final UIText xieyiBtn;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null. The
   * fields are final and are set once here.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleLinearLayout aliBtn, @NonNull LinearLayout codeBox,
      @NonNull ScaleTextView codeBtn, @NonNull ScaleUIEditText codeEdt,
      @NonNull SimpleDraweeView codeImg, @NonNull ProgressBar codeLoading,
      @NonNull UIText codeLoginTv, @NonNull View codeTmpView, @NonNull ScaleTextView loginBtn,
      @NonNull LinearLayout otherTitleBox, @NonNull ScaleUIEditText phoneEdt,
      @NonNull LinearLayout phoneParent, @NonNull ScaleLinearLayout qqBtn, @NonNull UIText qqTv,
      @NonNull UIText title, @NonNull ScaleLinearLayout wxBtn, @NonNull UIText xieyiBtn) {
    this.rootView = rootView;
    this.aliBtn = aliBtn;
    this.codeBox = codeBox;
    this.codeBtn = codeBtn;
    this.codeEdt = codeEdt;
    this.codeImg = codeImg;
    this.codeLoading = codeLoading;
    this.codeLoginTv = codeLoginTv;
    this.codeTmpView = codeTmpView;
    this.loginBtn = loginBtn;
    this.otherTitleBox = otherTitleBox;
    this.phoneEdt = phoneEdt;
    this.phoneParent = phoneParent;
    this.qqBtn = qqBtn;
    this.qqTv = qqTv;
    this.title = title;
    this.wxBtn = wxBtn;
    this.xieyiBtn = xieyiBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is requested. The parent only guides
    // layout params, and addView below attaches the root, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a break leaves this labeled block it holds
    // exactly the id that came back null. For example, if codeEdt is absent, aliBtn, codeBox and
    // codeBtn are found, id is left at R.id.codeEdt, and none of the later lookups run.
    missingId: {
      id = R.id.aliBtn;
      // findChildViewById searches the root's children. The result type is inferred from the
      // assignment, so a view of another class under this id raises ClassCastException rather than
      // giving null.
      ScaleLinearLayout aliBtn = ViewBindings.findChildViewById(rootView, id);
      if (aliBtn == null) {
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
      ScaleUIEditText codeEdt = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.codeTmpView;
      View codeTmpView = ViewBindings.findChildViewById(rootView, id);
      if (codeTmpView == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      ScaleTextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.otherTitleBox;
      LinearLayout otherTitleBox = ViewBindings.findChildViewById(rootView, id);
      if (otherTitleBox == null) {
        break missingId;
      }

      id = R.id.phoneEdt;
      ScaleUIEditText phoneEdt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdt == null) {
        break missingId;
      }

      id = R.id.phoneParent;
      LinearLayout phoneParent = ViewBindings.findChildViewById(rootView, id);
      if (phoneParent == null) {
        break missingId;
      }

      id = R.id.qqBtn;
      ScaleLinearLayout qqBtn = ViewBindings.findChildViewById(rootView, id);
      if (qqBtn == null) {
        break missingId;
      }

      id = R.id.qqTv;
      UIText qqTv = ViewBindings.findChildViewById(rootView, id);
      if (qqTv == null) {
        break missingId;
      }

      id = R.id.title;
      UIText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wxBtn;
      ScaleLinearLayout wxBtn = ViewBindings.findChildViewById(rootView, id);
      if (wxBtn == null) {
        break missingId;
      }

      id = R.id.xieyiBtn;
      UIText xieyiBtn = ViewBindings.findChildViewById(rootView, id);
      if (xieyiBtn == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ActivityLoginBinding((LinearLayout) rootView, aliBtn, codeBox, codeBtn, codeEdt,
          codeImg, codeLoading, codeLoginTv, codeTmpView, loginBtn, otherTitleBox, phoneEdt,
          phoneParent, qqBtn, qqTv, title, wxBtn, xieyiBtn);
    }
    // getResourceName gives the package:type/entry form of the id, for example a name ending in
    // :id/codeEdt, so the message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller sees a missing required view as a NullPointerException, never as a null binding
    // or a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
