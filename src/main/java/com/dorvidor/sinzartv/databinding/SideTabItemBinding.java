/*
 * Gives typed access to the icon and text label of the side_tab_item layout. The root LinearLayout
 * is exposed both through getRoot and through sideTabItemId. inflate creates the tree and
 * delegates to bind, which requires both children and throws naming the first missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class SideTabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final LinearLayout sideTabItemId;

  @NonNull
  public final UIText tvText;

  private SideTabItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivIcon,
      @NonNull LinearLayout sideTabItemId, @NonNull UIText tvText) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.sideTabItemId = sideTabItemId;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the item root comes back directly. The manual
    // addView then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.side_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideTabItemBinding bind(@NonNull View rootView) {
    int id;
    // The icon is looked up first, then the text. The last value of id tells the exception which
    // one was missing.
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The root itself carries the sideTabItemId reference, so no lookup is needed. This field
      // and getRoot return the same object, and the cast requires a LinearLayout root.
      LinearLayout sideTabItemId = (LinearLayout) rootView;

      id = R.id.tv_text;
      UIText tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new SideTabItemBinding((LinearLayout) rootView, ivIcon, sideTabItemId, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
