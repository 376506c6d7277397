/*
 * Holds the views of the error layout: a message, an extra text, a button container and four
 * ScaleTextView buttons under a LinearLayout root. inflate builds the layout, attaches it to a
 * parent if asked, and hands it to bind. bind looks each child up by id and either returns a
 * binding with every field set or throws naming the first missing view, so a returned binding
 * never has a null field.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class DorvidorLayoutErrorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of four ScaleTextView buttons looked up by bind; its id is bildim_btn.
   */
  @NonNull
  public final ScaleTextView bildimBtn;

  /**
   * Container looked up by the buttons_view id; its children are not checked to be the buttons
   * below.
   */
  @NonNull
  public final LinearLayout buttonsView;

  @NonNull
  public final TextView extText;

  @NonNull
  public final UIText message;

  @NonNull
  public final ScaleTextView playPreviewBtn;

  @NonNull
  public final ScaleTextView playerSwitchBtn;

  @NonNull
  public final ScaleTextView statusBtn;

  private DorvidorLayoutErrorViewBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleTextView bildimBtn, @NonNull LinearLayout buttonsView,
      @NonNull TextView extText, @NonNull UIText message, @NonNull ScaleTextView playPreviewBtn,
      @NonNull ScaleTextView playerSwitchBtn, @NonNull ScaleTextView statusBtn) {
    this.rootView = rootView;
    this.bildimBtn = bildimBtn;
    this.buttonsView = buttonsView;
    this.extText = extText;
    this.message = message;
    this.playPreviewBtn = playPreviewBtn;
    this.playerSwitchBtn = playerSwitchBtn;
    this.statusBtn = statusBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DorvidorLayoutErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DorvidorLayoutErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the parent only supplies layout params; attaching is
    // done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dorvidor_layout_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in field order, so when several are missing the exception names the
   * first of them in this order.
   */
  @NonNull
  public static DorvidorLayoutErrorViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, with its id left in "id".
    int id;
    missingId: {
      id = R.id.bildim_btn;
      ScaleTextView bildimBtn = ViewBindings.findChildViewById(rootView, id);
      if (bildimBtn == null) {
        break missingId;
      }

      id = R.id.buttons_view;
      LinearLayout buttonsView = ViewBindings.findChildViewById(rootView, id);
      if (buttonsView == null) {
        break missingId;
      }

      id = R.id.ext_text;
      TextView extText = ViewBindings.findChildViewById(rootView, id);
      if (extText == null) {
        break missingId;
      }

      id = R.id.message;
      UIText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.play_preview_btn;
      ScaleTextView playPreviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (playPreviewBtn == null) {
        break missingId;
      }

      id = R.id.player_switch_btn;
      ScaleTextView playerSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerSwitchBtn == null) {
        break missingId;
      }

      id = R.id.status_btn;
      ScaleTextView statusBtn = ViewBindings.findChildViewById(rootView, id);
      if (statusBtn == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, which holds for views from inflate.
      return new DorvidorLayoutErrorViewBinding((LinearLayout) rootView, bildimBtn, buttonsView,
          extText, message, playPreviewBtn, playerSwitchBtn, statusBtn);
    }
    // getResourceName turns the numeric id into its resource name so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
