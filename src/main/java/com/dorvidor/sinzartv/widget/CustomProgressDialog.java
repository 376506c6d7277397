/*
 * A modal progress dialog that shows a message in its own layout, centred on screen with a strong
 * dim behind it. The message TextView is public, so callers can change the text after
 * construction.
 */
package com.dorvidor.sinzartv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dorvidor.sinzartv.R;

public class CustomProgressDialog extends Dialog {

    public TextView messageTv;

    public CustomProgressDialog(Context context) {
        // Default style with an empty message.
        this(context, R.style.MyDialogStyle,"");
    }

    public CustomProgressDialog(Context context, String str)
    {
        this(context, R.style.MyDialogStyle,str);
    }

    public CustomProgressDialog(Context context, int i,String str) {
        super(context, i);
        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.custom_progress_dialog);
        messageTv = (TextView)findViewById(R.id.tv_message);
        messageTv.setText(str);
        // Window attributes are edited after setContentView; a dimAmount of 0.8 darkens the
        // content behind heavily.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().getAttributes().dimAmount = 0.8F;
    }

    public void dismiss() {
        super.dismiss();
    }
}
