/*
 * Binds ServerPreparingDialog's msgTv and retryBtn fields to views found by id and routes
 * retry-button clicks to the dialog's onClick through a debouncing listener. The one-argument
 * constructor searches the dialog window's decor view.
 */
package com.dorvidor.sinzartv.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;
import com.dorvidor.widget.UIText;

public class ServerPreparingDialog_ViewBinding implements Unbinder {
  private ServerPreparingDialog target;

  private View retryBtnView;

  public ServerPreparingDialog_ViewBinding(ServerPreparingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, naming the field in
   * the message.
   */
  public ServerPreparingDialog_ViewBinding(final ServerPreparingDialog target, View source) {
    this.target = target;

    View view;
    target.msgTv = Utils.findRequiredViewAsType(source, R.id.msgTv, "field 'msgTv'", UIText.class);
    view = Utils.findRequiredView(source, R.id.retryBtn, "field 'retryBtn' and method 'onClick'");
    target.retryBtn = Utils.castView(view, R.id.retryBtn, "field 'retryBtn'", ScaleTextView.class);
    // Kept so unbind can detach the listener from the same view.
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ServerPreparingDialog target = this.target;
    // Clearing target makes a second unbind call fail rather than silently repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgTv = null;
    target.retryBtn = null;

    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
  }
}
