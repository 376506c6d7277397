/*
 * Binds the dialog_detail_exit_recommend layout: a FrameLayout root with exit and stay
 * ScaleTextView buttons, a UIText title, and six UltimateGridView views with ids item1 to item6.
 * inflate creates the views from the layout and calls bind. bind resolves nine children one after
 * another and only then calls the private constructor, so callers never see a partly filled
 * binding. The six item views sit in separate fields, not an array, so there is no index-based
 * access to them.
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
import com.dorvidor.widget.UltimateGridView;

public final class DialogDetailExitRecommendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScaleTextView exitBtn;

  /**
   * item1 to item6 are independent fields with nothing linking them, so code treating them as a
   * group must name each one.
   */
  @NonNull
  public final UltimateGridView item1;

  @NonNull
  public final UltimateGridView item2;

  @NonNull
  public final UltimateGridView item3;

  @NonNull
  public final UltimateGridView item4;

  @NonNull
  public final UltimateGridView item5;

  @NonNull
  public final UltimateGridView item6;

  @NonNull
  public final ScaleTextView stayBtn;

  @NonNull
  public final UIText titleTv;

  /**
   * Parameter order follows bind's lookups: exitBtn, item1 to item6, stayBtn, then titleTv, after
   * the root.
   */
  private DialogDetailExitRecommendBinding(@NonNull FrameLayout rootView,
      @NonNull ScaleTextView exitBtn, @NonNull UltimateGridView item1,
      @NonNull UltimateGridView item2, @NonNull UltimateGridView item3,
      @NonNull UltimateGridView item4, @NonNull UltimateGridView item5,
      @NonNull UltimateGridView item6, @NonNull ScaleTextView stayBtn, @NonNull UIText titleTv) {
    this.rootView = rootView;
    this.exitBtn = exitBtn;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.item6 = item6;
    this.stayBtn = stayBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetailExitRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetailExitRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; attachToParent true adds it through addView and so
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_detail_exit_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetailExitRecommendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Nine lookups run in sequence and stop at the first null. Example: if item4 is missing,
    // exitBtn and item1 to item3 are found, id is R.id.item4 at the break, and item5, item6,
    // stayBtn and titleTv are never looked up.
    missingId: {
      id = R.id.exitBtn;
      ScaleTextView exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.item1;
      UltimateGridView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      UltimateGridView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      UltimateGridView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      UltimateGridView item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.item5;
      UltimateGridView item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }

      id = R.id.item6;
      UltimateGridView item6 = ViewBindings.findChildViewById(rootView, id);
      if (item6 == null) {
        break missingId;
      }

      id = R.id.stayBtn;
      ScaleTextView stayBtn = ViewBindings.findChildViewById(rootView, id);
      if (stayBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // All nine children are non-null here; the FrameLayout cast still throws ClassCastException
      // if bind was given a root of another type.
      return new DialogDetailExitRecommendBinding((FrameLayout) rootView, exitBtn, item1, item2,
          item3, item4, item5, item6, stayBtn, titleTv);
    }
    // The resource name of the id left over from the failed lookup goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
