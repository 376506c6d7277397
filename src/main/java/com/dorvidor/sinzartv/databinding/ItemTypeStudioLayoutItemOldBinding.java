/*
 * Binds item_type_studio_layout_item_old, a ScaleRoundFrameLayout root that holds one
 * BorderedRoundSimpleDraweeView with id img. Both inflate overloads end in bind. bind resolves img
 * under the root and either returns the holder or throws, naming the absent id.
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
import com.dorvidor.widget.BorderedRoundSimpleDraweeView;
import com.dorvidor.widget.ScaleRoundFrameLayout;

public final class ItemTypeStudioLayoutItemOldBinding implements ViewBinding {
  @NonNull
  private final ScaleRoundFrameLayout rootView;

  @NonNull
  public final BorderedRoundSimpleDraweeView img;

  private ItemTypeStudioLayoutItemOldBinding(@NonNull ScaleRoundFrameLayout rootView,
      @NonNull BorderedRoundSimpleDraweeView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public ScaleRoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeStudioLayoutItemOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeStudioLayoutItemOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params without adding the view
    // twice; the addView below then attaches it, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_type_studio_layout_item_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeStudioLayoutItemOldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookup searches the root's child views for img; a null result skips the return and
      // falls through to the error lines after the labeled block.
      BorderedRoundSimpleDraweeView img = ViewBindings.findChildViewById(rootView, R.id.img);
      if (img == null) {
        id = R.id.img;
        break missingId;
      }

      // The cast to ScaleRoundFrameLayout fails with ClassCastException if the layout root has
      // another type.
      return new ItemTypeStudioLayoutItemOldBinding((ScaleRoundFrameLayout) rootView, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
