/*
 * Wraps the VTT preview item layout, which holds a preview image and a selection border view. Its
 * inflate and bind methods work like those of the other bindings: inflate, attach if asked, then
 * resolve each required child by id or throw.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.doikki.videocontroller.R;

public final class ListItemVttImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView vttPreviewImage;

  @NonNull
  public final View vttSelectBorder;

  private ListItemVttImageBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView vttPreviewImage, @NonNull View vttSelectBorder) {
    this.rootView = rootView;
    this.vttPreviewImage = vttPreviewImage;
    this.vttSelectBorder = vttSelectBorder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVttImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVttImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned view is always the item's FrameLayout root. The
    // manual addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.list_item_vtt_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVttImageBinding bind(@NonNull View rootView) {
    int id;
    // The image is resolved first, then the border. If either is absent, id holds that one's
    // resource id when the block is left.
    missingId: {
      id = R.id.vtt_preview_image;
      AppCompatImageView vttPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (vttPreviewImage == null) {
        break missingId;
      }

      id = R.id.vtt_select_border;
      View vttSelectBorder = ViewBindings.findChildViewById(rootView, id);
      if (vttSelectBorder == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other root type throws ClassCastException here.
      return new ListItemVttImageBinding((FrameLayout) rootView, vttPreviewImage, vttSelectBorder);
    }
    // getResourceName turns the failed id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
