/*
 * Binds five required views of FifaFragment when constructed, throwing if any is missing or has
 * the wrong type. unbind sets all five fields back to null, and a second call throws because the
 * target is already cleared.
 */
package com.dorvidor.sinzartv.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;

public class FifaFragment_ViewBinding implements Unbinder {
  private FifaFragment target;

  @UiThread
  public FifaFragment_ViewBinding(FifaFragment target, View source) {
    this.target = target;

    // moreBox, moreLoading and mLoading are bound as plain Views, while moreText and mRec are cast
    // to their declared types.
    target.moreBox = Utils.findRequiredView(source, R.id.moreBox, "field 'moreBox'");
    target.moreLoading = Utils.findRequiredView(source, R.id.moreLoading, "field 'moreLoading'");
    target.moreText = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreText'", TextView.class);
    target.mLoading = Utils.findRequiredView(source, R.id.loading_progress, "field 'mLoading'");
    target.mRec = Utils.findRequiredViewAsType(source, R.id.mRec, "field 'mRec'", TvRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FifaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreBox = null;
    target.moreLoading = null;
    target.moreText = null;
    target.mLoading = null;
    target.mRec = null;
  }
}
