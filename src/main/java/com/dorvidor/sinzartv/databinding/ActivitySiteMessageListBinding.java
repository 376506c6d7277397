/*
 * Binds the activity_site_message_list layout to a typed holder exposing two ScaleTextView
 * buttons, a TvRecyclerViewNew list and a UIText title. The inflate overloads inflate the layout
 * and pass its root to bind. bind looks up each child under the root in sequence and either
 * returns a fully populated holder or throws before any holder exists, so a holder never has a
 * null field.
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
import com.dorvidor.sinzartv.view.TvRecyclerViewNew;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public final class ActivitySiteMessageListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScaleTextView btnClear;

  @NonNull
  public final ScaleTextView btnDelete;

  @NonNull
  public final TvRecyclerViewNew listView;

  @NonNull
  public final UIText titleTv;

  private ActivitySiteMessageListBinding(@NonNull FrameLayout rootView,
      @NonNull ScaleTextView btnClear, @NonNull ScaleTextView btnDelete,
      @NonNull TvRecyclerViewNew listView, @NonNull UIText titleTv) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnDelete = btnDelete;
    this.listView = listView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards only on request. The returned
    // root therefore stays the layout's own root even when a parent is supplied, which bind relies
    // on when it casts it to FrameLayout.
    View root = inflater.inflate(R.layout.activity_site_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteMessageListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup overwrites id before testing, so the first absent view decides the message.
      // For example, if btn_clear is found but btn_delete is absent, the break happens while id
      // equals R.id.btn_delete, and that resource name is reported.
      id = R.id.btn_clear;
      ScaleTextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ScaleTextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.list_view;
      TvRecyclerViewNew listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      UIText titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ActivitySiteMessageListBinding((FrameLayout) rootView, btnClear, btnDelete,
          listView, titleTv);
    }
    // getResourceName turns the numeric id into its full resource name, so the error text names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
