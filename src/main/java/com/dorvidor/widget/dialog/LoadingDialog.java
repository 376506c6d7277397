package com.dorvidor.widget.dialog;

import android.content.Context;

/**
 * The loading spinner dialog the screens import from the widget package; it is the app's
 * com.dorvidor.sinzartv.view.LoadingDialog (layout_loading on a transparent window).
 */
public class LoadingDialog extends com.dorvidor.sinzartv.view.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
