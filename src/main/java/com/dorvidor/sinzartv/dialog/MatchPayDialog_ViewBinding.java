/*
 * Connects MatchPayDialog to its layout: it fills the seven annotated view fields by id and sends
 * clicks on the agreement button to the dialog's onClick, while unbind clears those fields and
 * removes the listener.
 */
package com.dorvidor.sinzartv.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class MatchPayDialog_ViewBinding implements Unbinder {
  private MatchPayDialog target;

  private View xieyiBtnView;

  @UiThread
  public MatchPayDialog_ViewBinding(MatchPayDialog target) {
    // Uses the dialog window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchPayDialog_ViewBinding(final MatchPayDialog target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.codeImg = Utils.findRequiredViewAsType(source, R.id.codeImg, "field 'codeImg'", ImageView.class);
    target.codeLoading = Utils.findRequiredViewAsType(source, R.id.codeLoading, "field 'codeLoading'", ProgressBar.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desTv, "field 'descTv'", TextView.class);
    target.kisimLabel = Utils.findRequiredViewAsType(source, R.id.kisim_label, "field 'kisimLabel'", TextView.class);
    target.scanPayTips = Utils.findRequiredViewAsType(source, R.id.scanPayTips, "field 'scanPayTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.xieyiBtn, "method 'onClick'");
    xieyiBtnView = view;
    // Debouncing wrapper, so a rapid repeat tap is not passed on; only this button gets a listener
    // here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchPayDialog target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.priceTv = null;
    target.codeImg = null;
    target.codeLoading = null;
    target.descTv = null;
    target.kisimLabel = null;
    target.scanPayTips = null;

    // The stored button view is what lets the listener be removed here.
    xieyiBtnView.setOnClickListener(null);
    xieyiBtnView = null;
  }
}
