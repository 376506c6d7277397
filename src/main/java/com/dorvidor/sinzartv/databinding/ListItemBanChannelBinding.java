/*
 * Binds the banned channel list item, whose root is a ScaleFrameLayout holding a banned tag text,
 * a channel name text and an icon. The inflate overloads inflate the layout and pass its root to
 * bind. bind looks up the three children in that order and throws on the first one it cannot find,
 * so a built binding never holds a null view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleFrameLayout;
import com.dorvidor.widget.UIText;

public final class ListItemBanChannelBinding implements ViewBinding {
  @NonNull
  private final ScaleFrameLayout rootView;

  @NonNull
  public final UIText bannedTag;

  @NonNull
  public final UIText channelName;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Private, so construction only happens after bind has found all three children.
   */
  private ListItemBanChannelBinding(@NonNull ScaleFrameLayout rootView,
      @NonNull UIText bannedTag, @NonNull UIText channelName, @NonNull AppCompatImageView icon) {
    this.rootView = rootView;
    this.bannedTag = bannedTag;
    this.channelName = channelName;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ScaleFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBanChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBanChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the item root rather than the parent, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.list_item_ban_channel, parent, false);
    // A true flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBanChannelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // For example, if banned_tag is found but channel_name is not, id holds R.id.channel_name at
    // the break, and icon is never looked up.
    missingId: {
      id = R.id.banned_tag;
      UIText bannedTag = ViewBindings.findChildViewById(rootView, id);
      if (bannedTag == null) {
        break missingId;
      }

      id = R.id.channel_name;
      UIText channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ScaleFrameLayout.
      return new ListItemBanChannelBinding((ScaleFrameLayout) rootView, bannedTag, channelName,
          icon);
    }
    // The failing id is reported by its full resource name, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
