/*
 * Holds typed references to the radio button and text label of the setting_radio_list_item layout,
 * so callers skip repeated id lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind resolves each required child by id and fails fast if one is absent. bind also
 * works on a root inflated elsewhere.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class SettingRadioListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatRadioButton radio;

  @NonNull
  public final UIText text;

  private SettingRadioListItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatRadioButton radio, @NonNull UIText text) {
    this.rootView = rootView;
    this.radio = radio;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingRadioListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingRadioListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, so the inflater returns the new root, not the parent. A
    // non-null parent still gives the root matching layout params. Attaching is done by hand on
    // the next lines, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.setting_radio_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingRadioListItemBinding bind(@NonNull View rootView) {
    // id holds the lookup being tried, so after a break it names the view that failed. The radio
    // is checked before the text, so a layout missing both reports R.id.radio.
    int id;
    missingId: {
      id = R.id.radio;
      AppCompatRadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.text;
      UIText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat; any other root type throws ClassCastException at
      // this cast.
      return new SettingRadioListItemBinding((LinearLayoutCompat) rootView, radio, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
