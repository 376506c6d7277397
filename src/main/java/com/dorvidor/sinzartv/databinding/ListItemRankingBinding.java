/*
 * Binds the list_item_ranking layout, rooted at a ScaleLinearLayout, to five child views found by
 * the ids imgBox, nameTv, noTv, posterIv and valueTv. Both inflate methods end in bind, which
 * resolves each child once and keeps it in a final field. A missing child aborts the binding with
 * a NullPointerException that carries the child's resource name. Otherwise the binding holds every
 * reference.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleFrameLayout;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.UIText2;

public final class ListItemRankingBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final ScaleFrameLayout imgBox;

  @NonNull
  public final UIText2 nameTv;

  @NonNull
  public final UIText noTv;

  @NonNull
  public final SimpleDraweeViewWithLabel posterIv;

  @NonNull
  public final UIText valueTv;

  private ListItemRankingBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull ScaleFrameLayout imgBox, @NonNull UIText2 nameTv, @NonNull UIText noTv,
      @NonNull SimpleDraweeViewWithLabel posterIv, @NonNull UIText valueTv) {
    this.rootView = rootView;
    this.imgBox = imgBox;
    this.nameTv = nameTv;
    this.noTv = noTv;
    this.posterIv = posterIv;
    this.valueTv = valueTv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then attaches through addView, so the returned binding always wraps
    // the item and not the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRankingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is assigned before each search, so a break leaves it holding the view that was not found.
    // The order imgBox, nameTv, noTv, posterIv, valueTv decides which one is reported when more
    // than one is absent.
    missingId: {
      id = R.id.imgBox;
      ScaleFrameLayout imgBox = ViewBindings.findChildViewById(rootView, id);
      if (imgBox == null) {
        break missingId;
      }

      id = R.id.nameTv;
      UIText2 nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.noTv;
      UIText noTv = ViewBindings.findChildViewById(rootView, id);
      if (noTv == null) {
        break missingId;
      }

      id = R.id.posterIv;
      SimpleDraweeViewWithLabel posterIv = ViewBindings.findChildViewById(rootView, id);
      if (posterIv == null) {
        break missingId;
      }

      id = R.id.valueTv;
      UIText valueTv = ViewBindings.findChildViewById(rootView, id);
      if (valueTv == null) {
        break missingId;
      }

      return new ListItemRankingBinding((ScaleLinearLayout) rootView, imgBox, nameTv, noTv,
          posterIv, valueTv);
    }
    // Turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
