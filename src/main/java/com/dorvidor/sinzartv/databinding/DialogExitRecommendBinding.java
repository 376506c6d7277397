/*
 * Binds the exit-recommend dialog layout to seven typed fields: two buttons, a title, a container
 * layout and three grid views. Callers get an instance from one of the inflate overloads, which
 * create the tree and delegate to bind, or from bind on an existing tree. bind resolves every
 * child by ID in a fixed order and stops at the first one it cannot find. It reports that one in a
 * NullPointerException, so a binding never carries a null view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.UltimateGridView;

public final class DialogExitRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleTextView exitBtn;

  @NonNull
  public final UltimateGridView item1;

  @NonNull
  public final UltimateGridView item2;

  @NonNull
  public final UltimateGridView item3;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final ScaleTextView stayBtn;

  @NonNull
  public final UIText titleTv;

  private DialogExitRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleTextView exitBtn, @NonNull UltimateGridView item1,
      @NonNull UltimateGridView item2, @NonNull UltimateGridView item3,
      @NonNull LinearLayout itemContainer, @NonNull ScaleTextView stayBtn,
      @NonNull UIText titleTv) {
    this.rootView = rootView;
    this.exitBtn = exitBtn;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.itemContainer = itemContainer;
    this.stayBtn = stayBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload returns a detached root without parent layout params; it is meant for views
    // the caller places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than the parent. The
    // explicit addView below then attaches it only when requested, and that path needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_exit_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitRecommendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookup order decides which ID is reported when several are missing. For example, if
      // item2 and item3 are both absent, the loop breaks at item2, and item3 is never checked.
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

      // itemContainer is resolved like any other descendant, so it must exist somewhere below the
      // root, not necessarily as a direct child.
      id = R.id.itemContainer;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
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

      // Casting to LinearLayout enforces the root type that getRoot declares.
      return new DialogExitRecommendBinding((LinearLayout) rootView, exitBtn, item1, item2, item3,
          itemContainer, stayBtn, titleTv);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the layout ID rather than the field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
