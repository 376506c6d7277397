/*
 * Gives typed access to the image and two text views of the item_type_nine_layout_v layout, whose
 * root is a ScaleLinearLayout. inflate builds the tree and passes it to bind. bind looks up img,
 * nameTv and typeTv in that order and throws naming the first one it cannot find. nameTv is typed
 * as UIText2 here, while typeTv is a UIText.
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
import com.dorvidor.widget.UIText2;

public final class ItemTypeNineLayoutVBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final SimpleDraweeViewWithLabel img;

  @NonNull
  public final UIText2 nameTv;

  @NonNull
  public final UIText typeTv;

  /**
   * Private, so every instance comes from bind with all fields non-null.
   */
  private ItemTypeNineLayoutVBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull SimpleDraweeViewWithLabel img, @NonNull UIText2 nameTv, @NonNull UIText typeTv) {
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
  public static ItemTypeNineLayoutVBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeNineLayoutVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout root for bind; parent still provides
    // layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_type_nine_layout_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeNineLayoutVBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the view being sought, which the code after
    // the block uses for the error message.
    missingId: {
      id = R.id.img;
      SimpleDraweeViewWithLabel img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.nameTv;
      // The lookup result is cast to UIText2, so if the layout declares nameTv with a different
      // class, this line throws ClassCastException instead of reporting a missing view.
      UIText2 nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.typeTv;
      UIText typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScaleLinearLayout.
      return new ItemTypeNineLayoutVBinding((ScaleLinearLayout) rootView, img, nameTv, typeTv);
    }
    // The resource name, not the raw integer, goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
