/*
 * Binds R.layout.activity_black to seven final fields: a button row, an image, a
 * MaxHeightScrollView, two UIText views and two ScaleTextViews. inflate produces the tree and
 * hands its root to bind. bind resolves each id under that root in a fixed order and builds the
 * binding only when every id is found; otherwise it reports the first missing id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.MaxHeightScrollView;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class ActivityBlackBinding implements ViewBinding {
  /**
   * Private, so callers get the root only through getRoot, which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final MaxHeightScrollView mScroll;

  @NonNull
  public final UIText tvMessage;

  @NonNull
  public final ScaleTextView tvOk;

  @NonNull
  public final ScaleTextView tvRestart;

  /**
   * The field name matches the id R.id.tvTitile exactly, so it must stay that way as long as the
   * XML id is spelled the same.
   */
  @NonNull
  public final UIText tvTitile;

  private ActivityBlackBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout buttons,
      @NonNull AppCompatImageView img, @NonNull MaxHeightScrollView mScroll,
      @NonNull UIText tvMessage, @NonNull ScaleTextView tvOk, @NonNull ScaleTextView tvRestart,
      @NonNull UIText tvTitile) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.img = img;
    this.mScroll = mScroll;
    this.tvMessage = tvMessage;
    this.tvOk = tvOk;
    this.tvRestart = tvRestart;
    this.tvTitile = tvTitile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlackBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. When attachToParent is true, a null parent makes the
    // addView line below throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlackBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its id is reported below.
    int id;
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.mScroll;
      // The scroll view is required: a layout variant without mScroll fails here with its id named
      // in the message.
      MaxHeightScrollView mScroll = ViewBindings.findChildViewById(rootView, id);
      if (mScroll == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      UIText tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvOk;
      ScaleTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvRestart;
      ScaleTextView tvRestart = ViewBindings.findChildViewById(rootView, id);
      if (tvRestart == null) {
        break missingId;
      }

      id = R.id.tvTitile;
      UIText tvTitile = ViewBindings.findChildViewById(rootView, id);
      if (tvTitile == null) {
        break missingId;
      }

      // The constructor takes the views in the same order as these lookups; the cast requires the
      // layout's root to be a ConstraintLayout.
      return new ActivityBlackBinding((ConstraintLayout) rootView, buttons, img, mScroll, tvMessage,
          tvOk, tvRestart, tvTitile);
    }
    // Runs only after a break. getResourceName turns the failed id into its full resource name, so
    // the message reads "Missing required view with ID: " followed by that name, for example one
    // ending in id/tvRestart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
