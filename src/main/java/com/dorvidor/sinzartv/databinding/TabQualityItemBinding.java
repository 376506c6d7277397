/*
 * Wraps the tab_quality_item layout, whose root is itself a UIText with no looked-up children. The
 * binding only hands back that root, after a null check and a cast.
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

public final class TabQualityItemBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  private TabQualityItemBinding(@NonNull UIText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static TabQualityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabQualityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the UIText itself is returned. It is added to parent only
    // when asked, which then requires a parent.
    View root = inflater.inflate(R.layout.tab_quality_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabQualityItemBinding bind(@NonNull View rootView) {
    // The cast below accepts null, so without this check a binding would be built around a null
    // root despite the non-null contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than UIText throws ClassCastException here.
    return new TabQualityItemBinding((UIText) rootView);
  }
}
