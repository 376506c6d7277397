/*
 * Binds the caster avatar layout, whose whole tree is a single ShapeableImageView. Binding
 * therefore needs no child lookup, and img and getRoot return the same view.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import xyz.doikki.videocontroller.R;

public final class LiveCasterAvatarBinding implements ViewBinding {
  @NonNull
  private final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView img;

  private LiveCasterAvatarBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCasterAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveCasterAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_caster_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCasterAvatarBinding bind(@NonNull View rootView) {
    // There is no child lookup that would reach a null root first, so the explicit check makes a
    // null argument fail with a clear message instead of inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The image field is the root itself, so img and rootView always refer to one object.
    ShapeableImageView img = (ShapeableImageView) rootView;

    return new LiveCasterAvatarBinding((ShapeableImageView) rootView, img);
  }
}
