/*
 * Holds typed references to the views of the movie_wide_item layout. Both inflate overloads create
 * the view tree and hand its root to bind. bind looks up eight child views by id in a fixed order,
 * then either builds the binding or throws naming the first id it could not find. The fields are
 * final and are set once, by bind, through the private constructor.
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
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.SimpleDraweeViewWithLabel2;
import com.dorvidor.widget.UIText;

public final class MovieWideItemBinding implements ViewBinding {
  /**
   * This is also what getRoot returns. bind casts the root to ConstraintLayout, so any other root
   * type fails with ClassCastException once all lookups have succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScaleLinearLayout container;

  @NonNull
  public final UIText desc;

  @NonNull
  public final SimpleDraweeViewWithLabel2 img;

  @NonNull
  public final UIText name;

  @NonNull
  public final UIText nowetKisim;

  @NonNull
  public final UIText rate;

  @NonNull
  public final UIText score;

  @NonNull
  public final UIText tags;

  private MovieWideItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScaleLinearLayout container, @NonNull UIText desc,
      @NonNull SimpleDraweeViewWithLabel2 img, @NonNull UIText name,
      @NonNull UIText nowetKisim, @NonNull UIText rate, @NonNull UIText score,
      @NonNull UIText tags) {
    this.rootView = rootView;
    this.container = container;
    this.desc = desc;
    this.img = img;
    this.name = name;
    this.nowetKisim = nowetKisim;
    this.rate = rate;
    this.score = score;
    this.tags = tags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieWideItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from any parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieWideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the view returned here is always the layout
    // root, which is what bind needs. The parent, if given, still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.movie_wide_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieWideItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      ScaleLinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.desc;
      UIText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.img;
      SimpleDraweeViewWithLabel2 img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.name;
      UIText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nowet_kisim;
      UIText nowetKisim = ViewBindings.findChildViewById(rootView, id);
      if (nowetKisim == null) {
        break missingId;
      }

      id = R.id.rate;
      UIText rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.score;
      UIText score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.tags;
      UIText tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      return new MovieWideItemBinding((ConstraintLayout) rootView, container, desc, img, name,
          nowetKisim, rate, score, tags);
    }
    // id still holds the id whose lookup failed. For example, if container and desc are found but
    // img is not, the message ends with the resource name of R.id.img, in package:id/img form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
