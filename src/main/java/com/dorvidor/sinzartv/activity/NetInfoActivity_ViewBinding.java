/*
 * Connects NetInfoActivity's annotated fields to views from its layout and routes submit-button
 * clicks to the activity's onClick. It first runs the parent binding and can later undo every
 * assignment through unbind. Every lookup here is required.
 */
package com.dorvidor.sinzartv.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class NetInfoActivity_ViewBinding extends RecorderActivity_ViewBinding {
  private NetInfoActivity target;

  private View btnSubmitView;

  public NetInfoActivity_ViewBinding(NetInfoActivity target) {
    // With no view given, it searches the window's decor view, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public NetInfoActivity_ViewBinding(final NetInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups fail at bind time if the id is missing or the view has the wrong type.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar1'", ProgressBar.class);
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progress2, "field 'progressBar2'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
    // Kept so that unbind can detach the listener. The lookup is required, so this field is never
    // null after construction.
    btnSubmitView = view;
    // The debouncing listener ignores clicks that come in rapid succession before forwarding them
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.submitInfoTv = Utils.findRequiredViewAsType(source, R.id.submitInfo, "field 'submitInfoTv'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    NetInfoActivity target = this.target;
    // A second unbind throws. Clearing target first marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.scrollView = null;
    target.progressBar1 = null;
    target.progressBar2 = null;
    target.btnSubmit = null;
    target.submitInfoTv = null;
    target.imageView = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    // The parent's bindings are cleared last, after this class's own.
    super.unbind();
  }
}
