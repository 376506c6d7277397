/*
 * Wraps an inflated chat_item_right_layout tree, whose root is a LinearLayout, in an object with
 * typed references to the avatar and the text view tv. Inflation goes through bind, which looks up
 * the two children by id and throws if either is absent. The root itself is exposed both through
 * getRoot() and as parentBg.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;
import com.kproduce.roundcorners.RoundImageView;

public final class ChatItemRightLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView avatarImg;

  /**
   * Holds the root view itself, assigned by cast in bind, not found by id.
   */
  @NonNull
  public final LinearLayout parentBg;

  @NonNull
  public final UIText tv;

  private ChatItemRightLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView avatarImg, @NonNull LinearLayout parentBg, @NonNull UIText tv) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.parentBg = parentBg;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemRightLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemRightLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params since attachment is off. Attaching, when requested,
    // happens through the addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_right_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemRightLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only avatarImg and tv are searched for. id holds whichever was being looked for when a
    // lookup returned null.
    missingId: {
      id = R.id.avatarImg;
      RoundImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      // The root must be a LinearLayout here, otherwise the cast throws ClassCastException.
      LinearLayout parentBg = (LinearLayout) rootView;

      id = R.id.tv;
      UIText tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new ChatItemRightLayoutBinding((LinearLayout) rootView, avatarImg, parentBg, tv);
    }
    // Builds the error message from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
