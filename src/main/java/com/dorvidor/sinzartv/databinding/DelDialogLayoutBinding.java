/*
 * Binds the del_dialog_layout layout: a FrameLayout root holding two ScaleLinearLayout views,
 * allDellBtn and dellBtn. Both inflate overloads pass the inflated root to bind, which finds the
 * two by id and builds the instance.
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
import com.dorvidor.widget.ScaleLinearLayout;

public final class DelDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScaleLinearLayout allDellBtn;

  @NonNull
  public final ScaleLinearLayout dellBtn;

  private DelDialogLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ScaleLinearLayout allDellBtn, @NonNull ScaleLinearLayout dellBtn) {
    this.rootView = rootView;
    this.allDellBtn = allDellBtn;
    this.dellBtn = dellBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the view joins parent only below when attachToParent is true; that
    // case needs parent to be non-null.
    View root = inflater.inflate(R.layout.del_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelDialogLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // allDellBtn is searched first; if it is missing, id stays R.id.allDellBtn and dellBtn is
    // never looked up, so the message names allDellBtn even when both are gone.
    missingId: {
      id = R.id.allDellBtn;
      ScaleLinearLayout allDellBtn = ViewBindings.findChildViewById(rootView, id);
      if (allDellBtn == null) {
        break missingId;
      }

      id = R.id.dellBtn;
      ScaleLinearLayout dellBtn = ViewBindings.findChildViewById(rootView, id);
      if (dellBtn == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new DelDialogLayoutBinding((FrameLayout) rootView, allDellBtn, dellBtn);
    }
    // id holds the failing lookup's id, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
