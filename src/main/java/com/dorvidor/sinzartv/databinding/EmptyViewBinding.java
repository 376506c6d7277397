/*
 * Binds the empty_view layout, a LinearLayout root containing one UIText. bind requires that
 * child, found under empty_tv, and otherwise throws a NullPointerException naming it. The root
 * itself is stored twice, as rootView and as emptyView.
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
import com.dorvidor.widget.UIText;

public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UIText emptyTv;

  @NonNull
  public final LinearLayout emptyView;

  private EmptyViewBinding(@NonNull LinearLayout rootView, @NonNull UIText emptyTv,
      @NonNull LinearLayout emptyView) {
    this.rootView = rootView;
    this.emptyTv = emptyTv;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent only on request, so bind always receives the inflated
    // LinearLayout. Requesting it with a null parent fails at addView.
    View root = inflater.inflate(R.layout.empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.empty_tv;
      UIText emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      // Reached only once emptyTv is found. The root cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      LinearLayout emptyView = (LinearLayout) rootView;

      return new EmptyViewBinding((LinearLayout) rootView, emptyTv, emptyView);
    }
    // With empty_tv absent, id is R.id.empty_tv and the message ends with its resource name, of
    // the form package:id/empty_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
