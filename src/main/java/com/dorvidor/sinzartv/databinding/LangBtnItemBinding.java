/*
 * Wraps the lang_btn_item layout, whose root is a ScaleTextView and the only view this binding
 * exposes. inflate creates it and bind wraps it after checking it, so no child views are searched.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;

public final class LangBtnItemBinding implements ViewBinding {
  @NonNull
  private final ScaleTextView rootView;

  private LangBtnItemBinding(@NonNull ScaleTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScaleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LangBtnItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LangBtnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout parameters here; attaching happens through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.lang_btn_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LangBtnItemBinding bind(@NonNull View rootView) {
    // A null argument throws NullPointerException with the message "rootView"; a root of another
    // class throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LangBtnItemBinding((ScaleTextView) rootView);
  }
}
