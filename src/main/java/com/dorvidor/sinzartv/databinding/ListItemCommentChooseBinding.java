/*
 * Wraps the list_item_comment_choose layout, whose whole content is a single UIText root with no
 * children to look up. inflate creates the view and hands it to bind, which only checks for null
 * and casts, so the one view is reachable both as getRoot() and as chooseItem.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class ListItemCommentChooseBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  @NonNull
  public final UIText chooseItem;

  private ListItemCommentChooseBinding(@NonNull UIText rootView, @NonNull UIText chooseItem) {
    this.rootView = rootView;
    this.chooseItem = chooseItem;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCommentChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCommentChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done separately, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_comment_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCommentChooseBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check bind would build a holder whose views
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    UIText chooseItem = (UIText) rootView;

    return new ListItemCommentChooseBinding((UIText) rootView, chooseItem);
  }
}
