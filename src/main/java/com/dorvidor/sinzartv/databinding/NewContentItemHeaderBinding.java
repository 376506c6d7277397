/*
 * Binds a header layout that is a single UIText, reachable both as getRoot and as headerTv, which
 * are the same object. inflate creates the view and passes it to bind, which only checks for null
 * and casts.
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

public final class NewContentItemHeaderBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  @NonNull
  public final UIText headerTv;

  private NewContentItemHeaderBinding(@NonNull UIText rootView, @NonNull UIText headerTv) {
    this.rootView = rootView;
    this.headerTv = headerTv;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned value is the UIText root. Attaching to
    // parent is a separate step that needs parent to be non-null.
    View root = inflater.inflate(R.layout.new_content_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    UIText headerTv = (UIText) rootView;

    return new NewContentItemHeaderBinding((UIText) rootView, headerTv);
  }
}
