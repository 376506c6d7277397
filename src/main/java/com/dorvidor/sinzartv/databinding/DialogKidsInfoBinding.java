/*
 * Holds typed references to the kids-info dialog layout: a hint text view, a title text view,
 * three D-pad recycler lists (gender, month, year) and their picker container. Either inflate
 * overload inflates the layout and passes the root to bind. bind searches the tree for the six IDs
 * in a fixed order and stops at the first absent one with a NullPointerException naming it.
 * Success guarantees that all six fields hold views.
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
import com.dorvidor.widget.UIText;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

public final class DialogKidsInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText hintText;

  @NonNull
  public final DpadRecyclerView listGender;

  @NonNull
  public final DpadRecyclerView listMonth;

  @NonNull
  public final DpadRecyclerView listYear;

  @NonNull
  public final LinearLayout pickerContainer;

  @NonNull
  public final UIText titleText;

  private DialogKidsInfoBinding(@NonNull FrameLayout rootView, @NonNull UIText hintText,
      @NonNull DpadRecyclerView listGender, @NonNull DpadRecyclerView listMonth,
      @NonNull DpadRecyclerView listYear, @NonNull LinearLayout pickerContainer,
      @NonNull UIText titleText) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.listGender = listGender;
    this.listMonth = listMonth;
    this.listYear = listYear;
    this.pickerContainer = pickerContainer;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKidsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds an unattached root; the caller chooses where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKidsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout root as bind's input; the addView branch below
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_kids_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKidsInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The assignment to id precedes each lookup, so after a break it holds the ID that was not
      // found.
      id = R.id.hint_text;
      UIText hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The three lists are checked gender, then month, then year. If both list_month and
      // list_year are missing, only list_month is reported.
      id = R.id.list_gender;
      DpadRecyclerView listGender = ViewBindings.findChildViewById(rootView, id);
      if (listGender == null) {
        break missingId;
      }

      id = R.id.list_month;
      DpadRecyclerView listMonth = ViewBindings.findChildViewById(rootView, id);
      if (listMonth == null) {
        break missingId;
      }

      id = R.id.list_year;
      DpadRecyclerView listYear = ViewBindings.findChildViewById(rootView, id);
      if (listYear == null) {
        break missingId;
      }

      // pickerContainer is found as any descendant, so the lists need not be its children for
      // binding to succeed.
      id = R.id.picker_container;
      LinearLayout pickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickerContainer == null) {
        break missingId;
      }

      id = R.id.title_text;
      UIText titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The constructor receives the root cast to FrameLayout, which fails for any other root
      // type.
      return new DialogKidsInfoBinding((FrameLayout) rootView, hintText, listGender, listMonth,
          listYear, pickerContainer, titleText);
    }
    // getResourceName yields the package:type/name form, so, for example, a missing title_text
    // gives a message ending in "id/title_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
