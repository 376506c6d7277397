/*
 * Wraps the VIP tab list item, whose layout is a single UIText with no children. bind only rejects
 * null and casts, and both vipTab and getRoot() hold that same view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class ListItemVipTabBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  @NonNull
  public final UIText vipTab;

  private ListItemVipTabBinding(@NonNull UIText rootView, @NonNull UIText vipTab) {
    this.rootView = rootView;
    this.vipTab = vipTab;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVipTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVipTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed when attachToParent is false. Attaching with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.list_item_vip_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVipTabBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The tab text is the root view, so no child lookup is needed. A root that is not a UIText
    // throws ClassCastException here.
    UIText vipTab = (UIText) rootView;

    return new ListItemVipTabBinding((UIText) rootView, vipTab);
  }
}
