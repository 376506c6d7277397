/*
 * Binds the new_list_item_comment_choose layout, whose root is a single UIText with no child views
 * to look up. inflate creates that view and hands it to bind, which only null-checks and casts it,
 * so rootView and chooseItem are the same object.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

/**
 * use {@code inflate(LayoutInflater, ViewGroup, boolean)} or {@code bind(View)} to get an
 * instance of this class
 */
public final class NewListItemCommentChooseBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  @NonNull
  public final UIText chooseItem;

  private NewListItemCommentChooseBinding(@NonNull UIText rootView, @NonNull UIText chooseItem) {
    this.rootView = rootView;
    this.chooseItem = chooseItem;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListItemCommentChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListItemCommentChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_list_item_comment_choose, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListItemCommentChooseBinding bind(@NonNull View rootView) {
    // This is the only guard in this bind, because no child lookup runs that could fail on a null
    // root; the exception message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a UIText; the layout has no other views, so the
    // root also serves as chooseItem.
    UIText chooseItem = (UIText) rootView;

    return new NewListItemCommentChooseBinding((UIText) rootView, chooseItem);
  }
}
