/*
 * Holds typed references to the two UIText children of the layout_item_music resource, under a
 * ScaleLinearLayoutCompact root. Inflation is detached, attaching is optional, and bind resolves
 * both children or throws naming the first one absent.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayoutCompact;
import com.dorvidor.widget.UIText;

public final class LayoutItemMusicBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayoutCompact rootView;

  @NonNull
  public final UIText name;

  @NonNull
  public final UIText num;

  private LayoutItemMusicBinding(@NonNull ScaleLinearLayoutCompact rootView,
      @NonNull UIText name, @NonNull UIText num) {
    this.rootView = rootView;
    this.name = name;
    this.num = num;
  }

  @Override
  @NonNull
  public ScaleLinearLayoutCompact getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own root view, the one bind must receive; parent
    // only contributes layout params.
    View root = inflater.inflate(R.layout.layout_item_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemMusicBinding bind(@NonNull View rootView) {
    int id;
    // name is checked before num, so when both are missing the message reports name; when only num
    // is missing, id has moved on to R.id.num.
    missingId: {
      id = R.id.name;
      UIText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.num;
      UIText num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a different root type throws ClassCastException
      // here.
      return new LayoutItemMusicBinding((ScaleLinearLayoutCompact) rootView, name, num);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
