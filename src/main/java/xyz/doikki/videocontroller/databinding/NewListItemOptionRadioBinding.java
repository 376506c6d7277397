/*
 * Binds new_list_item_option_radio: a ScaleRoundFrameLayout root with a check image, a UIText name
 * and a vip image. Its ids and lookup order match NewListItemOptionLtrBinding, but the name must
 * be a UIText. inflate always ends in bind, which requires all three children and otherwise throws
 * a NullPointerException naming the first one missing.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class NewListItemOptionRadioBinding implements ViewBinding {
  @NonNull
  private final ScaleRoundFrameLayout rootView;

  @NonNull
  public final AppCompatImageView checkIv;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final AppCompatImageView vipIv;

  private NewListItemOptionRadioBinding(@NonNull ScaleRoundFrameLayout rootView,
      @NonNull AppCompatImageView checkIv, @NonNull UIText nameTv,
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
  public static NewListItemOptionRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemOptionRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned View is the layout root.
    View root = inflater.inflate(R.layout.new_list_item_option_radio, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemOptionRadioBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.check_iv;
      // Looked up first, so when several children are missing the message names check_iv.
      AppCompatImageView checkIv = ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      // A view under name_tv that is not a UIText throws ClassCastException at this assignment.
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.vip_iv;
      AppCompatImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      // Reached only with all three children found; the root must be a ScaleRoundFrameLayout or
      // the cast throws.
      return new NewListItemOptionRadioBinding((ScaleRoundFrameLayout) rootView, checkIv, nameTv,
          vipIv);
    }
    // id is whatever the last attempted lookup set. If only vip_iv is missing, it is R.id.vip_iv,
    // because the two earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
