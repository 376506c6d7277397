/*
 * Wraps a view tree of the dorvidor_layout_require_movie_pay layout so callers reach its image and
 * UIText through typed fields instead of repeated lookups. Both inflate overloads end in bind,
 * which finds each required child by id. The binding only holds references to those views and
 * keeps no state of its own.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

/**
 * Holds the views of the dorvidor_layout_require_movie_pay layout; the root must be a FrameLayout or
 * bind fails with a ClassCastException.
 */
public final class DorvidorLayoutRequireMoviePayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final UIText text;

  private DorvidorLayoutRequireMoviePayBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView img, @NonNull UIText text) {
    this.rootView = rootView;
    this.img = img;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DorvidorLayoutRequireMoviePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DorvidorLayoutRequireMoviePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left false so the inflated root, not the parent, is returned; it is then added by hand
    // below.
    View root = inflater.inflate(R.layout.dorvidor_layout_require_movie_pay, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DorvidorLayoutRequireMoviePayBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id looked up last, so breaking out of this block lets the exception
    // below name the first missing view.
    missingId: {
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

      return new DorvidorLayoutRequireMoviePayBinding((FrameLayout) rootView, img, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
