/*
 * Binds new_list_item_option_checkbox, a ScaleLinearLayoutCompact root holding a check image and a
 * UIText name. The root has no public field of its own and is reached through getRoot. inflate
 * always routes through bind, which requires both children and otherwise throws a
 * NullPointerException naming the first one missing.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class NewListItemOptionCheckboxBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayoutCompact rootView;

  @NonNull
  public final AppCompatImageView checkIv;

  @NonNull
  public final UIText nameTv;

  private NewListItemOptionCheckboxBinding(@NonNull ScaleLinearLayoutCompact rootView,
      @NonNull AppCompatImageView checkIv, @NonNull UIText nameTv) {
    this.rootView = rootView;
    this.checkIv = checkIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ScaleLinearLayoutCompact getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemOptionCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemOptionCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not parent, comes back.
    View root = inflater.inflate(R.layout.new_list_item_option_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemOptionCheckboxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.check_iv;
      // Looked up first, so when both children are absent the error names check_iv.
      AppCompatImageView checkIv = ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      // Must be a UIText, or the assignment throws ClassCastException.
      UIText nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // Casts the root only after both children were found; a root of another class throws
      // ClassCastException here.
      return new NewListItemOptionCheckboxBinding((ScaleLinearLayoutCompact) rootView, checkIv,
          nameTv);
    }
    // id holds R.id.name_tv if only the name lookup failed, and R.id.check_iv if the first lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
