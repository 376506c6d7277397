/*
 * Binds the view_virtual_dpad_overlay layout: a RelativeLayout root that holds a dpad_circle
 * RelativeLayout, six AppCompatImageViews and the vk_ok TextView. inflate loads the layout, and
 * bind resolves each child by id into public final fields, throwing with the resource name of the
 * first missing id. The root is exposed twice, through getRoot and through virtualDpadContainer,
 * and both refer to the same object.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;

public final class ViewVirtualDpadOverlayBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout dpadCircle;

  /**
   * Same view as rootView. bind assigns it by casting the root, not by an id lookup.
   */
  public final RelativeLayout virtualDpadContainer;

  public final AppCompatImageView vkBack;

  public final AppCompatImageView vkDown;

  public final AppCompatImageView vkHide;

  public final AppCompatImageView vkLeft;

  public final TextView vkOk;

  public final AppCompatImageView vkRight;

  public final AppCompatImageView vkUp;

  private ViewVirtualDpadOverlayBinding(RelativeLayout rootView, RelativeLayout dpadCircle,
      RelativeLayout virtualDpadContainer, AppCompatImageView vkBack, AppCompatImageView vkDown,
      AppCompatImageView vkHide, AppCompatImageView vkLeft, TextView vkOk,
      AppCompatImageView vkRight, AppCompatImageView vkUp) {
    this.rootView = rootView;
    this.dpadCircle = dpadCircle;
    this.virtualDpadContainer = virtualDpadContainer;
    this.vkBack = vkBack;
    this.vkDown = vkDown;
    this.vkHide = vkHide;
    this.vkLeft = vkLeft;
    this.vkOk = vkOk;
    this.vkRight = vkRight;
    this.vkUp = vkUp;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ViewVirtualDpadOverlayBinding inflate(LayoutInflater inflater) {
    // A null parent leaves the overlay detached, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  public static ViewVirtualDpadOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_virtual_dpad_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewVirtualDpadOverlayBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups follow field order, with dpad_circle first. The id variable always holds the id
      // being tried, and the error message uses it.
      id = R.id.dpad_circle;
      RelativeLayout dpadCircle = ViewBindings.findChildViewById(rootView, id);
      if (dpadCircle == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than looked up among the children.
      // A root that is not a RelativeLayout fails here with ClassCastException, before the
      // remaining ids are checked.
      RelativeLayout virtualDpadContainer = (RelativeLayout) rootView;

      id = R.id.vk_back;
      AppCompatImageView vkBack = ViewBindings.findChildViewById(rootView, id);
      if (vkBack == null) {
        break missingId;
      }

      id = R.id.vk_down;
      AppCompatImageView vkDown = ViewBindings.findChildViewById(rootView, id);
      if (vkDown == null) {
        break missingId;
      }

      id = R.id.vk_hide;
      AppCompatImageView vkHide = ViewBindings.findChildViewById(rootView, id);
      if (vkHide == null) {
        break missingId;
      }

      id = R.id.vk_left;
      AppCompatImageView vkLeft = ViewBindings.findChildViewById(rootView, id);
      if (vkLeft == null) {
        break missingId;
      }

      id = R.id.vk_ok;
      TextView vkOk = ViewBindings.findChildViewById(rootView, id);
      if (vkOk == null) {
        break missingId;
      }

      id = R.id.vk_right;
      AppCompatImageView vkRight = ViewBindings.findChildViewById(rootView, id);
      if (vkRight == null) {
        break missingId;
      }

      id = R.id.vk_up;
      AppCompatImageView vkUp = ViewBindings.findChildViewById(rootView, id);
      if (vkUp == null) {
        break missingId;
      }

      // rootView and virtualDpadContainer are passed as the same reference, so changes made
      // through either field affect one view.
      return new ViewVirtualDpadOverlayBinding((RelativeLayout) rootView, dpadCircle,
          virtualDpadContainer, vkBack, vkDown, vkHide, vkLeft, vkOk, vkRight, vkUp);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
