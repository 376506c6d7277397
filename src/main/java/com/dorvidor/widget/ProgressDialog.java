/*
 * A modal progress dialog that shows progress_lyt over a 40% dim, with a transparent window
 * background. Touches outside do not close it. Pressing back while it shows closes both the dialog
 * and its activity.
 */
package com.dorvidor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.dorvidor.widget.utils.ContextExtKt;

public class ProgressDialog extends AppCompatDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_lyt);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.dimAmount = 0.4f;
        win.setAttributes(params);
        // The transparent decor view leaves only the layout's own content visible.
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        if (isShowing()){
            dismiss();
            // The activity is looked up from the dialog's context; when none is found, only the
            // dialog closes.
            Activity activity = ContextExtKt.findActivity(getContext());
            if (null != activity) {
                activity.finish();
            }
            return;
        }
        super.onBackPressed();
    }
}
