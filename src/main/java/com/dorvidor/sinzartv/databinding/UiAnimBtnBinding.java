/*
 * Holds typed references to the views of the ui_anim_btn layout: a FrameLayout root with two
 * ShapeableImageViews, four CardViews, an inner FrameLayout and a plain View. Either inflate
 * overload builds the layout and hands its root to bind. bind can also be called on a view
 * inflated elsewhere. All references are final and set once in the private constructor, so an
 * instance exists only when every required child was found.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class UiAnimBtnBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ShapeableImageView borderView;

  public final FrameLayout box;

  public final CardView boxFocusView;

  public final ShapeableImageView img;

  public final CardView shadowBox;

  public final CardView shadowMashikView;

  public final CardView shadowView;

  public final View spaceView;

  private UiAnimBtnBinding(FrameLayout rootView, ShapeableImageView borderView, FrameLayout box,
      CardView boxFocusView, ShapeableImageView img, CardView shadowBox, CardView shadowMashikView,
      CardView shadowView, View spaceView) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.box = box;
    this.boxFocusView = boxFocusView;
    this.img = img;
    this.shadowBox = shadowBox;
    this.shadowMashikView = shadowMashikView;
    this.shadowView = shadowView;
    this.spaceView = spaceView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static UiAnimBtnBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so the root is created without layout params from a parent and comes
    // back detached.
    return inflate(inflater, null, false);
  }

  public static UiAnimBtnBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is still passed so the root's layout params are built for it, but attaching is
    // left to addView below. When attachToParent is true the parent must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.ui_anim_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UiAnimBtnBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so after a break id holds the first missing one. Views are
    // checked in the order listed, and a break jumps straight to the exception below.
    missingId: {
      id = R.id.border_view;
      ShapeableImageView borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.box;
      FrameLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.boxFocusView;
      CardView boxFocusView = ViewBindings.findChildViewById(rootView, id);
      if (boxFocusView == null) {
        break missingId;
      }

      id = R.id.img;
      ShapeableImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.shadowBox;
      CardView shadowBox = ViewBindings.findChildViewById(rootView, id);
      if (shadowBox == null) {
        break missingId;
      }

      id = R.id.shadowMashikView;
      CardView shadowMashikView = ViewBindings.findChildViewById(rootView, id);
      if (shadowMashikView == null) {
        break missingId;
      }

      id = R.id.shadowView;
      CardView shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root is not a FrameLayout.
      return new UiAnimBtnBinding((FrameLayout) rootView, borderView, box, boxFocusView, img,
          shadowBox, shadowMashikView, shadowView, spaceView);
    }
    // getResourceName gives the full resource name instead of the number. For example, if img is
    // absent the message ends with the name of R.id.img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
