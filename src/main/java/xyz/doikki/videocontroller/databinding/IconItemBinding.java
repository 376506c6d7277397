/*
 * Wraps the icon_item layout, whose ScaleLinearLayout root contains an AppCompatImageView with id
 * icon and a UIText with id name. inflate builds the view tree and bind resolves both children,
 * stopping at the first one that is missing.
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

import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

/**
 * A view binding.
 */
@SuppressWarnings("UnusedDeclaration")
public final class IconItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a ScaleLinearLayout.
   */
  @SuppressWarnings("NullableProblems")
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final UIText name;

  private IconItemBinding(@NonNull final ScaleLinearLayout rootView,
      @NonNull final AppCompatImageView icon, @NonNull final UIText name) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconItemBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static IconItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflation never attaches, so parent contributes layout parameters only. The optional addView
    // afterwards needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static IconItemBinding bind(@NonNull final View rootView) {
    int id = R.id.icon;
    AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
    // A missing icon throws before name is looked up, so the error message names only the first
    // absent view.
    if (icon == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    // id is reused so the shared error path reports whichever lookup failed.
    id = R.id.name;
    UIText name = ViewBindings.findChildViewById(rootView, id);
    if (name == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    // Throws ClassCastException if rootView is not a ScaleLinearLayout.
    return new IconItemBinding((ScaleLinearLayout) rootView, icon, name);
  }
}
