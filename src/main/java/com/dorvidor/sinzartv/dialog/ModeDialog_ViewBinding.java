/*
 * Fills ModeDialog's gridLayout field from the dialog's window, or from a given root view, and
 * clears it on unbind. A layout without that id fails while binding.
 */
package com.dorvidor.sinzartv.dialog;

import android.view.View;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class ModeDialog_ViewBinding implements Unbinder {
    private ModeDialog target;

    public ModeDialog_ViewBinding(ModeDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public ModeDialog_ViewBinding(ModeDialog target, View source) {
        this.target = target;
        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.gridLayout, "field 'gridLayout'", GridLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ModeDialog target = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.gridLayout = null;
    }
}
