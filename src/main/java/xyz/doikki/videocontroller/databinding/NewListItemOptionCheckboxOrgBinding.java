/*
 * Binds new_list_item_option_checkbox_org, a ScaleLinearLayoutCompact root with a check image and
 * a name text. It looks up the ids check_iv and name_tv, the same ones used by
 * NewListItemOptionCheckboxBinding, but types the name as a plain AppCompatTextView. inflate
 * always ends in bind, which throws a NullPointerException naming the first missing child rather
 * than returning a partial holder.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleLinearLayoutCompact;

import xyz.doikki.videocontroller.R;

public final class NewListItemOptionCheckboxOrgBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayoutCompact rootView;

  @NonNull
  public final AppCompatImageView checkIv;

  @NonNull
  public final AppCompatTextView nameTv;

  private NewListItemOptionCheckboxOrgBinding(@NonNull ScaleLinearLayoutCompact rootView,
      @NonNull AppCompatImageView checkIv, @NonNull AppCompatTextView nameTv) {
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
  public static NewListItemOptionCheckboxOrgBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemOptionCheckboxOrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not left to the inflater, so root is always the layout root.
    View root = inflater.inflate(R.layout.new_list_item_option_checkbox_org, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemOptionCheckboxOrgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.check_iv;
      AppCompatImageView checkIv = ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      // The lookup accepts any view assignable to AppCompatTextView under name_tv; another class
      // fails with ClassCastException at this assignment.
      AppCompatTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // Runs only when both lookups succeeded; the root must be a ScaleLinearLayoutCompact or the
      // cast throws.
      return new NewListItemOptionCheckboxOrgBinding((ScaleLinearLayoutCompact) rootView, checkIv,
          nameTv);
    }
    // Turns the id of the failed lookup into a resource name for the message, for example the name
    // of check_iv when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
