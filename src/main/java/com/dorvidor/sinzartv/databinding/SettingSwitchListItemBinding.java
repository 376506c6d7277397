/*
 * Holds typed references to the title, summary and switch of the setting_switch_list_item layout.
 * inflate builds the tree, and bind looks up each required child by id before the binding is
 * built. If any of the three is absent, bind throws instead of returning a partial binding.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SettingSwitchListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final UIText summary;

  @NonNull
  public final SwitchMaterial switchView;

  @NonNull
  public final UIText title;

  private SettingSwitchListItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull UIText summary, @NonNull SwitchMaterial switchView, @NonNull UIText title) {
    this.rootView = rootView;
    this.summary = summary;
    this.switchView = switchView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSwitchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingSwitchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the returned view is the item itself and it still
    // gets layout params from parent. It is then added to parent only on request, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.setting_switch_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingSwitchListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order summary, switch_view, title, and the first null stops the rest. The
    // exception then names that id from id. For example, a layout with summary but no switch
    // reports R.id.switch_view.
    missingId: {
      id = R.id.summary;
      UIText summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.switch_view;
      SwitchMaterial switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.title;
      UIText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All three children were found, and the root is cast to LinearLayoutCompat; a root of
      // another type throws ClassCastException.
      return new SettingSwitchListItemBinding((LinearLayoutCompat) rootView, summary, switchView,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
