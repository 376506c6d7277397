/*
 * Holds the views of the loading layout, a FrameLayout root with one LoadingBarView. inflate
 * builds the layout, attaches it to a parent if asked, and hands it to bind, which looks up the
 * loading bar by id and throws if it is absent.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videocontroller.component.LoadingBarView;

public final class DorvidorLayoutLoadingViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingBarView loadingBar;

  private DorvidorLayoutLoadingViewBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingBarView loadingBar) {
    this.rootView = rootView;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DorvidorLayoutLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DorvidorLayoutLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the parent only supplies layout params; attaching is
    // done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dorvidor_layout_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DorvidorLayoutLoadingViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, with its id left in "id".
    int id;
    missingId: {
      id = R.id.loading_bar;
      LoadingBarView loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout, which holds for views from inflate.
      return new DorvidorLayoutLoadingViewBinding((FrameLayout) rootView, loadingBar);
    }
    // getResourceName turns the numeric id into its resource name so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
