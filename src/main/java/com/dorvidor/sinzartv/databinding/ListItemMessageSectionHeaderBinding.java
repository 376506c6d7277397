/*
 * Binds a message section header, whose layout root is a lone UIText. sectionTitleTv and getRoot
 * refer to that same view. inflate creates the header and passes it to bind, and bind also accepts
 * a header view made elsewhere.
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

public final class ListItemMessageSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  @NonNull
  public final UIText sectionTitleTv;

  private ListItemMessageSectionHeaderBinding(@NonNull UIText rootView,
      @NonNull UIText sectionTitleTv) {
    this.rootView = rootView;
    this.sectionTitleTv = sectionTitleTv;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMessageSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMessageSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes root the header itself; when attachToParent is true, parent must
    // not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.list_item_message_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMessageSectionHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the header is its own title; a root that is not a UIText
    // throws ClassCastException.
    UIText sectionTitleTv = (UIText) rootView;

    return new ListItemMessageSectionHeaderBinding((UIText) rootView, sectionTitleTv);
  }
}
