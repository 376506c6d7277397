/*
 * Binds the new_list_item_font layout, whose only view is a ScaleTextView root. inflate creates it
 * and passes it to bind, which null-checks and casts the root and stores it as both rootView and
 * langViewId.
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

/**
 * use {@code inflate(LayoutInflater, ViewGroup, boolean)} or {@code bind(View)} to get an
 * instance of this class
 */
public final class NewListItemFontBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  /**
   * Refers to the same object as rootView, since bind assigns both fields from the root.
   */
  @NonNull
  public final ScaleTextView langViewId;

  private NewListItemFontBinding(@NonNull ScaleTextView rootView,
      @NonNull ScaleTextView langViewId) {
    this.rootView = rootView;
    this.langViewId = langViewId;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_list_item_font, parent, false);
    if (attachToParent) {
      // Executed only when attachToParent is true; a null parent in that case makes addView throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemFontBinding bind(@NonNull View rootView) {
    // No child lookup runs in this bind, so this explicit check is what rejects a null root; the
    // message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ScaleTextView.
    ScaleTextView langViewId = (ScaleTextView) rootView;

    return new NewListItemFontBinding((ScaleTextView) rootView, langViewId);
  }
}
