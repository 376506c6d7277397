/*
 * Holds typed references to the four required views of the activity_disk_file_list layout. The
 * inflate overloads inflate that layout and hand the root to bind. bind checks content,
 * tab_container, title and voiceLayout in that order and wraps voiceLayout in its own
 * VoiceLayoutBinding. It throws a NullPointerException naming the first id that is absent.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText2;

public final class ActivityDiskFileListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final UIText2 title;

  /**
   * A nested binding built from the included voiceLayout view, not the view itself, so the
   * included children are reached through it.
   */
  @NonNull
  public final VoiceLayoutBinding voiceLayout;

  private ActivityDiskFileListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
      @NonNull LinearLayout tabContainer, @NonNull UIText2 title,
      @NonNull VoiceLayoutBinding voiceLayout) {
    this.rootView = rootView;
    this.content = content;
    this.tabContainer = tabContainer;
    this.title = title;
    this.voiceLayout = voiceLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiskFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiskFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off and adds the root by hand, so parent must be non-null when
    // attachToParent is true; parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_disk_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiskFileListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.title;
      UIText2 title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.voiceLayout;
      View voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }
      // Any exception thrown inside VoiceLayoutBinding.bind propagates from this call rather than
      // through the labeled error path below.
      VoiceLayoutBinding binding_voiceLayout = VoiceLayoutBinding.bind(voiceLayout);

      // Casting rootView throws ClassCastException unless the layout's root is a FrameLayout.
      return new ActivityDiskFileListBinding((FrameLayout) rootView, content, tabContainer, title,
          binding_voiceLayout);
    }
    // Converts the failing numeric id to its resource name for the message, so a missing title is
    // reported by its entry name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
