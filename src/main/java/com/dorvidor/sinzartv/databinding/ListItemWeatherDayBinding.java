/*
 * Inflates or binds the daily weather list item and exposes its icon, temperature container,
 * maximum and minimum temperature texts and a UIText text view on a LinearLayout root. Both
 * inflate overloads end in bind, which resolves the five children under the root in a fixed order.
 * It returns the holder only if every child is found. The first absent child ends the search and
 * is reported by resource name in a NullPointerException.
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

public final class ListItemWeatherDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconIv;

  @NonNull
  public final LinearLayout tempContainer;

  @NonNull
  public final AppCompatTextView tempMaxTv;

  @NonNull
  public final AppCompatTextView tempMinTv;

  @NonNull
  public final UIText textTv;

  private ListItemWeatherDayBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView iconIv, @NonNull LinearLayout tempContainer,
      @NonNull AppCompatTextView tempMaxTv, @NonNull AppCompatTextView tempMinTv,
      @NonNull UIText textTv) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.tempContainer = tempContainer;
    this.tempMaxTv = tempMaxTv;
    this.tempMinTv = tempMinTv;
    this.textTv = textTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWeatherDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWeatherDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the item layout params from that parent while keeping
    // the inflated LinearLayout as the returned root. attachToParent true then adds the item and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_weather_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWeatherDayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order of checks decides the error. If temp_container exists but temp_max_tv and
    // temp_min_tv are both absent, id holds temp_max_tv at the break and that name is reported.
    missingId: {
      id = R.id.icon_iv;
      AppCompatImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.temp_container;
      // tempContainer is found by its own id. The two temperature texts are still searched from
      // the root, not from inside this container.
      LinearLayout tempContainer = ViewBindings.findChildViewById(rootView, id);
      if (tempContainer == null) {
        break missingId;
      }

      id = R.id.temp_max_tv;
      AppCompatTextView tempMaxTv = ViewBindings.findChildViewById(rootView, id);
      if (tempMaxTv == null) {
        break missingId;
      }

      id = R.id.temp_min_tv;
      AppCompatTextView tempMinTv = ViewBindings.findChildViewById(rootView, id);
      if (tempMinTv == null) {
        break missingId;
      }

      id = R.id.text_tv;
      UIText textTv = ViewBindings.findChildViewById(rootView, id);
      if (textTv == null) {
        break missingId;
      }

      return new ListItemWeatherDayBinding((LinearLayout) rootView, iconIv, tempContainer,
          tempMaxTv, tempMinTv, textTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
