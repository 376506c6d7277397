/*
 * Binds new_list_item_option_switch: a ScaleLinearLayoutCompact root holding a UIText name and a
 * SwitchMaterial toggle. inflate loads the layout detached, optionally adds it to a parent, and
 * calls bind. bind finds name_tv and then switch_view, and throws a NullPointerException naming
 * the first one absent instead of returning a partial holder.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;
import com.google.android.material.switchmaterial.SwitchMaterial;

import xyz.doikki.videocontroller.R;

public final class NewListItemOptionSwitchBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayoutCompact rootView;

  @NonNull
  public final UIText nameTv;

  @NonNull
  public final SwitchMaterial switchView;

  private NewListItemOptionSwitchBinding(@NonNull ScaleLinearLayoutCompact rootView,
      @NonNull UIText nameTv, @NonNull SwitchMaterial switchView) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public ScaleLinearLayoutCompact getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemOptionSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemOptionSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not delegated to the inflater, so root is the layout root itself.
    View root = inflater.inflate(R.layout.new_list_item_option_switch, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemOptionSwitchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.name_tv;
      // Checked first; if both children are missing the error names name_tv.
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.switch_view;
      // A view under switch_view that is not a SwitchMaterial throws ClassCastException at this
      // assignment.
      SwitchMaterial switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      // The root must be a ScaleLinearLayoutCompact, or this cast throws after both lookups
      // passed.
      return new NewListItemOptionSwitchBinding((ScaleLinearLayoutCompact) rootView, nameTv,
          switchView);
    }
    // id holds R.id.switch_view when only the switch is missing, since the name lookup already
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
