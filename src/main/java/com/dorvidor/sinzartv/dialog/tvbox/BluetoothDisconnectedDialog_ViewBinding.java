/*
 * Binds the dialog's confirm and cancel text views from its layout and sends clicks on both to the
 * dialog's one onClick method, which must tell them apart by the clicked view. The binding keeps
 * the two views it gave listeners so that unbind can detach them. unbind may run only once, after
 * construction.
 */
package com.dorvidor.sinzartv.dialog.tvbox;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public final class BluetoothDisconnectedDialog_ViewBinding implements Unbinder {
  private BluetoothDisconnectedDialog target;

  private View confirmBtnView;

  private View cancelBtnView;

  /**
   * Searches the dialog window's decor view, so the dialog's content must already be set or the
   * required lookups fail.
   */
  public BluetoothDisconnectedDialog_ViewBinding(BluetoothDisconnectedDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothDisconnectedDialog_ViewBinding(final BluetoothDisconnectedDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the quoted field and method in its
    // error.
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", TextView.class);
    confirmBtnView = view;
    // DebouncingOnClickListener drops a rapid repeat click, so one press reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", TextView.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BluetoothDisconnectedDialog target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.confirmBtn = null;
    target.cancelBtn = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
