/*
 * Binds the channel-ban dialog layout to typed fields: a reset text view, a RecyclerView channel
 * grid, a hint and a title. The inflate overloads create the view tree and delegate to bind, which
 * can also be called on an existing tree. bind resolves each ID in order and raises a
 * NullPointerException naming the first missing one, so every field of a returned binding refers
 * to a view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class DialogKidsBanChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText btnReset;

  @NonNull
  public final RecyclerView channelGrid;

  @NonNull
  public final UIText hintText;

  @NonNull
  public final UIText titleText;

  private DialogKidsBanChannelBinding(@NonNull FrameLayout rootView, @NonNull UIText btnReset,
      @NonNull RecyclerView channelGrid, @NonNull UIText hintText, @NonNull UIText titleText) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.channelGrid = channelGrid;
    this.hintText = hintText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKidsBanChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent yields a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKidsBanChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching is a separate step so bind gets the layout
    // root. That step requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_kids_ban_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKidsBanChannelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before each search lets the failure path report exactly which lookup came back
      // null.
      id = R.id.btn_reset;
      UIText btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      // channelGrid is a plain RecyclerView; the adapter and layout manager are not set here and
      // must be supplied by the caller.
      id = R.id.channel_grid;
      RecyclerView channelGrid = ViewBindings.findChildViewById(rootView, id);
      if (channelGrid == null) {
        break missingId;
      }

      id = R.id.hint_text;
      UIText hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.title_text;
      UIText titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new DialogKidsBanChannelBinding((FrameLayout) rootView, btnReset, channelGrid,
          hintText, titleText);
    }
    // If btn_reset is missing, the first check breaks at once, and the message ends with
    // "id/btn_reset".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
