/*
 * Binds the channel_list_item_view layout, whose ScaleLinearLayout root holds a UIText2 label. The
 * inflate overloads pass the inflated root to bind, which treats the root itself as
 * channelListItemId and finds label by id.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleLinearLayout;
import com.dorvidor.widget.UIText2;

public final class ChannelListItemViewBinding implements ViewBinding {
  @NonNull
  private final ScaleLinearLayout rootView;

  @NonNull
  public final ScaleLinearLayout channelListItemId;

  @NonNull
  public final UIText2 label;

  private ChannelListItemViewBinding(@NonNull ScaleLinearLayout rootView,
      @NonNull ScaleLinearLayout channelListItemId, @NonNull UIText2 label) {
    this.rootView = rootView;
    this.channelListItemId = channelListItemId;
    this.label = label;
  }

  @Override
  @NonNull
  public ScaleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout params only; the view is added to it only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.channel_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelListItemViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // The root is the channel_list_item_id view, so this field and getRoot hold the same object;
      // a root of another type throws ClassCastException before any lookup.
      ScaleLinearLayout channelListItemId = (ScaleLinearLayout) rootView;

      // label is the only looked-up child, so any failure here reports label.
      id = R.id.label;
      UIText2 label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ChannelListItemViewBinding((ScaleLinearLayout) rootView, channelListItemId,
          label);
    }
    // Reached only when label is not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
