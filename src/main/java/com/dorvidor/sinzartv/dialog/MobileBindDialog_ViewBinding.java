/*
 * Looks up the three views a MobileBindDialog needs and stores them in the dialog's fields, then
 * clears them again on unbind. Each lookup is required, so a layout without any of these ids fails
 * while binding rather than leaving a null field.
 */
package com.dorvidor.sinzartv.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.ScaleTextView;

public class MobileBindDialog_ViewBinding implements Unbinder {
    private MobileBindDialog target;

    public MobileBindDialog_ViewBinding(MobileBindDialog target) {
        // The one-argument form searches the dialog's decor view, so the content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public MobileBindDialog_ViewBinding(MobileBindDialog target, View source) {
        this.target = target;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.loginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'loginBtn'", ScaleTextView.class);
        target.otherBtn = Utils.findRequiredViewAsType(source, R.id.otherBtn, "field 'otherBtn'", ScaleTextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MobileBindDialog target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleTv = null;
        target.loginBtn = null;
        target.otherBtn = null;
    }
}
