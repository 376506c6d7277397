/*
 * Inflates or binds the single-select grid item and exposes its icon and name views as typed
 * fields on a ScaleLinearLayout root. Both inflate overloads go through bind, which finds each
 * required child by id in a fixed order. It builds the holder only when every child is found, and
 * otherwise throws naming the first missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText2;

public final class ListItemSingleSelectGridBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final UIText2 itemName;

  private ListItemSingleSelectGridBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull UIText2 itemName) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSingleSelectGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSingleSelectGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the item for that parent. With
    // attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.list_item_single_select_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSingleSelectGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so on any break out of this block it still holds the id that
    // failed. For example, if icon is found but item_name is not, the error reports item_name.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_name;
      UIText2 itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      return new ListItemSingleSelectGridBinding((ScaleLinearLayout) rootView, icon, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
