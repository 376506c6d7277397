/*
 * Wraps a group header layout that consists of a single UIText. The same view is returned by
 * getRoot and exposed as tvGroupName, so setting text through either reference changes the one
 * header.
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

public final class ItemCategoryGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  @NonNull
  public final UIText tvGroupName;

  private ItemCategoryGroupHeaderBinding(@NonNull UIText rootView, @NonNull UIText tvGroupName) {
    this.rootView = rootView;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryGroupHeaderBinding bind(@NonNull View rootView) {
    // Guards explicitly because the @NonNull annotation is not enforced at runtime; the exception
    // message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the text view itself; the cast fails with
    // ClassCastException for any other root type.
    UIText tvGroupName = (UIText) rootView;

    return new ItemCategoryGroupHeaderBinding((UIText) rootView, tvGroupName);
  }
}
