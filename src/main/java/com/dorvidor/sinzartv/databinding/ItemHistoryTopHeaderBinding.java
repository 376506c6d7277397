/*
 * Binds the item_history_top_header layout: a LinearLayout root holding two ScaleTextView buttons
 * and two UIText labels, exposed as typed fields. Inflation always ends in bind, which looks up
 * each child by ID in a fixed order and throws as soon as one is absent. A binding object
 * therefore exists only when every view was found. The root is exposed twice, as getRoot and as
 * headerLayout.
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

public final class ItemHistoryTopHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleTextView btnDell;

  @NonNull
  public final ScaleTextView btnKids;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final UIText titleTv;

  @NonNull
  public final UIText tvHint;

  private ItemHistoryTopHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleTextView btnDell, @NonNull ScaleTextView btnKids,
      @NonNull LinearLayout headerLayout, @NonNull UIText titleTv, @NonNull UIText tvHint) {
    this.rootView = rootView;
    this.btnDell = btnDell;
    this.btnKids = btnKids;
    this.headerLayout = headerLayout;
    this.titleTv = titleTv;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryTopHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryTopHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater give the root layout params for
    // that parent while still returning the root itself.
    View root = inflater.inflate(R.layout.item_history_top_header, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryTopHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check. Breaking out of this block leaves id
    // on the first view not found, and the code after the block turns that ID into an error.
    missingId: {
      id = R.id.btn_dell;
      ScaleTextView btnDell = ViewBindings.findChildViewById(rootView, id);
      if (btnDell == null) {
        break missingId;
      }

      id = R.id.btn_kids;
      ScaleTextView btnKids = ViewBindings.findChildViewById(rootView, id);
      if (btnKids == null) {
        break missingId;
      }

      // The root view itself is headerLayout, so no lookup is needed and this step cannot fail.
      LinearLayout headerLayout = (LinearLayout) rootView;

      id = R.id.titleTv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      UIText tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new ItemHistoryTopHeaderBinding((LinearLayout) rootView, btnDell, btnKids,
          headerLayout, titleTv, tvHint);
    }
    // Example: if btn_kids is absent, id still holds R.id.btn_kids, and the message ends with its
    // full resource name (package, type and entry).
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
