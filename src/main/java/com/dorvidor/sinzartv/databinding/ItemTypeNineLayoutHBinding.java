/*
 * Gives typed access to the image and two text views of the item_type_nine_layout_h layout, whose
 * root is a ScaleLinearLayout. inflate creates the tree and hands it to bind. bind checks each
 * child in turn and throws naming the first id it cannot find. Callers reach the children through
 * the public fields and the root through getRoot.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.UIText;

public final class ItemTypeNineLayoutHBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final UIText typeTv;

  /**
   * Private, so only bind creates instances, after all three lookups have succeeded.
   */
  private ItemTypeNineLayoutHBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull SimpleDraweeViewWithLabel img, @NonNull UIText nameTv, @NonNull UIText typeTv) {
    this.rootView = rootView;
    this.img = img;
    this.nameTv = nameTv;
    this.typeTv = typeTv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeNineLayoutHBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeNineLayoutHBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root, which bind needs. The parent only
    // supplies layout params; when attachToParent is true it must be non-null for the addView
    // call.
    View root = inflater.inflate(R.layout.item_type_nine_layout_h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeNineLayoutHBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left early with id holding the id of the missing view. The checks run
    // img, nameTv, typeTv, so if both text views are absent, the error names nameTv.
    missingId: {
      id = R.id.img;
      // The result is cast to the declared type, so a view with this id but another class throws
      // ClassCastException rather than returning null.
      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.nameTv;
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.typeTv;
      UIText typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ScaleLinearLayout.
      return new ItemTypeNineLayoutHBinding((ScaleLinearLayout) rootView, img, nameTv, typeTv);
    }
    // Converts the id into its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
