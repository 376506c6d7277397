/*
 * Exposes the tv_channel_require_vip_layout layout: a FrameLayout root with a content
 * LinearLayout, an image and a text label. inflate builds the tree and hands the root to bind.
 * bind resolves all three children by id and throws naming the first one not found.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class TvChannelRequireVipLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final UIText text;

  private TvChannelRequireVipLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatImageView img,
      @NonNull UIText text) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.img = img;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvChannelRequireVipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvChannelRequireVipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the FrameLayout is returned and bound. It is then added
    // to parent only on request, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.tv_channel_require_vip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvChannelRequireVipLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go content_layout, img, text, stopping at the first null. For example, if
    // content_layout exists but img does not, the message names R.id.img and text is never
    // searched.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.text;
      UIText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Every required child was found, and the root is cast to FrameLayout; a different root type
      // throws ClassCastException.
      return new TvChannelRequireVipLayoutBinding((FrameLayout) rootView, contentLayout, img,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
