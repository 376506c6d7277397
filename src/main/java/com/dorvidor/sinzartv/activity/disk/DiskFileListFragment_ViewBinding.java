/*
 * Ties a DiskFileListFragment to its layout: the constructor finds the view with id mRec under the
 * given root, checks it is a TvRecyclerView and stores it in the fragment's recyclerView field;
 * unbind sets that field back to null.
 */
package com.dorvidor.sinzartv.activity.disk;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.view.TvRecyclerView;

/**
 * Binds the fragment's file grid (mRec), which onViewCreated sets up; it is required.
 */
public class DiskFileListFragment_ViewBinding implements Unbinder {
  private DiskFileListFragment target;

  @UiThread
  public DiskFileListFragment_ViewBinding(DiskFileListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRec, "field 'recyclerView'", TvRecyclerView.class);
  }

  @Override
  public void unbind() {
    DiskFileListFragment target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
