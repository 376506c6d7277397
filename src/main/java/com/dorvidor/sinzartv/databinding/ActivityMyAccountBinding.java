/*
 * Holds typed references to the views of the activity_my_account layout, so callers can reach them
 * without their own findViewById calls. A caller either inflates the layout through one of the
 * inflate overloads, which then hands the new root to bind, or calls bind directly on a view tree
 * already inflated from that layout. bind looks up twenty view IDs in a fixed order and builds the
 * object only when every one is found; otherwise it throws. All fields are final and are set once
 * in the private constructor.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityMyAccountBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the layout. It is kept private and exposed only through getRoot, and
   * it is the same view object that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is non-null by construction, because bind throws rather than reach the
   * constructor with any lookup that came back null.
   */
  @NonNull
  public final AppCompatImageView avatarIv;

  @NonNull
  public final ScaleLinearLayout bindingPhoneBtn;

  @NonNull
  public final ShapeableImageView bindingPhoneIv;

  @NonNull
  public final UIText bindingPhoneSubTv;

  @NonNull
  public final UIText bindingPhoneTv;

  @NonNull
  public final ScaleLinearLayout logoffBtn;

  @NonNull
  public final UIText logoffTv;

  @NonNull
  public final ScaleLinearLayout logoutBtn;

  @NonNull
  public final UIText logoutTv;

  @NonNull
  public final UIText mobileTv;

  @NonNull
  public final ScaleLinearLayout otherAccountBtn;

  @NonNull
  public final UIText otherAccountTv;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final AppCompatTextView uidTv;

  @NonNull
  public final ScaleLinearLayout updatePwdBtn;

  @NonNull
  public final UIText updatePwdTv;

  @NonNull
  public final ScaleLinearLayout wechatBindingBtn;

  @NonNull
  public final ShapeableImageView wechatBindingIv;

  @NonNull
  public final UIText wechatBindingSubTv;

  @NonNull
  public final UIText wechatBindingTv;

  /**
   * Private, so an instance can only come from bind, which has already checked every argument for
   * null; the arguments arrive in the same order as the field declarations.
   */
  private ActivityMyAccountBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView avatarIv, @NonNull ScaleLinearLayout bindingPhoneBtn,
      @NonNull ShapeableImageView bindingPhoneIv, @NonNull UIText bindingPhoneSubTv,
      @NonNull UIText bindingPhoneTv, @NonNull ScaleLinearLayout logoffBtn,
      @NonNull UIText logoffTv, @NonNull ScaleLinearLayout logoutBtn, @NonNull UIText logoutTv,
      @NonNull UIText mobileTv, @NonNull ScaleLinearLayout otherAccountBtn,
      @NonNull UIText otherAccountTv, @NonNull UIText titleTv, @NonNull AppCompatTextView uidTv,
      @NonNull ScaleLinearLayout updatePwdBtn, @NonNull UIText updatePwdTv,
      @NonNull ScaleLinearLayout wechatBindingBtn, @NonNull ShapeableImageView wechatBindingIv,
      @NonNull UIText wechatBindingSubTv, @NonNull UIText wechatBindingTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.bindingPhoneBtn = bindingPhoneBtn;
    this.bindingPhoneIv = bindingPhoneIv;
    this.bindingPhoneSubTv = bindingPhoneSubTv;
    this.bindingPhoneTv = bindingPhoneTv;
    this.logoffBtn = logoffBtn;
    this.logoffTv = logoffTv;
    this.logoutBtn = logoutBtn;
    this.logoutTv = logoutTv;
    this.mobileTv = mobileTv;
    this.otherAccountBtn = otherAccountBtn;
    this.otherAccountTv = otherAccountTv;
    this.titleTv = titleTv;
    this.uidTv = uidTv;
    this.updatePwdBtn = updatePwdBtn;
    this.updatePwdTv = updatePwdTv;
    this.wechatBindingBtn = wechatBindingBtn;
    this.wechatBindingIv = wechatBindingIv;
    this.wechatBindingSubTv = wechatBindingSubTv;
    this.wechatBindingTv = wechatBindingTv;
  }

  /**
   * Returns the view to pass to setContentView or to add to a parent; the narrowed LinearLayout
   * return type lets callers use it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: the root is inflated without parent layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when a parent is given, so LayoutInflater uses parent
    // only to build matching LayoutParams for the root. With true it would return the parent
    // instead of the layout's own top view, and bind needs that top view.
    View root = inflater.inflate(R.layout.activity_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the returned object refers to the same root whether or not
    // it was added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMyAccountBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, and the code after the block can name that ID in the error.
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first absent view stops the search, so only one
      // missing ID is reported even if several are absent.
      id = R.id.avatar_iv;
      AppCompatImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.binding_phone_btn;
      ScaleLinearLayout bindingPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindingPhoneBtn == null) {
        break missingId;
      }

      id = R.id.binding_phone_iv;
      ShapeableImageView bindingPhoneIv = ViewBindings.findChildViewById(rootView, id);
      if (bindingPhoneIv == null) {
        break missingId;
      }

      id = R.id.binding_phone_sub_tv;
      UIText bindingPhoneSubTv = ViewBindings.findChildViewById(rootView, id);
      if (bindingPhoneSubTv == null) {
        break missingId;
      }

      id = R.id.binding_phone_tv;
      UIText bindingPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (bindingPhoneTv == null) {
        break missingId;
      }

      id = R.id.logoff_btn;
      ScaleLinearLayout logoffBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoffBtn == null) {
        break missingId;
      }

      id = R.id.logoff_tv;
      UIText logoffTv = ViewBindings.findChildViewById(rootView, id);
      if (logoffTv == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      ScaleLinearLayout logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.logout_tv;
      UIText logoutTv = ViewBindings.findChildViewById(rootView, id);
      if (logoutTv == null) {
        break missingId;
      }

      id = R.id.mobile_tv;
      UIText mobileTv = ViewBindings.findChildViewById(rootView, id);
      if (mobileTv == null) {
        break missingId;
      }

      id = R.id.other_account_btn;
      ScaleLinearLayout otherAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (otherAccountBtn == null) {
        break missingId;
      }

      id = R.id.other_account_tv;
      UIText otherAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (otherAccountTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.uid_tv;
      AppCompatTextView uidTv = ViewBindings.findChildViewById(rootView, id);
      if (uidTv == null) {
        break missingId;
      }

      id = R.id.update_pwd_btn;
      ScaleLinearLayout updatePwdBtn = ViewBindings.findChildViewById(rootView, id);
      if (updatePwdBtn == null) {
        break missingId;
      }

      id = R.id.update_pwd_tv;
      UIText updatePwdTv = ViewBindings.findChildViewById(rootView, id);
      if (updatePwdTv == null) {
        break missingId;
      }

      id = R.id.wechat_binding_btn;
      ScaleLinearLayout wechatBindingBtn = ViewBindings.findChildViewById(rootView, id);
      if (wechatBindingBtn == null) {
        break missingId;
      }

      id = R.id.wechat_binding_iv;
      ShapeableImageView wechatBindingIv = ViewBindings.findChildViewById(rootView, id);
      if (wechatBindingIv == null) {
        break missingId;
      }

      id = R.id.wechat_binding_sub_tv;
      UIText wechatBindingSubTv = ViewBindings.findChildViewById(rootView, id);
      if (wechatBindingSubTv == null) {
        break missingId;
      }

      id = R.id.wechat_binding_tv;
      UIText wechatBindingTv = ViewBindings.findChildViewById(rootView, id);
      if (wechatBindingTv == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other root type fails here
      // with ClassCastException rather than with the missing-view error.
      return new ActivityMyAccountBinding((LinearLayout) rootView, avatarIv, bindingPhoneBtn,
          bindingPhoneIv, bindingPhoneSubTv, bindingPhoneTv, logoffBtn, logoffTv, logoutBtn,
          logoutTv, mobileTv, otherAccountBtn, otherAccountTv, titleTv, uidTv, updatePwdBtn,
          updatePwdTv, wechatBindingBtn, wechatBindingIv, wechatBindingSubTv, wechatBindingTv);
    }
    // Reached only through a break. Example: if avatar_iv is found but binding_phone_btn is not,
    // id still equals R.id.binding_phone_btn, getResourceName returns it in package:id/entry form,
    // and the exception message ends with that full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
