/*
 * Wraps an inflated item_type_studio_layout whose root is a MainRecHorizontalScrollView, and
 * exposes its LinearLayout child_parent as a typed field. Callers either use one of the two
 * inflate methods or hand an existing view to bind. Both routes end in bind, which resolves the
 * child and builds the holder.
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

public final class ItemTypeStudioLayoutBinding implements ViewBinding {
  @NonNull
  private final MainRecHorizontalScrollView rootView;

  @NonNull
  public final LinearLayout childParent;

  private ItemTypeStudioLayoutBinding(@NonNull MainRecHorizontalScrollView rootView,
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
  public static ItemTypeStudioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeStudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params; attach is always false here and happens
    // below instead, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_type_studio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeStudioLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      LinearLayout childParent = ViewBindings.findChildViewById(rootView, R.id.child_parent);
      // A missing child records its id and jumps past the return to the shared error lines, which
      // name the resource in a NullPointerException.
      if (childParent == null) {
        id = R.id.child_parent;
        break missingId;
      }

      return new ItemTypeStudioLayoutBinding((MainRecHorizontalScrollView) rootView, childParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
