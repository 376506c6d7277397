/*
 * Binds the home screen's 'more' row, its empty, disconnected and data views, and two buttons
 * whose clicks go to the fragment's onClick, on top of the sticky-refresh and tab-pager bindings.
 * Construction runs the base level first, then the middle level, then this one; unbind runs in
 * reverse. A second unbind therefore fails first at this level's null check.
 */
package com.dorvidor.sinzartv.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class HomeContentFragment_ViewBinding extends HomeContentFragmentKt_ViewBinding {
  private HomeContentFragment target;

  private View netDiagBtnView;

  private View networkRetryView;

  public HomeContentFragment_ViewBinding(final HomeContentFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // moreBox and moreLoading are plain Views; only moreTv is checked as a TextView.
    target.moreBox = Utils.findRequiredView(source, R.id.moreBox, "field 'moreBox'");
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreTv'", TextView.class);
    target.moreLoading = Utils.findRequiredView(source, R.id.moreLoading, "field 'moreLoading'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    // The layout id disconnected feeds the field networkView.
    target.networkView = Utils.findRequiredView(source, R.id.disconnected, "field 'networkView'");
    target.dataView = Utils.findRequiredView(source, R.id.dataView, "field 'dataView'");
    view = Utils.findRequiredView(source, R.id.networkDiag, "field 'netDiagBtn' and method 'onClick'");
    target.netDiagBtn = view;
    netDiagBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The retry button gets a click listener but no field. onClick must recognise it by view id,
    // and the view is kept here only so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.networkRetry, "method 'onClick'");
    networkRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeContentFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.moreBox = null;
    target.moreTv = null;
    target.moreLoading = null;
    target.emptyView = null;
    target.networkView = null;
    target.dataView = null;
    target.netDiagBtn = null;

    netDiagBtnView.setOnClickListener(null);
    netDiagBtnView = null;
    networkRetryView.setOnClickListener(null);
    networkRetryView = null;

    super.unbind();
  }
}
