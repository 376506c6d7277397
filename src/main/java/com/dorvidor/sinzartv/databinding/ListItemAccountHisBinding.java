/*
 * Binds the account history list item, whose root is a ConstraintLayout. The root holds a scaling
 * content container, a delete image button, a login button, an avatar image and two text views.
 * The inflate overloads build the layout and route it to bind. bind requires all six children,
 * checked in declaration order, and throws on the first one it cannot find. A returned binding
 * therefore exposes six non-null views plus the root through getRoot.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.ScaleConstraintLayout;
import com.dorvidor.widget.ScaleShapeableImageView;
import com.dorvidor.widget.UIMaterialButton;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.UIText2;
import com.google.android.material.imageview.ShapeableImageView;

public final class ListItemAccountHisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScaleConstraintLayout btnContent;

  @NonNull
  public final ScaleShapeableImageView btnDel;

  @NonNull
  public final UIMaterialButton btnLogin;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final UIText tvMobile;

  @NonNull
  public final UIText2 tvName;

  /**
   * Private; bind is the only caller and has already rejected nulls for every argument.
   */
  private ListItemAccountHisBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScaleConstraintLayout btnContent, @NonNull ScaleShapeableImageView btnDel,
      @NonNull UIMaterialButton btnLogin, @NonNull ShapeableImageView ivAvatar,
      @NonNull UIText tvMobile, @NonNull UIText2 tvName) {
    this.rootView = rootView;
    this.btnContent = btnContent;
    this.btnDel = btnDel;
    this.btnLogin = btnLogin;
    this.ivAvatar = ivAvatar;
    this.tvMobile = tvMobile;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAccountHisBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the root element are not applied as layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAccountHisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the item root, which bind needs,
    // while the parent still shapes its layout params.
    View root = inflater.inflate(R.layout.list_item_account_his, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAccountHisBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run btn_content, btn_del, btn_login, iv_avatar, tv_mobile, tv_name. If btn_login is
    // the first absent one, id equals R.id.btn_login at the break, and the avatar and text views
    // are not searched.
    missingId: {
      id = R.id.btn_content;
      ScaleConstraintLayout btnContent = ViewBindings.findChildViewById(rootView, id);
      if (btnContent == null) {
        break missingId;
      }

      id = R.id.btn_del;
      ScaleShapeableImageView btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btn_login;
      UIMaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      UIText tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tv_name;
      UIText2 tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new ListItemAccountHisBinding((ConstraintLayout) rootView, btnContent, btnDel,
          btnLogin, ivAvatar, tvMobile, tvName);
    }
    // The resource name turns the failing integer id into readable text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
