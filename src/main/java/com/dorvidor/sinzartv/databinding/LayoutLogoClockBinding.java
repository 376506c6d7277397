/*
 * Binds the layout_logo_clock resource: a RelativeLayout root holding a TextView, a TextClock and
 * a plain View, each reached by id. inflate creates the tree unattached, optionally adds it to a
 * parent, and hands it to bind, which fails on the first absent child.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;

public final class LayoutLogoClockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ivAppLogo;

  /**
   * The root itself under a second field name, identical to rootView.
   */
  @NonNull
  public final RelativeLayout logo;

  @NonNull
  public final TextClock tpTime;

  @NonNull
  public final View view;

  private LayoutLogoClockBinding(@NonNull RelativeLayout rootView, @NonNull TextView ivAppLogo,
      @NonNull RelativeLayout logo, @NonNull TextClock tpTime, @NonNull View view) {
    this.rootView = rootView;
    this.ivAppLogo = ivAppLogo;
    this.logo = logo;
    this.tpTime = tpTime;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLogoClockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLogoClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root, which bind then casts; parent
    // only provides layout params.
    View root = inflater.inflate(R.layout.layout_logo_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogoClockBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order iv_app_logo, tp_time, view, and id is set before each, so if tp_time
    // and view are both absent the exception names tp_time.
    missingId: {
      id = R.id.iv_app_logo;
      TextView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      // Cast, not lookup: a root that is not a RelativeLayout throws ClassCastException here,
      // after iv_app_logo has already been found.
      RelativeLayout logo = (RelativeLayout) rootView;

      id = R.id.tp_time;
      TextClock tpTime = ViewBindings.findChildViewById(rootView, id);
      if (tpTime == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new LayoutLogoClockBinding((RelativeLayout) rootView, ivAppLogo, logo, tpTime, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
