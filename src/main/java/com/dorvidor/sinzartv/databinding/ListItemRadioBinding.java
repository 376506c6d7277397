/*
 * Binds the list_item_radio layout, whose root is a LinearLayout, to that root, a ProgressBar and
 * a UIText2. Both inflate methods end in bind, which finds the two children by id and throws a
 * NullPointerException naming the first absent one.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText2;

public final class ListItemRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemBox;

  @NonNull
  public final ProgressBar loadingPb;

  @NonNull
  public final UIText2 nameTv;

  private ListItemRadioBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemBox,
      @NonNull ProgressBar loadingPb, @NonNull UIText2 nameTv) {
    this.rootView = rootView;
    this.itemBox = itemBox;
    this.loadingPb = loadingPb;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then attaches through addView, so the returned root is the item and
    // not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRadioBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root itself is the item box, so it needs no lookup and cannot be reported missing. A
      // root that is not a LinearLayout fails here with ClassCastException, before any child
      // lookup.
      LinearLayout itemBox = (LinearLayout) rootView;

      id = R.id.loadingPb;
      ProgressBar loadingPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }

      id = R.id.nameTv;
      UIText2 nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new ListItemRadioBinding((LinearLayout) rootView, itemBox, loadingPb, nameTv);
    }
    // If both children are absent, id names loadingPb, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
