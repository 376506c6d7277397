/*
 * Exposes the tab_scroll_slider_lyt layout: a MainRecHorizontalScrollView root holding a
 * LinearLayout named box. inflate builds the tree and bind requires box to exist. The root is
 * available both as getRoot and as scrollView.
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
import com.dorvidor.widget.MainRecHorizontalScrollView;

public final class TabScrollSliderLytBinding implements ViewBinding {
  @NonNull
  private final MainRecHorizontalScrollView rootView;

  @NonNull
  public final LinearLayout box;

  @NonNull
  public final MainRecHorizontalScrollView scrollView;

  private TabScrollSliderLytBinding(@NonNull MainRecHorizontalScrollView rootView,
      @NonNull LinearLayout box, @NonNull MainRecHorizontalScrollView scrollView) {
    this.rootView = rootView;
    this.box = box;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public MainRecHorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabScrollSliderLytBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabScrollSliderLytBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the scroll view root is returned rather than parent.
    // addView runs only on request and then needs parent.
    View root = inflater.inflate(R.layout.tab_scroll_slider_lyt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabScrollSliderLytBinding bind(@NonNull View rootView) {
    int id;
    // box is the only required lookup. If it is missing, id still holds R.id.box and the exception
    // names it.
    missingId: {
      id = R.id.box;
      LinearLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      // scrollView is the root cast again, not a separate child, so it and getRoot refer to one
      // object. A root that is not a MainRecHorizontalScrollView throws ClassCastException.
      MainRecHorizontalScrollView scrollView = (MainRecHorizontalScrollView) rootView;

      return new TabScrollSliderLytBinding((MainRecHorizontalScrollView) rootView, box, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
