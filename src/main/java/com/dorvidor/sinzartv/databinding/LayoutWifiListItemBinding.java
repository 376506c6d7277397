/*
 * Wraps the Wi-Fi list item layout in a binding with one final field per child. The layout's root
 * is a LinearLayout holding two image views and two text views. inflate builds the view tree and
 * passes it to bind, which resolves icon, img, summary and title in that order. If any of them is
 * absent, bind throws, so every field of a built instance is non-null.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.UIText2;

public final class LayoutWifiListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final UIText summary;

  @NonNull
  public final UIText2 title;

  /**
   * Private, so the only way to get an instance is through bind's checks.
   */
  private LayoutWifiListItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView img,
      @NonNull UIText summary, @NonNull UIText2 title) {
    this.rootView = rootView;
    this.icon = icon;
    this.img = img;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWifiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWifiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens below, so bind gets the item
    // root rather than the parent.
    View root = inflater.inflate(R.layout.layout_wifi_list_item, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWifiListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // For example, if icon and img are found but summary is missing, id is R.id.summary when the
    // break runs, and title is never looked up.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.summary;
      UIText summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      UIText2 title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // ClassCastException if the root view is not a LinearLayout.
      return new LayoutWifiListItemBinding((LinearLayout) rootView, icon, img, summary, title);
    }
    // The thrown message carries the full resource name of the first id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
