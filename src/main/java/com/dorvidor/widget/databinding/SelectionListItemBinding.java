/*
 * Gives typed access to the selection_list_item layout: a ScaleLinearLayout root with two
 * AppCompatImageView views, icon and icon2, and two UIText views, summary and text. Both inflate
 * overloads end in bind, which finds all four children before building the object, so every field
 * is non-null.
 */
package com.dorvidor.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;

public final class SelectionListItemBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView icon2;

  @NonNull
  public final UIText summary;

  @NonNull
  public final UIText text;

  private SelectionListItemBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView icon2,
      @NonNull UIText summary, @NonNull UIText text) {
    this.rootView = rootView;
    this.icon = icon;
    this.icon2 = icon2;
    this.summary = summary;
    this.text = text;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only lends the layout params. When attachToParent is true the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.selection_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectionListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon, icon2, summary, text. The first to return null breaks out with id left at
    // that resource, which the exception names.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon2;
      AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.summary;
      UIText summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.text;
      UIText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // A root that is not a ScaleLinearLayout throws ClassCastException here even if every child
      // was found.
      return new SelectionListItemBinding((ScaleLinearLayout) rootView, icon, icon2, summary, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
