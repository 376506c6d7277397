/*
 * Binds R.layout.activity_box_activated, a FrameLayout screen, to sixteen required child views:
 * three ScaleTextView buttons, five UIText views and eight image views. inflate creates the tree
 * and hands it to bind. bind looks up the ids one by one in a fixed order and builds the binding
 * only when none is missing; the first missing id ends binding with a NullPointerException. Every
 * field is final and set once by the private constructor, so the views held are the ones found at
 * bind time.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class ActivityBoxActivatedBinding implements ViewBinding {
  /**
   * Not public; getRoot is the way to reach it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScaleTextView cancelBtn;

  @NonNull
  public final ScaleTextView confirmBtn;

  @NonNull
  public final AppCompatImageView f1;

  @NonNull
  public final AppCompatImageView f11;

  @NonNull
  public final AppCompatImageView f111;

  @NonNull
  public final AppCompatImageView f1111;

  @NonNull
  public final AppCompatImageView f2;

  @NonNull
  public final AppCompatImageView f22;

  @NonNull
  public final AppCompatImageView f222;

  @NonNull
  public final AppCompatImageView f2222;

  @NonNull
  public final UIText go;

  @NonNull
  public final UIText message;

  @NonNull
  public final UIText mubarek;

  @NonNull
  public final UIText name;

  @NonNull
  public final ScaleTextView thanksBtn;

  @NonNull
  public final UIText tips;

  /**
   * Takes the root plus sixteen views in the same order as the lookups in bind and the call at the
   * end of it. A view added to the layout needs a field, a parameter here and a lookup.
   */
  private ActivityBoxActivatedBinding(@NonNull FrameLayout rootView,
      @NonNull ScaleTextView cancelBtn, @NonNull ScaleTextView confirmBtn,
      @NonNull AppCompatImageView f1, @NonNull AppCompatImageView f11,
      @NonNull AppCompatImageView f111, @NonNull AppCompatImageView f1111,
      @NonNull AppCompatImageView f2, @NonNull AppCompatImageView f22,
      @NonNull AppCompatImageView f222, @NonNull AppCompatImageView f2222, @NonNull UIText go,
      @NonNull UIText message, @NonNull UIText mubarek, @NonNull UIText name,
      @NonNull ScaleTextView thanksBtn, @NonNull UIText tips) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.f1 = f1;
    this.f11 = f11;
    this.f111 = f111;
    this.f1111 = f1111;
    this.f2 = f2;
    this.f22 = f22;
    this.f222 = f222;
    this.f2222 = f2222;
    this.go = go;
    this.message = message;
    this.mubarek = mubarek;
    this.name = name;
    this.thanksBtn = thanksBtn;
    this.tips = tips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoxActivatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoxActivatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. The parent, when given, is used for layout
    // parameters, and adding the view is left to the call below.
    View root = inflater.inflate(R.layout.activity_box_activated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoxActivatedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its id is reported below.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      ScaleTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      ScaleTextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // The eight image lookups run in the order of their field declarations, so when several are
      // missing, the earliest one in that order is the one reported.
      id = R.id.f1;
      AppCompatImageView f1 = ViewBindings.findChildViewById(rootView, id);
      if (f1 == null) {
        break missingId;
      }

      id = R.id.f11;
      AppCompatImageView f11 = ViewBindings.findChildViewById(rootView, id);
      if (f11 == null) {
        break missingId;
      }

      id = R.id.f111;
      AppCompatImageView f111 = ViewBindings.findChildViewById(rootView, id);
      if (f111 == null) {
        break missingId;
      }

      id = R.id.f1111;
      AppCompatImageView f1111 = ViewBindings.findChildViewById(rootView, id);
      if (f1111 == null) {
        break missingId;
      }

      id = R.id.f2;
      AppCompatImageView f2 = ViewBindings.findChildViewById(rootView, id);
      if (f2 == null) {
        break missingId;
      }

      id = R.id.f22;
      AppCompatImageView f22 = ViewBindings.findChildViewById(rootView, id);
      if (f22 == null) {
        break missingId;
      }

      id = R.id.f222;
      AppCompatImageView f222 = ViewBindings.findChildViewById(rootView, id);
      if (f222 == null) {
        break missingId;
      }

      id = R.id.f2222;
      AppCompatImageView f2222 = ViewBindings.findChildViewById(rootView, id);
      if (f2222 == null) {
        break missingId;
      }

      id = R.id.go;
      UIText go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.message;
      UIText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.mubarek;
      UIText mubarek = ViewBindings.findChildViewById(rootView, id);
      if (mubarek == null) {
        break missingId;
      }

      id = R.id.name;
      UIText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.thanksBtn;
      ScaleTextView thanksBtn = ViewBindings.findChildViewById(rootView, id);
      if (thanksBtn == null) {
        break missingId;
      }

      id = R.id.tips;
      UIText tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // Reached only if all sixteen lookups succeed; the cast requires a FrameLayout root.
      return new ActivityBoxActivatedBinding((FrameLayout) rootView, cancelBtn, confirmBtn, f1, f11,
          f111, f1111, f2, f22, f222, f2222, go, message, mubarek, name, thanksBtn, tips);
    }
    // With sixteen checks, the position of the failure decides the message. For example, if only
    // tips is absent, fifteen lookups succeed and the message names tips. If cancelBtn is also
    // absent, binding stops at the first check and only cancelBtn is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
