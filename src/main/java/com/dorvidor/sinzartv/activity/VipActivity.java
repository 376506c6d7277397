/*
 * Shows a pay dialog over an empty layout and closes the activity as soon as that dialog is
 * dismissed. The activity is the dialog's dismiss listener, and onDestroy closes a dialog that is
 * still showing.
 */
package com.dorvidor.sinzartv.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.dialog.VipPayDialog;

public class VipActivity extends BaseActivity implements DialogInterface.OnDismissListener {
    private static final String TAG = "VipActivity";

    private VipPayDialog vipPayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        vipPayDialog = new VipPayDialog(this, 0, 0);
        // Registering this activity as the listener ties its lifetime to the dialog, because
        // onDismiss calls finish.
        vipPayDialog.setOnMyDismissListener(this);
        vipPayDialog.show();
        initVoiceRec(TAG);
    }

    @Override
    protected void onDestroy() {
        // Closing a dialog that is still showing before super.onDestroy keeps its window from
        // outliving the activity.
        if (null != vipPayDialog && vipPayDialog.isShowing()) {
            vipPayDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
