/*
 * Binds new_list_item_option_ltr: a ScaleRoundFrameLayout root holding a check image, a name
 * TextView and a vip image. inflate loads the layout detached, adds it to the parent on request,
 * and calls bind. bind resolves check_iv, name_tv and vip_iv in that order and builds the holder
 * only when all three exist; otherwise it throws a NullPointerException naming the first one
 * missing.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleRoundFrameLayout;

import xyz.doikki.videocontroller.R;

public final class NewListItemOptionLtrBinding implements ViewBinding {
  @NonNull
  private final ScaleRoundFrameLayout rootView;

  @NonNull
  public final AppCompatImageView checkIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final AppCompatImageView vipIv;

  private NewListItemOptionLtrBinding(@NonNull ScaleRoundFrameLayout rootView,
      @NonNull AppCompatImageView checkIv, @NonNull TextView nameTv,
      @NonNull AppCompatImageView vipIv) {
    this.rootView = rootView;
    this.checkIv = checkIv;
    this.nameTv = nameTv;
    this.vipIv = vipIv;
  }

  @Override
  @NonNull
  public ScaleRoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemOptionLtrBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemOptionLtrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's own view.
    View root = inflater.inflate(R.layout.new_list_item_option_ltr, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemOptionLtrBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.check_iv;
      // First of three ordered lookups; the order decides which id is reported when several are
      // missing.
      AppCompatImageView checkIv = ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      // Typed as a plain TextView, so any TextView subclass under name_tv is accepted.
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.vip_iv;
      AppCompatImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass; a root that is not a ScaleRoundFrameLayout
      // throws ClassCastException here.
      return new NewListItemOptionLtrBinding((ScaleRoundFrameLayout) rootView, checkIv, nameTv,
          vipIv);
    }
    // For example, if check_iv and name_tv exist but vip_iv does not, id is R.id.vip_iv and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
