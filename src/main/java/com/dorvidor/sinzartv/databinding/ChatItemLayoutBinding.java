/*
 * Wraps an inflated chat_item_layout tree in an object with typed references to the avatar,
 * editTextParent, the text views tv and transBtn, view6, and the voice group of button, animation
 * image, progress bar and label. Both inflate overloads end in bind, the single place where
 * children are resolved. Every listed child must exist: bind either returns a fully populated
 * binding or throws. The root also serves as parentBg, so the same ConstraintLayout is reachable
 * through two names.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;
import com.kproduce.roundcorners.RoundImageView;

public final class ChatItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView avatarImg;

  @NonNull
  public final FrameLayout editTextParent;

  /**
   * Set from the root itself rather than a child lookup, so it is identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout parentBg;

  @NonNull
  public final UIText transBtn;

  @NonNull
  public final UIText tv;

  @NonNull
  public final View view6;

  @NonNull
  public final AppCompatImageView voiceAnimIv;

  @NonNull
  public final LinearLayout voiceBtn;

  @NonNull
  public final ProgressBar voiceLoadingPv;

  @NonNull
  public final UIText voiceText;

  private ChatItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView avatarImg, @NonNull FrameLayout editTextParent,
      @NonNull ConstraintLayout parentBg, @NonNull UIText transBtn, @NonNull UIText tv,
      @NonNull View view6, @NonNull AppCompatImageView voiceAnimIv,
      @NonNull LinearLayout voiceBtn, @NonNull ProgressBar voiceLoadingPv,
      @NonNull UIText voiceText) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.editTextParent = editTextParent;
    this.parentBg = parentBg;
    this.transBtn = transBtn;
    this.tv = tv;
    this.view6 = view6;
    this.voiceAnimIv = voiceAnimIv;
    this.voiceBtn = voiceBtn;
    this.voiceLoadingPv = voiceLoadingPv;
    this.voiceText = voiceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent-based layout params that is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attachment is turned off. The addView
    // below attaches the root when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Nine lookups run in field order, each assigning id first, so a break leaves id at the first
    // missing child. For example, with tv and voiceText both absent, the search stops at tv and
    // the message names tv. voiceText is never examined.
    missingId: {
      id = R.id.avatarImg;
      RoundImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.editTextParent;
      FrameLayout editTextParent = ViewBindings.findChildViewById(rootView, id);
      if (editTextParent == null) {
        break missingId;
      }

      // No id is assigned for this step, so id still holds editTextParent's id. That does not
      // matter, because a failed cast throws ClassCastException rather than breaking out of the
      // block.
      ConstraintLayout parentBg = (ConstraintLayout) rootView;

      id = R.id.transBtn;
      UIText transBtn = ViewBindings.findChildViewById(rootView, id);
      if (transBtn == null) {
        break missingId;
      }

      id = R.id.tv;
      UIText tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      // From here the four voice views are checked. A layout lacking any of them fails even when
      // the chat item has no voice content.
      id = R.id.voiceAnimIv;
      AppCompatImageView voiceAnimIv = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnimIv == null) {
        break missingId;
      }

      id = R.id.voiceBtn;
      LinearLayout voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      id = R.id.voiceLoadingPv;
      ProgressBar voiceLoadingPv = ViewBindings.findChildViewById(rootView, id);
      if (voiceLoadingPv == null) {
        break missingId;
      }

      id = R.id.voiceText;
      UIText voiceText = ViewBindings.findChildViewById(rootView, id);
      if (voiceText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null, which is what justifies the @NonNull
      // on every field.
      return new ChatItemLayoutBinding((ConstraintLayout) rootView, avatarImg, editTextParent,
          parentBg, transBtn, tv, view6, voiceAnimIv, voiceBtn, voiceLoadingPv, voiceText);
    }
    // Turns the int left in id into a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
