/*
 * Holds the views of a tab chip: its scalable root (also exposed as tabChipRoot), a text label and
 * an icon. The root is cast before anything else. Bind then requires tabChipText and then
 * tabIconIv, throwing with the resource name of the first one missing.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText;

public final class ItemFifaTabChipBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ScaleLinearLayout tabChipRoot;

  @NonNull
  public final UIText tabChipText;

  @NonNull
  public final AppCompatImageView tabIconIv;

  private ItemFifaTabChipBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull ScaleLinearLayout tabChipRoot, @NonNull UIText tabChipText,
      @NonNull AppCompatImageView tabIconIv) {
    this.rootView = rootView;
    this.tabChipRoot = tabChipRoot;
    this.tabChipText = tabChipText;
    this.tabIconIv = tabIconIv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFifaTabChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFifaTabChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the chip's own root. It joins parent
    // only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_fifa_tab_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFifaTabChipBinding bind(@NonNull View rootView) {
    ScaleLinearLayout tabChipRoot = (ScaleLinearLayout) rootView;

    int id;
    missingId: {
      // For example, if the text exists but the icon does not, id ends as R.id.tabIconIv and the
      // exception message carries that id's resource name.
      id = R.id.tabChipText;
      UIText tabChipText = ViewBindings.findChildViewById(rootView, id);
      if (tabChipText == null) {
        break missingId;
      }

      id = R.id.tabIconIv;
      AppCompatImageView tabIconIv = ViewBindings.findChildViewById(rootView, id);
      if (tabIconIv == null) {
        break missingId;
      }

      return new ItemFifaTabChipBinding((ScaleLinearLayout) rootView, tabChipRoot, tabChipText,
          tabIconIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
