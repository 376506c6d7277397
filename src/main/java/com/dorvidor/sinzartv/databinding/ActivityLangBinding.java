/*
 * Binds the activity_lang layout to typed fields under a FrameLayout root: the lang_btn_parent
 * container, and the logo view wrapped in a LayoutLogoClockBinding. Both inflate overloads end in
 * bind, which either returns a binding with every field set or throws, naming the first id it
 * could not find.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;

public final class ActivityLangBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat langBtnParent;

  @NonNull
  public final LayoutLogoClockBinding logo;

  private ActivityLangBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat langBtnParent, @NonNull LayoutLogoClockBinding logo) {
    this.rootView = rootView;
    this.langBtnParent = langBtnParent;
    this.logo = logo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. A non-null parent only lets it build matching layout
    // params, and addView below does the attaching, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLangBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lang_btn_parent;
      LinearLayoutCompat langBtnParent = ViewBindings.findChildViewById(rootView, id);
      if (langBtnParent == null) {
        break missingId;
      }

      id = R.id.logo;
      View logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }
      LayoutLogoClockBinding binding = LayoutLogoClockBinding.bind(logo);

      return new ActivityLangBinding((FrameLayout) rootView, langBtnParent, binding);
    }
    // id still holds the lookup that failed, so a missing logo yields a message ending in
    // :id/logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
