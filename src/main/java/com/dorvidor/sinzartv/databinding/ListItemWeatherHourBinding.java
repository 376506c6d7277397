/*
 * Inflates or binds the hourly weather list item and exposes its icon, temperature text and UIText
 * text view on a LinearLayout root. Both inflate overloads hand the new view to bind, which finds
 * the three children in order under the root. It builds the holder once all three exist, and
 * otherwise throws with the first missing id's resource name.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class ListItemWeatherHourBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconIv;

  @NonNull
  public final AppCompatTextView tempTv;

  @NonNull
  public final UIText textTv;

  private ListItemWeatherHourBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView iconIv, @NonNull AppCompatTextView tempTv,
      @NonNull UIText textTv) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.tempTv = tempTv;
    this.textTv = textTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWeatherHourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWeatherHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView. With a parent and attach false,
    // only layout params are taken from that parent.
    View root = inflater.inflate(R.layout.list_item_weather_hour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWeatherHourBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // icon_iv, temp_tv and text_tv are checked in that order. For example, if only text_tv is
    // absent, the first two lookups succeed and the error names text_tv.
    missingId: {
      id = R.id.icon_iv;
      AppCompatImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.temp_tv;
      AppCompatTextView tempTv = ViewBindings.findChildViewById(rootView, id);
      if (tempTv == null) {
        break missingId;
      }

      id = R.id.text_tv;
      UIText textTv = ViewBindings.findChildViewById(rootView, id);
      if (textTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout passes every lookup but still throws ClassCastException
      // at this cast.
      return new ListItemWeatherHourBinding((LinearLayout) rootView, iconIv, tempTv, textTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
