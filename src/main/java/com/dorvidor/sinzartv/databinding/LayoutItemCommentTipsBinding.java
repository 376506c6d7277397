/*
 * Binds the layout_item_comment_tips resource, whose LinearLayoutCompat root holds a
 * LottieAnimationView from this app's widget package under the avatarIv id. inflate builds the
 * tree detached, adds it to the parent only on request, and passes it to bind.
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

public final class LayoutItemCommentTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LottieAnimationView avatarIv;

  /**
   * The same object as rootView, under a second name.
   */
  @NonNull
  public final LinearLayoutCompat commentItemTips;

  private LayoutItemCommentTipsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LottieAnimationView avatarIv, @NonNull LinearLayoutCompat commentItemTips) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.commentItemTips = commentItemTips;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemCommentTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemCommentTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the layout root as the returned view; a true attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_item_comment_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemCommentTipsBinding bind(@NonNull View rootView) {
    int id;
    // Only one child is required; if it is absent, id still holds R.id.avatarIv and the exception
    // names that resource.
    missingId: {
      id = R.id.avatarIv;
      LottieAnimationView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayoutCompat.
      LinearLayoutCompat commentItemTips = (LinearLayoutCompat) rootView;

      return new LayoutItemCommentTipsBinding((LinearLayoutCompat) rootView, avatarIv,
          commentItemTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
