/*
 * Binds the channel_info_layout layout: a FrameLayout root holding two UIText labels and a
 * LinearLayoutCompat container. Both inflate overloads pass the inflated root to bind, which finds
 * the three children by id. The vodViewRoot field is the root itself rather than a child, so it
 * and getRoot return the same object.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class ChannelInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText nameLabel;

  @NonNull
  public final UIText titleLabel;

  @NonNull
  public final LinearLayoutCompat topContainer;

  @NonNull
  public final FrameLayout vodViewRoot;

  private ChannelInfoLayoutBinding(@NonNull FrameLayout rootView, @NonNull UIText nameLabel,
      @NonNull UIText titleLabel, @NonNull LinearLayoutCompat topContainer,
      @NonNull FrameLayout vodViewRoot) {
    this.rootView = rootView;
    this.nameLabel = nameLabel;
    this.titleLabel = titleLabel;
    this.topContainer = topContainer;
    this.vodViewRoot = vodViewRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the view is only added below when attachToParent is true; that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.channel_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelInfoLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups run name_label, title_label, top_container in that order; if title_label is absent,
    // id is R.id.title_label at the break and top_container is never searched.
    missingId: {
      id = R.id.name_label;
      UIText nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.title_label;
      UIText titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayoutCompat topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // No lookup is needed because the root is this view, so this step cannot reach the
      // missing-view path; a non-FrameLayout root throws ClassCastException here.
      FrameLayout vodViewRoot = (FrameLayout) rootView;

      return new ChannelInfoLayoutBinding((FrameLayout) rootView, nameLabel, titleLabel,
          topContainer, vodViewRoot);
    }
    // Only reached through a break from one of the three child lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
