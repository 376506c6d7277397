/*
 * Wraps the poster_view_4_shortfilm layout, whose whole content is one SimpleDraweeView at the
 * root. bind does no child lookups: it casts the root and exposes it both through getRoot and
 * through the poster field. inflate creates the view and passes it to bind.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class PosterView4ShortfilmBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView rootView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final SimpleDraweeView poster;

  private PosterView4ShortfilmBinding(@NonNull SimpleDraweeView rootView,
      @NonNull SimpleDraweeView poster) {
    this.rootView = rootView;
    this.poster = poster;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static PosterView4ShortfilmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PosterView4ShortfilmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the SimpleDraweeView itself; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.poster_view_4_shortfilm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PosterView4ShortfilmBinding bind(@NonNull View rootView) {
    // Checked explicitly, because no lookup on rootView would otherwise fail on null before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a SimpleDraweeView.
    SimpleDraweeView poster = (SimpleDraweeView) rootView;

    return new PosterView4ShortfilmBinding((SimpleDraweeView) rootView, poster);
  }
}
