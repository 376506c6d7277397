/*
 * Inflates or wraps the fragment_wifi_info layout, whose root is a LinearLayout, and exposes
 * list_container, title and the root itself as public fields. bind looks up the two children and
 * takes the root directly from its argument. It then builds the instance, or throws a
 * NullPointerException naming the first missing child ID.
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

public final class FragmentWifiInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  /**
   * Refers to the same object as rootView, so it gives public field access to the root alongside
   * getRoot.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final UIText title;

  private FragmentWifiInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listContainer, @NonNull LinearLayout root, @NonNull UIText title) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wifi_info, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // Taken by cast instead of lookup, because findChildViewById searches only below rootView
      // and never matches rootView itself; since this runs between the two lookups, a
      // non-LinearLayout root throws ClassCastException after list_container is found and before
      // title is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.title;
      UIText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentWifiInfoBinding((LinearLayout) rootView, listContainer, root, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
