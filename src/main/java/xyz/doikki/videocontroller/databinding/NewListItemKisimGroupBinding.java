/*
 * Wraps the new_list_item_kisim_group layout, whose root is a single ScaleTextView with no
 * children to look up. kisimGroupViewId and getRoot therefore return the same view. Every inflate
 * path ends in bind.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.widget.ScaleTextView;

import xyz.doikki.videocontroller.R;

public final class NewListItemKisimGroupBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  @NonNull
  public final ScaleTextView kisimGroupViewId;

  private NewListItemKisimGroupBinding(@NonNull ScaleTextView rootView,
      @NonNull ScaleTextView kisimGroupViewId) {
    this.rootView = rootView;
    this.kisimGroupViewId = kisimGroupViewId;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemKisimGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemKisimGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so root is the layout's own view; it is added
    // to parent only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.new_list_item_kisim_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemKisimGroupBinding bind(@NonNull View rootView) {
    // Rejects a null root before the cast, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here, so bind only accepts roots of this
    // layout.
    ScaleTextView kisimGroupViewId = (ScaleTextView) rootView;

    return new NewListItemKisimGroupBinding((ScaleTextView) rootView, kisimGroupViewId);
  }
}
