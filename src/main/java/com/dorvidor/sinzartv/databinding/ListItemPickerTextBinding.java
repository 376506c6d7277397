/*
 * Binds a picker entry whose layout root is a single UIText, exposed both as getRoot and as
 * pickerText. inflate creates the entry and passes it to bind, and bind alone can wrap an existing
 * UIText view.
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

public final class ListItemPickerTextBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  @NonNull
  public final UIText pickerText;

  private ListItemPickerTextBinding(@NonNull UIText rootView, @NonNull UIText pickerText) {
    this.rootView = rootView;
    this.pickerText = pickerText;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPickerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPickerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the entry, not the parent; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.list_item_picker_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPickerTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root is the only lookup; a root that is not a UIText throws ClassCastException.
    UIText pickerText = (UIText) rootView;

    return new ListItemPickerTextBinding((UIText) rootView, pickerText);
  }
}
