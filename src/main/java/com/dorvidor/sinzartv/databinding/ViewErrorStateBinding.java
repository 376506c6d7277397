/*
 * Binds the view_error_state layout: a LinearLayout root holding two ScaleTextView buttons, an
 * image and a UIText. inflate builds the layout and passes the root to bind. bind looks up the
 * four children by id and fails with the name of the first missing id. Callers then reach the
 * views through the public final fields.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class ViewErrorStateBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ScaleTextView btnNetworkSetting;

  public final ScaleTextView btnRetry;

  public final AppCompatImageView img;

  public final UIText tv;

  private ViewErrorStateBinding(LinearLayout rootView, ScaleTextView btnNetworkSetting,
      ScaleTextView btnRetry, AppCompatImageView img, UIText tv) {
    this.rootView = rootView;
    this.btnNetworkSetting = btnNetworkSetting;
    this.btnRetry = btnRetry;
    this.img = img;
    this.tv = tv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewErrorStateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewErrorStateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the binding, not the inflater, decides whether to add
    // the root. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_error_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewErrorStateBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, with btn_network_setting first. If both buttons are missing,
    // only btn_network_setting is reported, because the block exits at the first null.
    missingId: {
      id = R.id.btn_network_setting;
      ScaleTextView btnNetworkSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnNetworkSetting == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      ScaleTextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.tv;
      UIText tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even after all four
      // children were found.
      return new ViewErrorStateBinding((LinearLayout) rootView, btnNetworkSetting, btnRetry, img,
          tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
