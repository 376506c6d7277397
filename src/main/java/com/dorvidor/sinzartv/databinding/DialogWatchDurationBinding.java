/*
 * Binds the dialog_watch_duration layout: a FrameLayout root holding two text views and a
 * DpadRecyclerView. inflate builds the tree and hands it to bind, which finds the three views by
 * id and throws if any is missing. A binding therefore always carries all three views.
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
import com.dorvidor.widget.UIText;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

public final class DialogWatchDurationBinding implements ViewBinding {
  /**
   * Exposed through getRoot; its FrameLayout type comes from the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText hintText;

  @NonNull
  public final DpadRecyclerView listDuration;

  @NonNull
  public final UIText titleText;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private DialogWatchDurationBinding(@NonNull FrameLayout rootView, @NonNull UIText hintText,
      @NonNull DpadRecyclerView listDuration, @NonNull UIText titleText) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.listDuration = listDuration;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root without container layout params until the caller
   * places it.
   */
  @NonNull
  public static DialogWatchDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater; the root is added by hand only when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static DialogWatchDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_watch_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWatchDurationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks here to the throw, leaving id set to the view that was not found.
    missingId: {
      // Order matters for the message: with hint_text and title_text both missing, only hint_text
      // is named.
      id = R.id.hint_text;
      UIText hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.list_duration;
      DpadRecyclerView listDuration = ViewBindings.findChildViewById(rootView, id);
      if (listDuration == null) {
        break missingId;
      }

      id = R.id.title_text;
      UIText titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout and throws ClassCastException
      // otherwise.
      return new DialogWatchDurationBinding((FrameLayout) rootView, hintText, listDuration,
          titleText);
    }
    // Turns the failing numeric id into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
