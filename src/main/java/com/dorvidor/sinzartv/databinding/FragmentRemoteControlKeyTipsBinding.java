/*
 * Binds the three animation views and three container frames of fragment_remote_control_key_tips,
 * whose root is a FrameLayout. The inflate overloads build the layout and pass it to bind. bind
 * finds the six children in the order anim1 to anim3, then con_rc1 to con_rc3, and only then
 * creates the binding. The first child not found stops the search, and its resource name is thrown
 * in a NullPointerException.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;

public final class FragmentRemoteControlKeyTipsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View anim1;

  @NonNull
  public final View anim2;

  @NonNull
  public final View anim3;

  @NonNull
  public final FrameLayout conRc1;

  @NonNull
  public final FrameLayout conRc2;

  @NonNull
  public final FrameLayout conRc3;

  /**
   * Private, so only bind creates instances, and only after all six views were found.
   */
  private FragmentRemoteControlKeyTipsBinding(@NonNull FrameLayout rootView, @NonNull View anim1,
      @NonNull View anim2, @NonNull View anim3, @NonNull FrameLayout conRc1,
      @NonNull FrameLayout conRc2, @NonNull FrameLayout conRc3) {
    this.rootView = rootView;
    this.anim1 = anim1;
    this.anim2 = anim2;
    this.anim3 = anim3;
    this.conRc1 = conRc1;
    this.conRc2 = conRc2;
    this.conRc3 = conRc3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteControlKeyTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the binding even when attached; getRoot() yields the inflated FrameLayout, not the
   * parent.
   */
  @NonNull
  public static FragmentRemoteControlKeyTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent, if any, only supplies layout params, and a
    // non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_remote_control_key_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteControlKeyTipsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported.
    int id;
    missingId: {
      id = R.id.anim1;
      View anim1 = ViewBindings.findChildViewById(rootView, id);
      if (anim1 == null) {
        break missingId;
      }

      id = R.id.anim2;
      View anim2 = ViewBindings.findChildViewById(rootView, id);
      if (anim2 == null) {
        break missingId;
      }

      id = R.id.anim3;
      View anim3 = ViewBindings.findChildViewById(rootView, id);
      if (anim3 == null) {
        break missingId;
      }

      // The ids use snake_case (con_rc1) while the fields use camelCase (conRc1).
      id = R.id.con_rc1;
      FrameLayout conRc1 = ViewBindings.findChildViewById(rootView, id);
      if (conRc1 == null) {
        break missingId;
      }

      id = R.id.con_rc2;
      FrameLayout conRc2 = ViewBindings.findChildViewById(rootView, id);
      if (conRc2 == null) {
        break missingId;
      }

      id = R.id.con_rc3;
      FrameLayout conRc3 = ViewBindings.findChildViewById(rootView, id);
      if (conRc3 == null) {
        break missingId;
      }

      // All six lookups succeeded; the root must be a FrameLayout or this cast throws
      // ClassCastException.
      return new FragmentRemoteControlKeyTipsBinding((FrameLayout) rootView, anim1, anim2, anim3,
          conRc1, conRc2, conRc3);
    }
    // With anim1 and anim2 found but anim3 missing, id is still R.id.anim3 here and that name ends
    // up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
