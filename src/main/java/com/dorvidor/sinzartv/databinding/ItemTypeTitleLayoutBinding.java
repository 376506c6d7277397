/*
 * Binds item_type_title_layout, a FrameLayout root with two UIText children, moreTv and titleTv.
 * Calls go through inflate and then bind, or straight to bind with an existing view. bind resolves
 * moreTv first, then titleTv, and builds the holder only when both exist.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class ItemTypeTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText moreTv;

  @NonNull
  public final UIText titleTv;

  private ItemTypeTitleLayoutBinding(@NonNull FrameLayout rootView, @NonNull UIText moreTv,
      @NonNull UIText titleTv) {
    this.rootView = rootView;
    this.moreTv = moreTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; attachment, if requested, happens through addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_type_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeTitleLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each miss stores its id and breaks out, so the rest of the block, including the return, is
      // skipped.
      UIText moreTv = ViewBindings.findChildViewById(rootView, R.id.moreTv);
      if (moreTv == null) {
        id = R.id.moreTv;
        break missingId;
      }

      UIText titleTv = ViewBindings.findChildViewById(rootView, R.id.titleTv);
      if (titleTv == null) {
        id = R.id.titleTv;
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a FrameLayout.
      return new ItemTypeTitleLayoutBinding((FrameLayout) rootView, moreTv, titleTv);
    }
    // For example, a missing titleTv gives a NullPointerException whose message ends with the
    // resource name for titleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
