/*
 * Binds the activity_weather_location layout: a loading indicator, a UIText and a TvRecyclerView
 * under a LinearLayout root. inflate builds the tree and passes it to bind. bind looks up the
 * three children in order and throws on the first one absent, so a returned instance always has
 * every field set.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.UIText;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityWeatherLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final TvRecyclerView recyclerView;

  /**
   * Private; bind calls it only after all three lookups have succeeded.
   */
  private ActivityWeatherLocationBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressIndicator loading, @NonNull UIText nameTv,
      @NonNull TvRecyclerView recyclerView) {
    this.rootView = rootView;
    this.loading = loading;
    this.nameTv = nameTv;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeatherLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens in the next step, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_weather_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeatherLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so a break out of this block leaves it holding the ID of
    // the view that was not found.
    missingId: {
      id = R.id.loading;
      CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      TvRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the tree's root is not a LinearLayout.
      return new ActivityWeatherLocationBinding((LinearLayout) rootView, loading, nameTv,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name from the line above, not the raw integer ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
