/*
 * Exposes the activity_vip_exchange layout as thirteen required, typed child views plus its
 * FrameLayout root. inflate builds the tree and always ends in bind, which looks each id up in a
 * fixed order and either returns a fully populated holder or throws naming the first absent id.
 * The fields are final and set once in the private constructor, so callers can obtain an instance
 * only through inflate or bind, and every field is non-null once they have one.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.CursorTextView2;
import com.dorvidor.widget.LottieAnimationView;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivityVipExchangeBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which the ViewBinding interface requires; the children
   * below are reached directly as public fields.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView animLottie;

  @NonNull
  public final SimpleDraweeView bgSdv;

  @NonNull
  public final FrameLayout inputContainer;

  @NonNull
  public final GridLayout keyboardInput;

  @NonNull
  public final GridLayout keyboardT9;

  @NonNull
  public final UIText msgTv;

  /**
   * Typed as plain View, so the lookup for this id accepts any view type the layout declares.
   */
  @NonNull
  public final View spaceV1;

  @NonNull
  public final View spaceV2;

  @NonNull
  public final CursorTextView2 text1;

  @NonNull
  public final CursorTextView2 text2;

  @NonNull
  public final CursorTextView2 text3;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final LinearLayout widthContainer;

  /**
   * Arguments arrive in the same order that bind looks the views up, and each is stored unchanged.
   */
  private ActivityVipExchangeBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView animLottie, @NonNull SimpleDraweeView bgSdv,
      @NonNull FrameLayout inputContainer, @NonNull GridLayout keyboardInput,
      @NonNull GridLayout keyboardT9, @NonNull UIText msgTv, @NonNull View spaceV1,
      @NonNull View spaceV2, @NonNull CursorTextView2 text1, @NonNull CursorTextView2 text2,
      @NonNull CursorTextView2 text3, @NonNull UIText titleTv,
      @NonNull LinearLayout widthContainer) {
    this.rootView = rootView;
    this.animLottie = animLottie;
    this.bgSdv = bgSdv;
    this.inputContainer = inputContainer;
    this.keyboardInput = keyboardInput;
    this.keyboardT9 = keyboardT9;
    this.msgTv = msgTv;
    this.spaceV1 = spaceV1;
    this.spaceV2 = spaceV2;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.titleTv = titleTv;
    this.widthContainer = widthContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no layout params from a
    // container and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params here while attaching stays false; addView below
    // does the attaching only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vip_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipExchangeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return, and id keeps the
    // value of the lookup that failed.
    missingId: {
      // The order of these steps decides which id is reported: if both anim_lottie and msg_tv are
      // absent, the message names anim_lottie, because the search stops at the first failure.
      id = R.id.anim_lottie;
      LottieAnimationView animLottie = ViewBindings.findChildViewById(rootView, id);
      if (animLottie == null) {
        break missingId;
      }

      id = R.id.bg_sdv;
      SimpleDraweeView bgSdv = ViewBindings.findChildViewById(rootView, id);
      if (bgSdv == null) {
        break missingId;
      }

      id = R.id.input_container;
      FrameLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.keyboard_input;
      // If the layout declares a view of another type under this id, the implicit cast on
      // assignment throws ClassCastException instead of reporting a missing view.
      GridLayout keyboardInput = ViewBindings.findChildViewById(rootView, id);
      if (keyboardInput == null) {
        break missingId;
      }

      id = R.id.keyboard_t9;
      GridLayout keyboardT9 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardT9 == null) {
        break missingId;
      }

      id = R.id.msg_tv;
      UIText msgTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTv == null) {
        break missingId;
      }

      id = R.id.space_v1;
      View spaceV1 = ViewBindings.findChildViewById(rootView, id);
      if (spaceV1 == null) {
        break missingId;
      }

      id = R.id.space_v2;
      View spaceV2 = ViewBindings.findChildViewById(rootView, id);
      if (spaceV2 == null) {
        break missingId;
      }

      id = R.id.text1;
      CursorTextView2 text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      CursorTextView2 text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      CursorTextView2 text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.width_container;
      LinearLayout widthContainer = ViewBindings.findChildViewById(rootView, id);
      if (widthContainer == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another root type fails here only after all thirteen
      // children were found.
      return new ActivityVipExchangeBinding((FrameLayout) rootView, animLottie, bgSdv,
          inputContainer, keyboardInput, keyboardT9, msgTv, spaceV1, spaceV2, text1, text2, text3,
          titleTv, widthContainer);
    }
    // getResourceName gives the package:type/entry form, so a missing title_tv is reported by its
    // full resource name rather than by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing name is carried; ids later in the order are never checked once one
    // fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
