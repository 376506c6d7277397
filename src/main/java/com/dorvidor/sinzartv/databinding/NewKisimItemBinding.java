/*
 * Binds a kisim item whose ScaleFrameLayout root doubles as kisimNameTv and contains a set_index
 * TextView and a vip image. inflate creates the tree and hands its root to bind. bind casts the
 * root first, then looks up the two children, throwing with the missing id's name if either is
 * absent.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleFrameLayout;

public final class NewKisimItemBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final ScaleFrameLayout kisimNameTv;

  @NonNull
  public final TextView setIndex;

  @NonNull
  public final AppCompatImageView vip;

  private NewKisimItemBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull ScaleFrameLayout kisimNameTv, @NonNull TextView setIndex,
      @NonNull AppCompatImageView vip) {
    this.rootView = rootView;
    this.kisimNameTv = kisimNameTv;
    this.setIndex = setIndex;
    this.vip = vip;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewKisimItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewKisimItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached gives bind the layout root. The manual addView needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.new_kisim_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewKisimItemBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of the wrong type throws ClassCastException
    // before missing children are checked. kisimNameTv and rootView end up as the same object.
    ScaleFrameLayout kisimNameTv = (ScaleFrameLayout) rootView;

    int id;
    missingId: {
      // set_index is searched before vip, so when both are missing the message names set_index.
      id = R.id.set_index;
      TextView setIndex = ViewBindings.findChildViewById(rootView, id);
      if (setIndex == null) {
        break missingId;
      }

      id = R.id.vip;
      AppCompatImageView vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      return new NewKisimItemBinding((ScaleFrameLayout) rootView, kisimNameTv, setIndex, vip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
