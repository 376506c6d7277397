/*
 * Binds the activity's slide panels, three buttons and text views from the layout, after the
 * parent binding has bound its own views. Clicks on confirm, cancel and thanks are all routed to
 * the activity's onClick through ButterKnife's debouncing listener. References to those three
 * views are kept here, so unbind can still detach their listeners after it has nulled the
 * activity's fields. The parent binding runs first on construction and last on unbind.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class BoxActivatedActivity_ViewBinding extends RecorderActivity_ViewBinding {
  /**
   * Set to null by unbind; a null target makes a second unbind throw.
   */
  private BoxActivatedActivity target;

  /**
   * These three views are kept separately because unbind clears target.confirmBtn and the others
   * before it removes the listeners.
   */
  private View confirmBtnView;

  private View cancelBtnView;

  private View thanksBtnView;

  public BoxActivatedActivity_ViewBinding(BoxActivatedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoxActivatedActivity_ViewBinding(final BoxActivatedActivity target, View source) {
    super(target, source);

    this.target = target;

    target.f1 = Utils.findRequiredView(source, R.id.f1, "field 'f1'");
    target.f11 = Utils.findRequiredView(source, R.id.f11, "field 'f11'");
    target.f111 = Utils.findRequiredView(source, R.id.f111, "field 'f111'");
    target.f1111 = Utils.findRequiredView(source, R.id.f1111, "field 'f1111'");
    target.f2 = Utils.findRequiredView(source, R.id.f2, "field 'f2'");
    target.f22 = Utils.findRequiredView(source, R.id.f22, "field 'f22'");
    target.f222 = Utils.findRequiredView(source, R.id.f222, "field 'f222'");
    target.f2222 = Utils.findRequiredView(source, R.id.f2222, "field 'f2222'");
    View view;
    // The description names both the field and the click method, so the error thrown for a missing
    // id shows which binding failed.
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = view;
    confirmBtnView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // posted, so a fast double press does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = view;
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.thanksBtn, "field 'thanksBtn' and method 'onClick'");
    target.thanksBtn = view;
    thanksBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageTv'", TextView.class);
    target.goTv = Utils.findRequiredViewAsType(source, R.id.go, "field 'goTv'", TextView.class);
    target.tipsView = Utils.findRequiredView(source, R.id.tips, "field 'tipsView'");
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BoxActivatedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.f1 = null;
    target.f11 = null;
    target.f111 = null;
    target.f1111 = null;
    target.f2 = null;
    target.f22 = null;
    target.f222 = null;
    target.f2222 = null;
    target.confirmBtn = null;
    target.cancelBtn = null;
    target.thanksBtn = null;
    target.messageTv = null;
    target.goTv = null;
    target.tipsView = null;
    target.nameTv = null;

    // Detaching the listeners drops their hold on the activity, since each anonymous listener
    // captures target.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    thanksBtnView.setOnClickListener(null);
    thanksBtnView = null;

    // The parent's views are cleared last, mirroring the construction order.
    super.unbind();
  }
}
