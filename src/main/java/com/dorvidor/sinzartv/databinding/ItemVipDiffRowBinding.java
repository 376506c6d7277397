/*
 * Binds item_vip_diff_row, a LinearLayout root with a LinearLayout col_container and a UIText
 * tv_label. inflate builds the row and hands it to bind. bind resolves col_container and then
 * tv_label, and returns a holder with typed references to both plus the root.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class ItemVipDiffRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout colContainer;

  @NonNull
  public final UIText tvLabel;

  private ItemVipDiffRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout colContainer, @NonNull UIText tvLabel) {
    this.rootView = rootView;
    this.colContainer = colContainer;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipDiffRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipDiffRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is handled by addView below, so the parent here only informs layout params;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vip_diff_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipDiffRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findChildViewById searches below the root, not the root itself; a null result means the id
      // is absent, and control breaks to the error lines.
      LinearLayout colContainer = ViewBindings.findChildViewById(rootView, R.id.col_container);
      if (colContainer == null) {
        id = R.id.col_container;
        break missingId;
      }

      UIText tvLabel = ViewBindings.findChildViewById(rootView, R.id.tv_label);
      if (tvLabel == null) {
        id = R.id.tv_label;
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemVipDiffRowBinding((LinearLayout) rootView, colContainer, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
