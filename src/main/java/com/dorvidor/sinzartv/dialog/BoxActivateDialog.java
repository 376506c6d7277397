/*
 * Shows a full-screen, semi-transparent dialog announcing an activation with a number of VIP days,
 * then closes itself after five seconds. The day count is given to the constructor and only read
 * in onCreate, where it is formatted into a localized message.
 */
package com.dorvidor.sinzartv.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;

import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.R;

public class BoxActivateDialog extends AppCompatDialog {
    private TextView text;
    private int vipDay;
    /**
     * Created when the dialog is constructed, so it posts to the looper of the constructing
     * thread.
     */
    private Handler handler = new Handler();

    public BoxActivateDialog(Context context, int vipDay) {
        super(context);
        this.vipDay = vipDay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_box_activate);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.color.dialog_bg_black_alpha);
        text = findViewById(R.id.text);
        // The localized template takes the day count as a format argument, and literal backslash-n
        // pairs in the resource text become real line breaks.
        text.setText(String.format(LangManager.getString(R.string.box_activate_text), vipDay).replace("\\n", "\n"));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    // Any exception thrown by this delayed dismiss is ignored.
                    dismiss();
                }catch (Exception e){}
            }
        }, 5000);
    }
}
