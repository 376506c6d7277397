/*
 * Binds the activity_more layout. bind looks up a TvRecyclerView, a LinearLayout, a ProgressBar
 * and a UIText under a LinearLayout root and stores them through the private constructor. Both
 * inflate overloads inflate the layout and then call bind, which either returns a binding with all
 * four fields set or throws, naming the first id it did not find.
 */
package com.dorvidor.sinzartv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;
import com.dorvidor.widget.UIText;

public final class ActivityMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TvRecyclerView mRec;

  @NonNull
  public final LinearLayout moreBox;

  @NonNull
  public final ProgressBar moreLoading;

  @NonNull
  public final UIText moreTv;

  private ActivityMoreBinding(@NonNull LinearLayout rootView, @NonNull TvRecyclerView mRec,
      @NonNull LinearLayout moreBox, @NonNull ProgressBar moreLoading, @NonNull UIText moreTv) {
    this.rootView = rootView;
    this.mRec = mRec;
    this.moreBox = moreBox;
    this.moreLoading = moreLoading;
    this.moreTv = moreTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. Parent only guides layout params, and addView attaches afterwards,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and store their id first. If moreLoading is missing, mRec and
      // moreBox are found, id is R.id.moreLoading, and moreTv is never searched.
      id = R.id.mRec;
      TvRecyclerView mRec = ViewBindings.findChildViewById(rootView, id);
      if (mRec == null) {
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

      id = R.id.moreTv;
      UIText moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root is a LinearLayout.
      return new ActivityMoreBinding((LinearLayout) rootView, mRec, moreBox, moreLoading, moreTv);
    }
    // getResourceName turns the int id into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
