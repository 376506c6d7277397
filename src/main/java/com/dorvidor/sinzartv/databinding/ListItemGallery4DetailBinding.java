/*
 * Binds the list_item_gallery_4_detail layout, a MainRecHorizontalScrollView root with a
 * LinearLayout child found by the child_parent id. inflate creates the root and passes it to bind.
 * bind looks up that one child and either builds the holder or throws a NullPointerException
 * naming child_parent's resource.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.MainRecHorizontalScrollView;

public final class ListItemGallery4DetailBinding implements ViewBinding {
  @NonNull
  private final MainRecHorizontalScrollView rootView;

  /**
   * The one looked-up child; the root has no public field and is reached only through getRoot().
   */
  @NonNull
  public final LinearLayout childParent;

  private ListItemGallery4DetailBinding(@NonNull MainRecHorizontalScrollView rootView,
      @NonNull LinearLayout childParent) {
    this.rootView = rootView;
    this.childParent = childParent;
  }

  @Override
  @NonNull
  public MainRecHorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGallery4DetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGallery4DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done below, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_gallery_4_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGallery4DetailBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.child_parent;
      LinearLayout childParent = ViewBindings.findChildViewById(rootView, id);
      if (childParent == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a root of the wrong class passes the
      // lookup and then fails here with ClassCastException.
      return new ListItemGallery4DetailBinding((MainRecHorizontalScrollView) rootView, childParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
