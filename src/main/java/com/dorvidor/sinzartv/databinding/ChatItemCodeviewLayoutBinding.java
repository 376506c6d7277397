/*
 * Wraps an inflated chat_item_codeview_layout tree in an object with typed references to its
 * avatar, a CodeView, the RoundFrameLayout codeViewC and view6. Inflation funnels into bind, which
 * resolves each child by id and refuses to build the binding if any is missing. The final fields
 * are filled once by the private constructor, so the binding stays tied to one root.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.kproduce.roundcorners.RoundFrameLayout;
import com.kproduce.roundcorners.RoundImageView;

import io.github.melrito.codeview.CodeView;

public final class ChatItemCodeviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView avatarImg;

  @NonNull
  public final CodeView codeView;

  @NonNull
  public final RoundFrameLayout codeViewC;

  /**
   * Same object as the root: bind casts rootView instead of searching for an id.
   */
  @NonNull
  public final ConstraintLayout parentBg;

  @NonNull
  public final View view6;

  private ChatItemCodeviewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView avatarImg, @NonNull CodeView codeView,
      @NonNull RoundFrameLayout codeViewC, @NonNull ConstraintLayout parentBg,
      @NonNull View view6) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.codeView = codeView;
    this.codeViewC = codeViewC;
    this.parentBg = parentBg;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemCodeviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent to size the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemCodeviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater derive layout params while attaching happens only
    // through the explicit addView. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.chat_item_codeview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemCodeviewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so on a break it names the first child that was not
    // found. The checks run avatarImg, code_view, code_view_c, then view6, and that order decides
    // which id is reported when several are absent.
    missingId: {
      id = R.id.avatarImg;
      RoundImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.code_view;
      CodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.code_view_c;
      RoundFrameLayout codeViewC = ViewBindings.findChildViewById(rootView, id);
      if (codeViewC == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      ConstraintLayout parentBg = (ConstraintLayout) rootView;

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      return new ChatItemCodeviewLayoutBinding((ConstraintLayout) rootView, avatarImg, codeView,
          codeViewC, parentBg, view6);
    }
    // Converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
