/*
 * Links seven views of the VipPayActivity layout to the activity's single onClick method, and
 * releases them again. The two-argument constructor lets the parent binding do its own lookups
 * first. It then finds each view by id, keeps a reference to it and installs a listener that
 * passes the clicked view to target.onClick, which must tell the views apart by id. unbind clears
 * the target, detaches and nulls each listener, then hands off to the parent.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public final class VipPayActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private VipPayActivity target;

  private View vipBtn;

  private View btnMobile;

  private View btnCustomer;

  private View btnSetting;

  private View xieyiBtn;

  private View scanForFullScreen;

  private View btnExit;

  public VipPayActivity_ViewBinding(VipPayActivity target) {
    // The one-argument form searches from the window's decor view, so the content view must
    // already be set when it is called.
    this(target, target.getWindow().getDecorView());
  }

  public VipPayActivity_ViewBinding(final VipPayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names this
    // binding in that error.
    view = Utils.findRequiredView(source, R.id.vip_btn, "method 'onClick'");
    vipBtn = view;
    // DebouncingOnClickListener drops a click that comes right after another one before it calls
    // doClick, so rapid repeat taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mobile, "method 'onClick'");
    btnMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_customer, "method 'onClick'");
    btnCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClick'");
    btnSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyiBtn, "method 'onClick'");
    xieyiBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.scanForFullScreen, "method 'onClick'");
    scanForFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClick'");
    btnExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks a binding that is already cleared, so a second unbind fails at once
    // instead of calling methods on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    vipBtn.setOnClickListener(null);
    vipBtn = null;
    btnMobile.setOnClickListener(null);
    btnMobile = null;
    btnCustomer.setOnClickListener(null);
    btnCustomer = null;
    btnSetting.setOnClickListener(null);
    btnSetting = null;
    xieyiBtn.setOnClickListener(null);
    xieyiBtn = null;
    scanForFullScreen.setOnClickListener(null);
    scanForFullScreen = null;
    btnExit.setOnClickListener(null);
    btnExit = null;

    // The parent unbind runs last, after this class has detached its own listeners.
    super.unbind();
  }
}
