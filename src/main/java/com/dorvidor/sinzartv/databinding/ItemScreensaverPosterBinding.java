/*
 * Binds item_screensaver_poster, a ScaleLinearLayout tile with a poster image, a title, a meta
 * line and a selection marker image. Inflation hands the new root to bind, which resolves the four
 * children by ID, stops at the first one not found and throws with its resource name. When every
 * lookup succeeds, the root is cast and stored. All fields are final, so a binding always points
 * at one inflated tile.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.UIText2;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemScreensaverPosterBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final SimpleDraweeView posterImage;

  @NonNull
  public final UIText posterMeta;

  @NonNull
  public final AppCompatImageView posterSelected;

  @NonNull
  public final UIText2 posterTitle;

  private ItemScreensaverPosterBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull SimpleDraweeView posterImage, @NonNull UIText posterMeta,
      @NonNull AppCompatImageView posterSelected, @NonNull UIText2 posterTitle) {
    this.rootView = rootView;
    this.posterImage = posterImage;
    this.posterMeta = posterMeta;
    this.posterSelected = posterSelected;
    this.posterTitle = posterTitle;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScreensaverPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScreensaverPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent. Because the inflater is told not to
    // attach, the return value is always the tile root.
    View root = inflater.inflate(R.layout.item_screensaver_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScreensaverPosterBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a break leaves this block, id names exactly
    // the child that returned null.
    missingId: {
      id = R.id.poster_image;
      SimpleDraweeView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.poster_meta;
      UIText posterMeta = ViewBindings.findChildViewById(rootView, id);
      if (posterMeta == null) {
        break missingId;
      }

      // The selection marker is looked up like the other views and is just as mandatory.
      id = R.id.poster_selected;
      AppCompatImageView posterSelected = ViewBindings.findChildViewById(rootView, id);
      if (posterSelected == null) {
        break missingId;
      }

      id = R.id.poster_title;
      UIText2 posterTitle = ViewBindings.findChildViewById(rootView, id);
      if (posterTitle == null) {
        break missingId;
      }

      // The root cast comes last, after all four children were found.
      return new ItemScreensaverPosterBinding((ScaleLinearLayout) rootView, posterImage, posterMeta,
          posterSelected, posterTitle);
    }
    // For example, a missing poster_meta yields a message ending in that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
