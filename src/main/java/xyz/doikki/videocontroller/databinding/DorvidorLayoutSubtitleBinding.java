/*
 * Binds the dorvidor_layout_subtitle layout and exposes its FrameLayout root, a nested FrameLayout
 * and a LinearLayout as typed fields. inflate hands the new tree to bind, which resolves
 * bottomFloatViewContainer and then container, and throws on the first one absent.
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

import xyz.doikki.videocontroller.R;

/**
 * rootView and bottomFloatViewContainer are both FrameLayouts but are distinct views: getRoot
 * returns the outer one, and the field holds the nested one.
 */
public final class DorvidorLayoutSubtitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomFloatViewContainer;

  @NonNull
  public final LinearLayout container;

  private DorvidorLayoutSubtitleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomFloatViewContainer, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.bottomFloatViewContainer = bottomFloatViewContainer;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DorvidorLayoutSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DorvidorLayoutSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.dorvidor_layout_subtitle, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DorvidorLayoutSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the error path below can report which child was not
    // found.
    missingId: {
      id = R.id.bottomFloatViewContainer;
      FrameLayout bottomFloatViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomFloatViewContainer == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a FrameLayout.
      return new DorvidorLayoutSubtitleBinding((FrameLayout) rootView, bottomFloatViewContainer,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
