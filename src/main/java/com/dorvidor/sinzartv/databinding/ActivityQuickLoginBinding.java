/*
 * Gives typed access to the four required children of the activity_quick_login layout, which has a
 * FrameLayout root. Both inflate overloads end in bind. bind resolves account_container, bg_sdv,
 * btn_other and some_id in that order and constructs the binding only when every one is present.
 * Otherwise it throws a NullPointerException carrying the first absent id's resource name.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivityQuickLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout accountContainer;

  @NonNull
  public final SimpleDraweeView bgSdv;

  @NonNull
  public final UIText btnOther;

  @NonNull
  public final UIText someId;

  private ActivityQuickLoginBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout accountContainer, @NonNull SimpleDraweeView bgSdv,
      @NonNull UIText btnOther, @NonNull UIText someId) {
    this.rootView = rootView;
    this.accountContainer = accountContainer;
    this.bgSdv = bgSdv;
    this.btnOther = btnOther;
    this.someId = someId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach forced to false keeps the returned view the layout root. Attaching
    // happens separately below, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_quick_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // If bg_sdv is absent, the block exits with id equal to R.id.bg_sdv. btn_other and some_id are
    // then never looked up.
    missingId: {
      id = R.id.account_container;
      LinearLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }

      id = R.id.bg_sdv;
      SimpleDraweeView bgSdv = ViewBindings.findChildViewById(rootView, id);
      if (bgSdv == null) {
        break missingId;
      }

      id = R.id.btn_other;
      UIText btnOther = ViewBindings.findChildViewById(rootView, id);
      if (btnOther == null) {
        break missingId;
      }

      id = R.id.some_id;
      UIText someId = ViewBindings.findChildViewById(rootView, id);
      if (someId == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed. The cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new ActivityQuickLoginBinding((FrameLayout) rootView, accountContainer, bgSdv,
          btnOther, someId);
    }
    // Resolves the id to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
