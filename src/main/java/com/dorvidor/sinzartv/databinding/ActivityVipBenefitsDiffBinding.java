/*
 * Turns the activity_vip_benefits_diff layout into an immutable holder of typed views. inflate
 * builds the view tree and always passes it to bind, which finds the two required children by id
 * and stores them with the FrameLayout root. Both entry points throw if a child is absent, so a
 * holder never exists with a missing view.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.UIText;

public final class ActivityVipBenefitsDiffBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIText btnMore;

  @NonNull
  public final RecyclerView tableRv;

  /**
   * Private, so only bind creates instances, and every field is set once from views that were
   * already found.
   */
  private ActivityVipBenefitsDiffBinding(@NonNull FrameLayout rootView,
      @NonNull UIText btnMore, @NonNull RecyclerView tableRv) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.tableRv = tableRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBenefitsDiffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBenefitsDiffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params from
    // it without adding the view. Adding is done just below, and only when asked, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_vip_benefits_diff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBenefitsDiffBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A break leaves this block with id still holding the id that was not found, which the lines
    // after the block turn into a readable name.
    missingId: {
      id = R.id.btn_more;
      UIText btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.table_rv;
      RecyclerView tableRv = ViewBindings.findChildViewById(rootView, id);
      if (tableRv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // ClassCastException even after both children were found.
      return new ActivityVipBenefitsDiffBinding((FrameLayout) rootView, btnMore, tableRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
