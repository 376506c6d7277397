/*
 * Gives typed access to the views of the new_content_item_child_button layout: a ScaleLinearLayout
 * root with two AppCompatImageView children and one UIText. Either inflate overload builds the
 * view tree and hands the root to bind. bind can also be called on a view inflated elsewhere; it
 * looks up each required child by id and throws if any is absent. All fields are final and set
 * once in the private constructor, so a binding always refers to one fixed view tree.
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

public final class NewContentItemChildButtonBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final AppCompatImageView leftImg;

  @NonNull
  public final AppCompatImageView rightImg;

  @NonNull
  public final UIText tv;

  private NewContentItemChildButtonBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull AppCompatImageView leftImg, @NonNull AppCompatImageView rightImg,
      @NonNull UIText tv) {
    this.rootView = rootView;
    this.leftImg = leftImg;
    this.rightImg = rightImg;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewContentItemChildButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewContentItemChildButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachment off lets the inflater build layout params suited to
    // parent without adding the view, and attaching is done separately below. When attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.new_content_item_child_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewContentItemChildButtonBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block with id still holding the id just searched, so the
    // exception below names the first missing child. For example, if left_img is found but
    // right_img is not, the message reports right_img.
    missingId: {
      id = R.id.left_img;
      AppCompatImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      id = R.id.right_img;
      AppCompatImageView rightImg = ViewBindings.findChildViewById(rootView, id);
      if (rightImg == null) {
        break missingId;
      }

      id = R.id.tv;
      UIText tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new NewContentItemChildButtonBinding((ScaleLinearLayout) rootView, leftImg, rightImg,
          tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
