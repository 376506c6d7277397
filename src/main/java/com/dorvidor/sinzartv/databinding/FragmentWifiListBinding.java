/*
 * Wraps the Wi‑Fi list screen's layout in a holder whose public fields give typed access to its
 * views. A caller either inflates the layout through one of the inflate overloads, which both end
 * in bind, or passes an already inflated tree straight to bind. Bind resolves each required child
 * by id in a fixed order. It either returns a fully populated holder or throws naming the first id
 * it failed to find, so no field is left null.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class FragmentWifiListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayout listProgress;

  @NonNull
  public final FrameLayout openState;

  @NonNull
  public final SwitchCompat openSwitch;

  /**
   * Holds the same object as rootView, cast to LinearLayout in bind.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final UIText title;

  private FragmentWifiListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listContainer, @NonNull LinearLayout listProgress,
      @NonNull FrameLayout openState, @NonNull SwitchCompat openSwitch,
      @NonNull LinearLayout root, @NonNull UIText title) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.listProgress = listProgress;
    this.openState = openState;
    this.openSwitch = openSwitch;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from parent
    // without adding the view to it. The returned view is the layout's own top view, and attaching
    // happens below only when asked.
    View root = inflater.inflate(R.layout.fragment_wifi_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this labeled block
    // leaves id naming the view that was not found.
    missingId: {
      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.listProgress;
      LinearLayout listProgress = ViewBindings.findChildViewById(rootView, id);
      if (listProgress == null) {
        break missingId;
      }

      id = R.id.openState;
      FrameLayout openState = ViewBindings.findChildViewById(rootView, id);
      if (openState == null) {
        break missingId;
      }

      id = R.id.openSwitch;
      SwitchCompat openSwitch = ViewBindings.findChildViewById(rootView, id);
      if (openSwitch == null) {
        break missingId;
      }

      // rootView itself backs the root field; this cast throws ClassCastException if the tree's
      // top view is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.title;
      UIText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentWifiListBinding((LinearLayout) rootView, listContainer, listProgress,
          openState, openSwitch, root, title);
    }
    // getResourceName turns the numeric id into its "package:id/name" form, so the message names
    // the missing view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
