/*
 * Binds the bolum_list_item_layout layout, whose whole content is one UIText root with no child
 * lookups; both inflate overloads hand the inflated view to bind, which casts and stores it.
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

public final class BolumListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  @NonNull
  public final UIText bolumListItemId;

  private BolumListItemLayoutBinding(@NonNull UIText rootView,
      @NonNull UIText bolumListItemId) {
    this.rootView = rootView;
    this.bolumListItemId = bolumListItemId;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static BolumListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BolumListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bolum_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BolumListItemLayoutBinding bind(@NonNull View rootView) {
    // Null gets a NullPointerException with the message "rootView" here, before the cast below is
    // reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the bolum_list_item_id view, so this field and getRoot return the same
    // object; a root of another type throws ClassCastException.
    UIText bolumListItemId = (UIText) rootView;

    return new BolumListItemLayoutBinding((UIText) rootView, bolumListItemId);
  }
}
