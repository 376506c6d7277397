/*
 * Shows layout_loading in a dialog with a transparent window that stays open when touched outside.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.AppCompatDialog;

import com.dorvidor.sinzartv.R;

public class LoadingDialog extends AppCompatDialog {

    public LoadingDialog(Context context) {
        super(context);
        initDialog();
    }

    private void initDialog() {
        setCanceledOnTouchOutside(false);
        // Clearing the window background leaves only the layout's own drawing visible, without the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_loading);
    }

}
