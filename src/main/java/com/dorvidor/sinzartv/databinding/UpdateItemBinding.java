/*
 * Wraps the update_item layout, whose root is itself a UIText, so the binding holds no child
 * references and bind only null-checks and casts the given view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class UpdateItemBinding implements ViewBinding {
  private final UIText rootView;

  private UpdateItemBinding(UIText rootView) {
    this.rootView = rootView;
  }

  @Override
  public UIText getRoot() {
    return rootView;
  }

  public static UpdateItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UpdateItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.update_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UpdateItemBinding bind(View rootView) {
    if (rootView == null) {
      // This explicit check replaces the per-child lookups that other bindings use. A view that is
      // not a UIText fails instead at the cast below, with ClassCastException.
      throw new NullPointerException("rootView");
    }

    return new UpdateItemBinding((UIText) rootView);
  }
}
