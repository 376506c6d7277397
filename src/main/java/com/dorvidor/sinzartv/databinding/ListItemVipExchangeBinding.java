/*
 * Inflates or binds the VIP exchange list item, a CardView holding one RoundImageView. bind finds
 * the image under the root and throws naming iv when it is absent. The second CardView field is
 * the root itself, not a separate child.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.kproduce.roundcorners.RoundImageView;

public final class ListItemVipExchangeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RoundImageView iv;

  @NonNull
  public final CardView newVipListItemExchangeId;

  private ListItemVipExchangeBinding(@NonNull CardView rootView, @NonNull RoundImageView iv,
      @NonNull CardView newVipListItemExchangeId) {
    this.rootView = rootView;
    this.iv = iv;
    this.newVipListItemExchangeId = newVipListItemExchangeId;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVipExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVipExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflate call so that root is the card and not the parent. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.list_item_vip_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVipExchangeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Only iv can be missing here, so the failure path always reports iv's resource name.
    missingId: {
      id = R.id.iv;
      RoundImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // No lookup is done for this field because it is the root itself. As a result,
      // newVipListItemExchangeId and getRoot() return the same CardView.
      CardView newVipListItemExchangeId = (CardView) rootView;

      return new ListItemVipExchangeBinding((CardView) rootView, iv, newVipListItemExchangeId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
