/*
 * Turns the layer_select_options_speed layout into typed, non-null view fields. The inflate
 * overloads build the view tree unattached, add it to a parent only when asked, and then call
 * bind. bind looks up the list, side container and shadow by id, and it either returns a filled
 * binding or throws, naming the first id it could not find.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.view.TvRecyclerView;

import xyz.doikki.videocontroller.R;

public final class LayerSelectOptionsSpeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TvRecyclerView optionsListView;

  @NonNull
  public final LinearLayout rootSideView;

  @NonNull
  public final FrameLayout shadowBg;

  private LayerSelectOptionsSpeedBinding(@NonNull FrameLayout rootView,
      @NonNull TvRecyclerView optionsListView, @NonNull LinearLayout rootSideView,
      @NonNull FrameLayout shadowBg) {
    this.rootView = rootView;
    this.optionsListView = optionsListView;
    this.rootSideView = rootSideView;
    this.shadowBg = shadowBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerSelectOptionsSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout attributes on the root element are not turned into LayoutParams,
    // so the caller decides them when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerSelectOptionsSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching LayoutParams, and attaching happens
    // separately below. Passing attachToParent true with a null parent therefore throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layer_select_options_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerSelectOptionsSpeedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id into id before the lookup, so a break leaves id on the view that was
    // missing. For example, if only shadow_bg is absent, the message names shadow_bg.
    missingId: {
      id = R.id.options_list_view;
      TvRecyclerView optionsListView = ViewBindings.findChildViewById(rootView, id);
      if (optionsListView == null) {
        break missingId;
      }

      id = R.id.root_side_view;
      LinearLayout rootSideView = ViewBindings.findChildViewById(rootView, id);
      if (rootSideView == null) {
        break missingId;
      }

      id = R.id.shadow_bg;
      FrameLayout shadowBg = ViewBindings.findChildViewById(rootView, id);
      if (shadowBg == null) {
        break missingId;
      }

      return new LayerSelectOptionsSpeedBinding((FrameLayout) rootView, optionsListView,
          rootSideView, shadowBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
