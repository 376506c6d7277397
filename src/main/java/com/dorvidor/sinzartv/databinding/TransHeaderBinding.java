/*
 * Gives typed access to the views of the trans_header layout, under a ConstraintLayout root. The
 * views are a MyTransRemoteView, a RoundImageView, a UIText and a plain View. inflate builds the
 * tree and hands it to bind. bind looks up the four children in a fixed order and throws naming
 * the first id it cannot find; otherwise it builds the holder that the public fields and getRoot
 * expose.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.MyTransRemoteView;
import com.dorvidor.widget.UIText;
import com.kproduce.roundcorners.RoundImageView;

public final class TransHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyTransRemoteView remoteView;

  @NonNull
  public final RoundImageView roundImageView;

  @NonNull
  public final UIText titleiTv;

  /**
   * Typed only as View, so any class with this id passes the lookup.
   */
  @NonNull
  public final View view5;

  /**
   * Private, so instances exist only after bind has found all four children.
   */
  private TransHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyTransRemoteView remoteView, @NonNull RoundImageView roundImageView,
      @NonNull UIText titleiTv, @NonNull View view5) {
    this.rootView = rootView;
    this.remoteView = remoteView;
    this.roundImageView = roundImageView;
    this.titleiTv = titleiTv;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the ConstraintLayout root and not the parent; parent must
    // be non-null for addView when attachToParent is true.
    View root = inflater.inflate(R.layout.trans_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding that view's id. The order is remoteView,
    // roundImageView, titleiTv, view5, so if both remoteView and view5 are missing, the error
    // names remoteView.
    missingId: {
      id = R.id.remoteView;
      // The lookup result is cast to MyTransRemoteView, so a view with this id but another class
      // throws ClassCastException rather than being treated as missing.
      MyTransRemoteView remoteView = ViewBindings.findChildViewById(rootView, id);
      if (remoteView == null) {
        break missingId;
      }

      id = R.id.roundImageView;
      RoundImageView roundImageView = ViewBindings.findChildViewById(rootView, id);
      if (roundImageView == null) {
        break missingId;
      }

      id = R.id.titleiTv;
      UIText titleiTv = ViewBindings.findChildViewById(rootView, id);
      if (titleiTv == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new TransHeaderBinding((ConstraintLayout) rootView, remoteView, roundImageView,
          titleiTv, view5);
    }
    // Resolves the id to its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
