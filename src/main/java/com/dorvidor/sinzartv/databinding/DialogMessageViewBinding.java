/*
 * Gives typed, non-null access to the two UIText children of the dialog_message_view layout, under
 * a FrameLayout root. inflate builds the tree, optionally adds it to the parent, and hands it to
 * bind. bind resolves content_tv then title_tv and builds the binding only when both exist.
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

public final class DialogMessageViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText contentTv;

  @NonNull
  public final UIText titleTv;

  /**
   * Both parameters are UIText, so swapping the two arguments in bind would compile yet bind
   * titleTv to the content_tv view. Keep the order matched to bind's call.
   */
  private DialogMessageViewBinding(@NonNull FrameLayout rootView, @NonNull UIText contentTv,
      @NonNull UIText titleTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // If content_tv is absent the block is left at once, id stays R.id.content_tv, and title_tv is
    // never searched.
    missingId: {
      id = R.id.content_tv;
      UIText contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new DialogMessageViewBinding((FrameLayout) rootView, contentTv, titleTv);
    }
    // Builds the full resource name of the failed ID, for example
    // "com.dorvidor.sinzartv:id/title_tv", for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
