/*
 * Holds typed references to the new_list_item_menu_buy_ticket layout: a ScaleFrameLayout root,
 * exposed both through getRoot and as menuViewId, containing two UIText children. inflate loads
 * the layout, optionally adds it to a parent, and hands the root to bind. bind resolves
 * buy_badge_tv and then buy_price_tv, and throws a NullPointerException naming the first one it
 * cannot find.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleFrameLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class NewListItemMenuBuyTicketBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final UIText buyBadgeTv;

  @NonNull
  public final UIText buyPriceTv;

  @NonNull
  public final ScaleFrameLayout menuViewId;

  private NewListItemMenuBuyTicketBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull UIText buyBadgeTv, @NonNull UIText buyPriceTv,
      @NonNull ScaleFrameLayout menuViewId) {
    this.rootView = rootView;
    this.buyBadgeTv = buyBadgeTv;
    this.buyPriceTv = buyPriceTv;
    this.menuViewId = menuViewId;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemMenuBuyTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent, so the root is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemMenuBuyTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned directly because the inflater is told not to attach it.
    View root = inflater.inflate(R.layout.new_list_item_menu_buy_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemMenuBuyTicketBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The badge is looked up first, so when both children are missing the message names
      // buy_badge_tv.
      id = R.id.buy_badge_tv;
      UIText buyBadgeTv = ViewBindings.findChildViewById(rootView, id);
      if (buyBadgeTv == null) {
        break missingId;
      }

      id = R.id.buy_price_tv;
      UIText buyPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (buyPriceTv == null) {
        break missingId;
      }

      // The cast runs only after both lookups pass. A root of another class therefore fails here
      // with ClassCastException, not with the missing-view error.
      ScaleFrameLayout menuViewId = (ScaleFrameLayout) rootView;

      return new NewListItemMenuBuyTicketBinding((ScaleFrameLayout) rootView, buyBadgeTv, buyPriceTv,
          menuViewId);
    }
    // getResourceName turns the int id left by the failed lookup into its readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
