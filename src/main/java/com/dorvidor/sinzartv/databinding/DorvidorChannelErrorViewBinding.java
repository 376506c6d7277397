/*
 * Binds the dorvidor_channel_error_view layout, whose root is a lone SimpleDraweeView with no
 * children to look up. Both inflate overloads inflate the layout and pass its root to bind. bind
 * rejects null, casts the root and stores that one object as both rootView and img.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class DorvidorChannelErrorViewBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView rootView;

  /**
   * Same object as rootView, because bind passes the one cast root for both arguments.
   */
  @NonNull
  public final SimpleDraweeView img;

  private DorvidorChannelErrorViewBinding(@NonNull SimpleDraweeView rootView,
      @NonNull SimpleDraweeView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static DorvidorChannelErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DorvidorChannelErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachment is left off, so the parent can supply layout params
    // while inflate still returns the new root rather than the parent. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dorvidor_channel_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DorvidorChannelErrorViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a SimpleDraweeView.
    SimpleDraweeView img = (SimpleDraweeView) rootView;

    return new DorvidorChannelErrorViewBinding((SimpleDraweeView) rootView, img);
  }
}
