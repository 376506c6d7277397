/*
 * Binds a settings list row: a LinearLayoutCompat root with UIText summary and title children.
 * inflate builds the row and passes its root to bind, which finds summary and then title by id.
 * bind returns both with the root, or throws naming the first one missing.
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

public final class SettingNameListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final UIText summary;

  @NonNull
  public final UIText title;

  private SettingNameListItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull UIText summary, @NonNull UIText title) {
    this.rootView = rootView;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingNameListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingNameListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row root comes back for bind. Attaching happens by hand and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.setting_name_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingNameListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // summary is looked up first, so a row lacking both views reports summary. title is only
      // searched once summary has been found.
      id = R.id.summary;
      UIText summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      UIText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SettingNameListItemBinding((LinearLayoutCompat) rootView, summary, title);
    }
    // Reached only by a break, when id holds the failing lookup and its resource name completes
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
