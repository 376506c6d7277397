/*
 * Looks up codeImg as a required ImageView in the dialog's window, or in a given root view, and
 * stores it on the dialog. unbind clears the field and throws if it is called a second time.
 */
package com.dorvidor.sinzartv.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;

public class QrCodeViewDialog_ViewBinding implements Unbinder {
    private QrCodeViewDialog target;

    public QrCodeViewDialog_ViewBinding(QrCodeViewDialog target) {
        // The one-argument form searches the decor view, so the content must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public QrCodeViewDialog_ViewBinding(QrCodeViewDialog target, View source) {
        this.target = target;
        target.codeImg = Utils.findRequiredViewAsType(source, R.id.codeImg, "field 'codeImg'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        QrCodeViewDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.codeImg = null;
    }
}
