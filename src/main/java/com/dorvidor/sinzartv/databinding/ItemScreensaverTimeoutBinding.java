/*
 * Binds item_screensaver_timeout, whose root is a single UIText used as a chip. bind only checks
 * for null and casts the root, storing it as both the private root and chipText. Changing chipText
 * therefore changes the view that getRoot returns.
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

public final class ItemScreensaverTimeoutBinding implements ViewBinding {
  @NonNull
  private final UIText rootView;

  @NonNull
  public final UIText chipText;

  private ItemScreensaverTimeoutBinding(@NonNull UIText rootView, @NonNull UIText chipText) {
    this.rootView = rootView;
    this.chipText = chipText;
  }

  @Override
  @NonNull
  public UIText getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScreensaverTimeoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScreensaverTimeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so the returned root is the item view, never the
    // parent. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_screensaver_timeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScreensaverTimeoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the chip. A root of any other type fails this cast with ClassCastException.
    UIText chipText = (UIText) rootView;

    return new ItemScreensaverTimeoutBinding((UIText) rootView, chipText);
  }
}
