/*
 * Binds the playback source list item: a rounded, scalable frame with a checkbox icon, an icon
 * parent, a label, an inner row and a type tag text. inflate creates the views and bind resolves
 * each required child by id. A missing child ends binding with a NullPointerException naming it.
 */
package xyz.doikki.videocontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.widget.ScaleRoundFrameLayout;
import com.dorvidor.widget.UIText;

import xyz.doikki.videocontroller.R;

public final class LivePlaybackSourceItemBinding implements ViewBinding {
  /**
   * bind casts the root to ScaleRoundFrameLayout; a layout with a different root type throws
   * ClassCastException.
   */
  @NonNull
  private final ScaleRoundFrameLayout rootView;

  @NonNull
  public final AppCompatImageView icCheckbox;

  @NonNull
  public final FrameLayout iconParent;

  @NonNull
  public final UIText labelTv;

  @NonNull
  public final LinearLayout rootInline;

  @NonNull
  public final UIText typeTagTv;

  private LivePlaybackSourceItemBinding(@NonNull ScaleRoundFrameLayout rootView,
      @NonNull AppCompatImageView icCheckbox, @NonNull FrameLayout iconParent,
      @NonNull UIText labelTv, @NonNull LinearLayout rootInline, @NonNull UIText typeTagTv) {
    this.rootView = rootView;
    this.icCheckbox = icCheckbox;
    this.iconParent = iconParent;
    this.labelTv = labelTv;
    this.rootInline = rootInline;
    this.typeTagTv = typeTagTv;
  }

  @Override
  @NonNull
  public ScaleRoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePlaybackSourceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePlaybackSourceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the item root even when a parent is supplied.
    // The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.live_playback_source_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePlaybackSourceItemBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups are checked in order: checkbox, icon parent, label, inner row, type tag.
    // If, say, the label is missing, id is R.id.label_tv when the block exits and later lookups
    // never run.
    missingId: {
      id = R.id.ic_checkbox;
      AppCompatImageView icCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (icCheckbox == null) {
        break missingId;
      }

      id = R.id.icon_parent;
      FrameLayout iconParent = ViewBindings.findChildViewById(rootView, id);
      if (iconParent == null) {
        break missingId;
      }

      id = R.id.label_tv;
      UIText labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      id = R.id.root_inline;
      LinearLayout rootInline = ViewBindings.findChildViewById(rootView, id);
      if (rootInline == null) {
        break missingId;
      }

      id = R.id.type_tag_tv;
      UIText typeTagTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTagTv == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so each public field is non-null.
      return new LivePlaybackSourceItemBinding((ScaleRoundFrameLayout) rootView, icCheckbox,
          iconParent, labelTv, rootInline, typeTagTv);
    }
    // Converts the failed id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
