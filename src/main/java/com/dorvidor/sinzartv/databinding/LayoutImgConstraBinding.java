/*
 * Gives typed access to the one image child of the layout_img_constra resource. inflate adds that
 * layout's views straight into the given parent and passes the parent to bind, so the root is the
 * caller's container, not a new view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;

public final class LayoutImgConstraBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView light;

  private LayoutImgConstraBinding(@NonNull View rootView, @NonNull AppCompatImageView light) {
    this.rootView = rootView;
    this.light = light;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImgConstraBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_img_constra, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutImgConstraBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id before searching, so a break leaves id naming the view
    // that was absent, and the message after the block can report it.
    missingId: {
      id = R.id.light;
      AppCompatImageView light = ViewBindings.findChildViewById(rootView, id);
      if (light == null) {
        break missingId;
      }

      return new LayoutImgConstraBinding(rootView, light);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
