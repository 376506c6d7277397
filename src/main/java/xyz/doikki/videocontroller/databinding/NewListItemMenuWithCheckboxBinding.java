/*
 * Binds new_list_item_menu_with_checkbox, a layout whose root is a lone ScaleTextView with no
 * children to look up. menuViewId and the view returned by getRoot are the same object, and each
 * inflate path funnels into bind.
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

public final class NewListItemMenuWithCheckboxBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  @NonNull
  public final ScaleTextView menuViewId;

  private NewListItemMenuWithCheckboxBinding(@NonNull ScaleTextView rootView,
      @NonNull ScaleTextView menuViewId) {
    this.rootView = rootView;
    this.menuViewId = menuViewId;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemMenuWithCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemMenuWithCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_list_item_menu_with_checkbox, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemMenuWithCheckboxBinding bind(@NonNull View rootView) {
    // Fails early on a null root, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ScaleTextView.
    ScaleTextView menuViewId = (ScaleTextView) rootView;

    return new NewListItemMenuWithCheckboxBinding((ScaleTextView) rootView, menuViewId);
  }
}
