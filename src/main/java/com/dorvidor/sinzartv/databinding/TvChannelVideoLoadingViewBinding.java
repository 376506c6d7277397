/*
 * Exposes the tv_channel_video_loading_view layout: a LinearLayoutCompat root with a LinearLayout
 * animation container and a loading label. inflate creates the tree and bind looks up both
 * children. If either is absent, bind throws with its resource name.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class TvChannelVideoLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout animContainer;

  @NonNull
  public final UIText loadingText;

  private TvChannelVideoLoadingViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout animContainer, @NonNull UIText loadingText) {
    this.rootView = rootView;
    this.animContainer = animContainer;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TvChannelVideoLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvChannelVideoLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the unattached root so it can be bound directly. addView runs only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.tv_channel_video_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvChannelVideoLoadingViewBinding bind(@NonNull View rootView) {
    int id;
    // anim_container is checked first, then loading_text. The first null breaks out with id set to
    // that lookup, e.g. a missing label reports R.id.loading_text.
    missingId: {
      id = R.id.anim_container;
      LinearLayout animContainer = ViewBindings.findChildViewById(rootView, id);
      if (animContainer == null) {
        break missingId;
      }

      id = R.id.loading_text;
      UIText loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // Both children were found, and the root is cast to LinearLayoutCompat; a root of another
      // type throws ClassCastException.
      return new TvChannelVideoLoadingViewBinding((LinearLayoutCompat) rootView, animContainer,
          loadingText);
    }
    // The failing id is turned into its resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
