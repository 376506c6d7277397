/*
 * Gives typed access to the dialog_detail_detail_text layout: a SimpleDraweeView bg, three UIText
 * views for tags, body text and title, and two ScaleTextView buttons, all under a FrameLayout
 * root. The inflate overloads build the view tree and call bind. bind looks up the six children in
 * a fixed order and passes them to the private constructor, so a binding exists only when the
 * layout holds every one of them.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.facebook.drawee.view.SimpleDraweeView;

public final class DialogDetailDetailTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView bg;

  @NonNull
  public final ScaleTextView closeBtn;

  @NonNull
  public final UIText movieTagsTv;

  @NonNull
  public final UIText text;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final ScaleTextView voiceBtn;

  /**
   * Private, with arguments in the same order bind resolves them, so only a fully checked set of
   * views reaches the fields.
   */
  private DialogDetailDetailTextBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView bg, @NonNull ScaleTextView closeBtn, @NonNull UIText movieTagsTv,
      @NonNull UIText text, @NonNull UIText titleTv, @NonNull ScaleTextView voiceBtn) {
    this.rootView = rootView;
    this.bg = bg;
    this.closeBtn = closeBtn;
    this.movieTagsTv = movieTagsTv;
    this.text = text;
    this.titleTv = titleTv;
    this.voiceBtn = voiceBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetailDetailTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetailDetailTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout parameters from parent but is attached only by the explicit addView
    // below, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_detail_detail_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetailDetailTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run bg, closeBtn, movieTagsTv, text, titleTv, voiceBtn, each leaving id on itself
    // first. Example: if the first five are found and voiceBtn is missing, those five are
    // discarded and the error names voiceBtn.
    missingId: {
      id = R.id.bg;
      SimpleDraweeView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ScaleTextView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.movieTagsTv;
      UIText movieTagsTv = ViewBindings.findChildViewById(rootView, id);
      if (movieTagsTv == null) {
        break missingId;
      }

      id = R.id.text;
      UIText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.titleTv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.voiceBtn;
      ScaleTextView voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all six lookups, so a wrong root type fails here
      // with ClassCastException.
      return new DialogDetailDetailTextBinding((FrameLayout) rootView, bg, closeBtn, movieTagsTv,
          text, titleTv, voiceBtn);
    }
    // getResourceName turns the int id into its full resource name, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
