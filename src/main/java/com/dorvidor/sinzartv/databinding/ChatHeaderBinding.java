/*
 * Wraps the chat header layout: inflate builds its view tree and bind looks up four required child
 * views by id. It returns them in a holder whose root is the ConstraintLayout. If a view is
 * missing, bind stops at the first id not found and throws with that id's resource name.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;
import com.kproduce.roundcorners.RoundImageView;

public final class ChatHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIText UIText;

  @NonNull
  public final RoundImageView roundImageView;

  @NonNull
  public final ImageView titleiImg;

  @NonNull
  public final View view5;

  private ChatHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull UIText UIText,
      @NonNull RoundImageView roundImageView, @NonNull ImageView titleiImg, @NonNull View view5) {
    this.rootView = rootView;
    this.UIText = UIText;
    this.roundImageView = roundImageView;
    this.titleiImg = titleiImg;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and then adds the root itself when asked, so the
    // result always wraps the inflated root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.chat_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup stores its id first, so a break leaves id naming the view that
    // was missing.
    missingId: {
      id = R.id.UIText;
      UIText UIText = ViewBindings.findChildViewById(rootView, id);
      if (UIText == null) {
        break missingId;
      }

      id = R.id.roundImageView;
      RoundImageView roundImageView = ViewBindings.findChildViewById(rootView, id);
      if (roundImageView == null) {
        break missingId;
      }

      id = R.id.titleiImg;
      ImageView titleiImg = ViewBindings.findChildViewById(rootView, id);
      if (titleiImg == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // Reached only when all four views were found. The cast assumes the layout's root is a
      // ConstraintLayout.
      return new ChatHeaderBinding((ConstraintLayout) rootView, UIText, roundImageView, titleiImg,
          view5);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
