/*
 * Gives typed access to the dialog_rating_info layout: a LinearLayout root with a LinearLayout
 * contentLny, a ScrollView contentScroll, a ContentLoadingProgressBar loadingProgressBar and a
 * ScaleTextView okBtn. Both inflate overloads end in bind, which can also wrap a view inflated
 * elsewhere. bind finds all four children before building the object, so every field it sets is
 * non-null.
 */
package com.dorvidor.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.R;
import com.dorvidor.widget.ScaleTextView;

public final class DialogRatingInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLny;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressBar;

  @NonNull
  public final ScaleTextView okBtn;

  private DialogRatingInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLny, @NonNull ScrollView contentScroll,
      @NonNull ContentLoadingProgressBar loadingProgressBar, @NonNull ScaleTextView okBtn) {
    this.rootView = rootView;
    this.contentLny = contentLny;
    this.contentScroll = contentScroll;
    this.loadingProgressBar = loadingProgressBar;
    this.okBtn = okBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the layout params come from it. Attaching is done by hand below,
    // and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_rating_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order contentLny, contentScroll, loadingProgressBar, okBtn. The first one
    // to return null breaks out with id still set to it, and the thrown message names that
    // resource.
    missingId: {
      id = R.id.contentLny;
      LinearLayout contentLny = ViewBindings.findChildViewById(rootView, id);
      if (contentLny == null) {
        break missingId;
      }

      id = R.id.contentScroll;
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ContentLoadingProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.okBtn;
      ScaleTextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a LinearLayout, even when all
      // four children were found.
      return new DialogRatingInfoBinding((LinearLayout) rootView, contentLny, contentScroll,
          loadingProgressBar, okBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
