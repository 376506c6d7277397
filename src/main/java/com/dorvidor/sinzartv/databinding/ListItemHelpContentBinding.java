/*
 * Binds the list_item_help_content layout: a FrameLayout root with two UIText labels, three
 * LinearLayout containers and one ScaleTextView, each found by id. inflate creates the root and
 * hands it to bind. bind looks the six children up in order and either passes them to the private
 * constructor or throws naming the first one it could not find. The holder only stores the
 * references and exposes them as final fields; the root has no public field and is reached through
 * getRoot().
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
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class ListItemHelpContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText answerTv;

  @NonNull
  public final LinearLayout endBtnContainer;

  @NonNull
  public final LinearLayout expandView;

  @NonNull
  public final LinearLayout startBtnContainer;

  /**
   * A ScaleTextView, a different class from the UIText labels beside it; the view under
   * title_simple_tv must be of this class or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ScaleTextView titleSimpleTv;

  @NonNull
  public final UIText titleTv;

  /**
   * Parameters follow the alphabetical order of the fields, which is also the order bind checks
   * them in.
   */
  private ListItemHelpContentBinding(@NonNull FrameLayout rootView, @NonNull UIText answerTv,
      @NonNull LinearLayout endBtnContainer, @NonNull LinearLayout expandView,
      @NonNull LinearLayout startBtnContainer, @NonNull ScaleTextView titleSimpleTv,
      @NonNull UIText titleTv) {
    this.rootView = rootView;
    this.answerTv = answerTv;
    this.endBtnContainer = endBtnContainer;
    this.expandView = expandView;
    this.startBtnContainer = startBtnContainer;
    this.titleSimpleTv = titleSimpleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHelpContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHelpContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_help_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHelpContentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the error.
    int id;
    // If both expand_view and title_tv are missing, expand_view is checked first, so the exception
    // names only it; once that one is present, the next bind reports title_tv.
    missingId: {
      id = R.id.answer_tv;
      UIText answerTv = ViewBindings.findChildViewById(rootView, id);
      if (answerTv == null) {
        break missingId;
      }

      id = R.id.end_btn_container;
      LinearLayout endBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (endBtnContainer == null) {
        break missingId;
      }

      id = R.id.expand_view;
      LinearLayout expandView = ViewBindings.findChildViewById(rootView, id);
      if (expandView == null) {
        break missingId;
      }

      id = R.id.start_btn_container;
      LinearLayout startBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (startBtnContainer == null) {
        break missingId;
      }

      // titleSimpleTv and titleTv are both required, so a layout that holds only one of the two
      // title views fails the whole bind.
      id = R.id.title_simple_tv;
      ScaleTextView titleSimpleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleSimpleTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast to FrameLayout last, so a root of another class fails with
      // ClassCastException only after all six children are found.
      return new ListItemHelpContentBinding((FrameLayout) rootView, answerTv, endBtnContainer,
          expandView, startBtnContainer, titleSimpleTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
