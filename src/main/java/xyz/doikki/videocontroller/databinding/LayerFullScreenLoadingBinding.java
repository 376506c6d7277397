/*
 * Binds the layer_full_screen_loading layout. inflate builds the tree and passes its root to bind,
 * which finds six child views by id and hands them, with the root, to the private constructor.
 * Every field of a returned instance is a non-null view from that one tree. A missing id produces
 * an exception instead of an instance.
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

import com.raltezo.subtitle.widget.MySubtitleTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.component.LoadingBarView;

public final class LayerFullScreenLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView bgSdv;

  @NonNull
  public final LoadingBarView loadingBar;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final MySubtitleTextView loadingTv;

  @NonNull
  public final MySubtitleTextView recentPlayTv;

  /**
   * Typed as a plain View here, while the other layer bindings type shadow_bg as FrameLayout; each
   * binding follows the element used in its own layout.
   */
  @NonNull
  public final View shadowBg;

  private LayerFullScreenLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView bgSdv, @NonNull LoadingBarView loadingBar,
      @NonNull LinearLayout loadingContainer, @NonNull MySubtitleTextView loadingTv,
      @NonNull MySubtitleTextView recentPlayTv, @NonNull View shadowBg) {
    this.rootView = rootView;
    this.bgSdv = bgSdv;
    this.loadingBar = loadingBar;
    this.loadingContainer = loadingContainer;
    this.loadingTv = loadingTv;
    this.recentPlayTv = recentPlayTv;
    this.shadowBg = shadowBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerFullScreenLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerFullScreenLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams for the root here; any attaching happens below, so the
    // root is added at most once.
    View root = inflater.inflate(R.layout.layer_full_screen_loading, parent, false);
    // A true flag needs a non-null parent, which the one-argument overload never supplies.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerFullScreenLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Stops at the first missing id in the listed order and leaves it in id for the message: if
    // loading_bar is absent, loading_container and the four later ids are never looked up.
    missingId: {
      id = R.id.bg_sdv;
      SimpleDraweeView bgSdv = ViewBindings.findChildViewById(rootView, id);
      if (bgSdv == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      LoadingBarView loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.loading_container;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.loading_tv;
      MySubtitleTextView loadingTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingTv == null) {
        break missingId;
      }

      id = R.id.recent_play_tv;
      MySubtitleTextView recentPlayTv = ViewBindings.findChildViewById(rootView, id);
      if (recentPlayTv == null) {
        break missingId;
      }

      id = R.id.shadow_bg;
      View shadowBg = ViewBindings.findChildViewById(rootView, id);
      if (shadowBg == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; the cast is checked only after all six children are
      // found.
      return new LayerFullScreenLoadingBinding((FrameLayout) rootView, bgSdv, loadingBar,
          loadingContainer, loadingTv, recentPlayTv, shadowBg);
    }
    // Reports the resource name of the first absent view rather than its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
