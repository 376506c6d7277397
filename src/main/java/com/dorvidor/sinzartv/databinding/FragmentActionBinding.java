/*
 * Binds the fragment_action layout, a LinearLayout root with an AppCompatImageView icon and three
 * UIText labels named for top, center and bottom. inflate creates the tree and calls bind. bind
 * finds the four children by id and throws on the first missing one, so a returned binding has
 * every field set.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class FragmentActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UIText bottomTv;

  @NonNull
  public final UIText centerTv;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final UIText topTv;

  private FragmentActionBinding(@NonNull LinearLayout rootView, @NonNull UIText bottomTv,
      @NonNull UIText centerTv, @NonNull AppCompatImageView icon, @NonNull UIText topTv) {
    this.rootView = rootView;
    this.bottomTv = bottomTv;
    this.centerTv = centerTv;
    this.icon = icon;
    this.topTv = topTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets inflate return the new LinearLayout for bind.
    // attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    // Lookups run bottomTv, centerTv, icon, topTv. If centerTv and icon are both absent, only
    // centerTv is reported.
    missingId: {
      id = R.id.bottomTv;
      UIText bottomTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomTv == null) {
        break missingId;
      }

      id = R.id.centerTv;
      UIText centerTv = ViewBindings.findChildViewById(rootView, id);
      if (centerTv == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.topTv;
      UIText topTv = ViewBindings.findChildViewById(rootView, id);
      if (topTv == null) {
        break missingId;
      }

      // The root is cast last. A root that is not a LinearLayout throws ClassCastException after
      // all lookups have passed.
      return new FragmentActionBinding((LinearLayout) rootView, bottomTv, centerTv, icon, topTv);
    }
    // With topTv missing, the three earlier lookups succeed and the message names
    // package:id/topTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
