/*
 * Binds fragment_studio_list, whose root is a LinearLayoutCompat containing a list view and a
 * load-more box with a progress bar. bind finds listView, moreBox and moreLoading by id in that
 * order and creates the binding only when all three exist. Otherwise it throws a
 * NullPointerException with the resource name of the first absent one. Both inflate overloads end
 * in bind.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;

public final class FragmentStudioListBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat, the class the root is cast to in bind; getRoot returns it with
   * that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TvRecyclerView listView;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  private FragmentStudioListBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TvRecyclerView listView, @NonNull LinearLayout moreBox,
      @NonNull ProgressBar moreLoading) {
    this.rootView = rootView;
    this.listView = listView;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudioListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller adds getRoot() to a hierarchy, and the root gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the returned view is the layout root; attaching
    // below requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_studio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudioListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported.
    int id;
    missingId: {
      id = R.id.listView;
      TvRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.moreBox;
      LinearLayout moreBox = ViewBindings.findChildViewById(rootView, id);
      if (moreBox == null) {
        break missingId;
      }

      id = R.id.moreLoading;
      ProgressBar moreLoading = ViewBindings.findChildViewById(rootView, id);
      if (moreLoading == null) {
        break missingId;
      }

      // Reached with all three views found; a root of another class makes this cast throw
      // ClassCastException.
      return new FragmentStudioListBinding((LinearLayoutCompat) rootView, listView, moreBox,
          moreLoading);
    }
    // For example, if listView is found but moreBox is not, id holds R.id.moreBox here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
