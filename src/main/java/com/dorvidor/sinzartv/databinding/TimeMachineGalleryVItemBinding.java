/*
 * Gives typed access to the time_machine_gallery_v_item layout: a FrameLayout root with an image
 * and a name label inside it. inflate builds the tree and passes it to bind. bind requires img and
 * name_tv and throws naming whichever is missing first. The root is also exposed as
 * timeMachineGalleryItem.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class TimeMachineGalleryVItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView img;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final FrameLayout timeMachineGalleryItem;

  private TimeMachineGalleryVItemBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView img, @NonNull UIText nameTv,
      @NonNull FrameLayout timeMachineGalleryItem) {
    this.rootView = rootView;
    this.img = img;
    this.nameTv = nameTv;
    this.timeMachineGalleryItem = timeMachineGalleryItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeMachineGalleryVItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeMachineGalleryVItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the FrameLayout is what gets bound. It is added
    // to parent only on request, with a non-null parent required then.
    View root = inflater.inflate(R.layout.time_machine_gallery_v_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeMachineGalleryVItemBinding bind(@NonNull View rootView) {
    int id;
    // img is looked up before name_tv, and id tracks the current lookup. A layout lacking both
    // reports R.id.img.
    missingId: {
      id = R.id.img;
      ShapeableImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.name_tv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The root itself serves as timeMachineGalleryItem, so this field and getRoot are the same
      // view. The cast needs a FrameLayout root.
      FrameLayout timeMachineGalleryItem = (FrameLayout) rootView;

      return new TimeMachineGalleryVItemBinding((FrameLayout) rootView, img, nameTv,
          timeMachineGalleryItem);
    }
    // getResourceName turns the failing id into its resource name for the message. The result is
    // the same whichever child lookup broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
