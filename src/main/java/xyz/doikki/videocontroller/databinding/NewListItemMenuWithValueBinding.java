/*
 * Binds new_list_item_menu_with_value: a ScaleRoundedLinearLayout root, also exposed as
 * menuViewId, that holds a label UIText and a value UIText. inflate loads the layout with
 * attachment off, adds it to the parent on request, and calls bind. bind looks up label_tv, casts
 * the root, then looks up value_tv, and builds the holder only when both children are present.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleRoundedLinearLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class NewListItemMenuWithValueBinding implements ViewBinding {
  @NonNull
  private final ScaleRoundedLinearLayout rootView;

  @NonNull
  public final UIText labelTv;

  @NonNull
  public final ScaleRoundedLinearLayout menuViewId;

  @NonNull
  public final UIText valueTv;

  private NewListItemMenuWithValueBinding(@NonNull ScaleRoundedLinearLayout rootView,
      @NonNull UIText labelTv, @NonNull ScaleRoundedLinearLayout menuViewId,
      @NonNull UIText valueTv) {
    this.rootView = rootView;
    this.labelTv = labelTv;
    this.menuViewId = menuViewId;
    this.valueTv = valueTv;
  }

  @Override
  @NonNull
  public ScaleRoundedLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemMenuWithValueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemMenuWithValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's own view.
    View root = inflater.inflate(R.layout.new_list_item_menu_with_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemMenuWithValueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.label_tv;
      UIText labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A missing label_tv is reported before any type
      // check of the root, while a wrong root type is reported before a missing value_tv.
      ScaleRoundedLinearLayout menuViewId = (ScaleRoundedLinearLayout) rootView;

      id = R.id.value_tv;
      UIText valueTv = ViewBindings.findChildViewById(rootView, id);
      if (valueTv == null) {
        break missingId;
      }

      // The same root object is passed twice, as rootView and as menuViewId.
      return new NewListItemMenuWithValueBinding((ScaleRoundedLinearLayout) rootView, labelTv,
          menuViewId, valueTv);
    }
    // For example, with label_tv present and value_tv absent, id is R.id.value_tv here and the
    // message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
