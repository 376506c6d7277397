/*
 * Gives typed access to the tv_channel_simple_video_loading_view layout: a LinearLayoutCompat root
 * holding a LottieAnimationView and a text label. inflate builds the tree and passes it to bind.
 * bind requires both children and fails with the missing id rather than returning a partial
 * binding.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.LottieAnimationView;
import com.dorvidor.widget.UIText;

public final class TvChannelSimpleVideoLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final UIText loadingText;

  private TvChannelSimpleVideoLoadingViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LottieAnimationView loading, @NonNull UIText loadingText) {
    this.rootView = rootView;
    this.loading = loading;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TvChannelSimpleVideoLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvChannelSimpleVideoLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the root instead of parent. A non-null parent still
    // gives it layout params, and the manual addView then needs that parent.
    View root = inflater.inflate(R.layout.tv_channel_simple_video_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvChannelSimpleVideoLoadingViewBinding bind(@NonNull View rootView) {
    int id;
    // loading is looked up before loading_text, and id always reflects the current lookup. So a
    // layout missing the animation reports R.id.loading even if the text is also absent.
    missingId: {
      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_text;
      UIText loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat, or a ClassCastException is thrown.
      return new TvChannelSimpleVideoLoadingViewBinding((LinearLayoutCompat) rootView, loading,
          loadingText);
    }
    // Reached only by a break, when id holds the failing lookup; its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
