/*
 * Holds an inflated item_type_studio_layout_item whose root view is itself the UiAnimBtn, with no
 * child lookups. inflate creates the view and hands it to bind, which only checks for null and
 * casts.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.UiAnimBtn;

public final class ItemTypeStudioLayoutItemBinding implements ViewBinding {
  @NonNull
  private final UiAnimBtn rootView;

  @NonNull
  public final UiAnimBtn uiAnimBtn;

  private ItemTypeStudioLayoutItemBinding(@NonNull UiAnimBtn rootView,
      @NonNull UiAnimBtn uiAnimBtn) {
    this.rootView = rootView;
    this.uiAnimBtn = uiAnimBtn;
  }

  @Override
  @NonNull
  public UiAnimBtn getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeStudioLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeStudioLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_type_studio_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeStudioLayoutItemBinding bind(@NonNull View rootView) {
    // Without this check, a null root would be cast and stored in the holder; the exception
    // message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button field and the root are the same object; the cast throws ClassCastException if the
    // layout root is any other view type.
    UiAnimBtn uiAnimBtn = (UiAnimBtn) rootView;

    return new ItemTypeStudioLayoutItemBinding((UiAnimBtn) rootView, uiAnimBtn);
  }
}
