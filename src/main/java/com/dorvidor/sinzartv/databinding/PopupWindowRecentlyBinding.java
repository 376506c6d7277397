/*
 * Binds the recently popup layout: a ConstraintLayout root with an arrow image, a loading
 * ProgressBar, a TvRecyclerView and a RoundFrameLayout. inflate builds the tree and passes its
 * root to bind, which resolves the four children in a fixed order. bind either returns them
 * together or throws for the first missing id. All fields are final and assigned once in the
 * constructor.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.kproduce.roundcorners.RoundFrameLayout;

public final class PopupWindowRecentlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowIv;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TvRecyclerView recyclerview;

  @NonNull
  public final RoundFrameLayout startLayout;

  private PopupWindowRecentlyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowIv, @NonNull ProgressBar loading,
      @NonNull TvRecyclerView recyclerview, @NonNull RoundFrameLayout startLayout) {
    this.rootView = rootView;
    this.arrowIv = arrowIv;
    this.loading = loading;
    this.recyclerview = recyclerview;
    this.startLayout = startLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowRecentlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowRecentlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the ConstraintLayout root rather than parent.
    // Attaching is then a separate step that requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_window_recently, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowRecentlyBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress; after a break it is the one turned into the error
    // message.
    int id;
    missingId: {
      // The order is arrow_iv, loading, recyclerview, startLayout. If only startLayout is absent,
      // three lookups succeed and the fourth breaks with id set to startLayout.
      id = R.id.arrow_iv;
      AppCompatImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowIv == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      TvRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.startLayout;
      RoundFrameLayout startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      return new PopupWindowRecentlyBinding((ConstraintLayout) rootView, arrowIv, loading,
          recyclerview, startLayout);
    }
    // getResourceName gives the full package:id/name form of the id, which is appended to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
