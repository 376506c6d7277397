/*
 * Binds item_layout_mode, a ScaleLinearLayout row with an icon image and a UIText2 label. Both
 * inflate overloads end in bind, which requires both children by ID and only then casts the root.
 * The root has no public field and is reached through getRoot.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText2;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemLayoutModeBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final SimpleDraweeView icon;

  @NonNull
  public final UIText2 text;

  private ItemLayoutModeBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull SimpleDraweeView icon, @NonNull UIText2 text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. The inflater itself never attaches, so the
    // result is always the new root.
    View root = inflater.inflate(R.layout.item_layout_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      SimpleDraweeView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      UIText2 text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // wrong root type would be.
      return new ItemLayoutModeBinding((ScaleLinearLayout) rootView, icon, text);
    }
    // id still holds the ID whose lookup returned null; for example, it is R.id.text when only the
    // label is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
