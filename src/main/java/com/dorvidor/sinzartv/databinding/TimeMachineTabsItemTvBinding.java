/*
 * Wraps the time_machine_tabs_item_tv layout, whose root is a single UIText. bind null-checks and
 * casts it, then stores that same view as both the root and timeMachineTabsItemId. No children are
 * looked up.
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

public final class TimeMachineTabsItemTvBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  @NonNull
  public final UIText timeMachineTabsItemId;

  private TimeMachineTabsItemTvBinding(@NonNull UIText rootView,
      @NonNull UIText timeMachineTabsItemId) {
    this.rootView = rootView;
    this.timeMachineTabsItemId = timeMachineTabsItemId;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeMachineTabsItemTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeMachineTabsItemTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not told to attach, so the UIText root itself is returned. Attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.time_machine_tabs_item_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeMachineTabsItemTvBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what stops a binding from holding a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The item id belongs to the root, so this field and getRoot return the same UIText. A root of
    // another type throws ClassCastException.
    UIText timeMachineTabsItemId = (UIText) rootView;

    return new TimeMachineTabsItemTvBinding((UIText) rootView, timeMachineTabsItemId);
  }
}
