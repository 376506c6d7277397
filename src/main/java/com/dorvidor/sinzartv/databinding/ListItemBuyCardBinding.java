/*
 * Binds the purchase card list item, whose root is a ScaleLinearLayout holding an icon image and a
 * name text. inflate builds the layout and passes the root to bind. bind finds icon_iv and then
 * name_tv, and throws on the first one absent, so both fields of a returned binding are non-null.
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
import com.dorvidor.widget.UIText;

public final class ListItemBuyCardBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconIv;

  @NonNull
  public final UIText nameTv;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private ListItemBuyCardBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull AppCompatImageView iconIv, @NonNull UIText nameTv) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBuyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBuyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the card root for bind, while the parent still determines
    // its layout params.
    View root = inflater.inflate(R.layout.list_item_buy_card, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBuyCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // If icon_iv is found but name_tv is not, id equals R.id.name_tv when the break jumps to the
    // throw.
    missingId: {
      id = R.id.icon_iv;
      AppCompatImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // ClassCastException if the root is not a ScaleLinearLayout.
      return new ListItemBuyCardBinding((ScaleLinearLayout) rootView, iconIv, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
