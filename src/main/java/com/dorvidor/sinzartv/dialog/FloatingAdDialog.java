/*
 * Shows a full-screen advertisement image described by a JSON object, closed by its button, the
 * center or enter key, or a cancel. On creation it hides the system bars and dismisses itself when
 * the JSON is null or has no image_path. Each close path ends in myClose, which, for ads with
 * show_mode 1, saves a true preference flag keyed by the page type.
 */
package com.dorvidor.sinzartv.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.ButterKnife;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.utils.SPUtils;
import com.dorvidor.widget.dialog.BaseAppCompatDialog;
import com.dorvidor.widget.utils.GlideUtils;

import org.json.JSONObject;

public class FloatingAdDialog extends BaseAppCompatDialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    private AppCompatImageView msgIv;
    private JSONObject jsonObject;
    private String pageType;

    public FloatingAdDialog(Context context, JSONObject jsonObject,String pageType) {
        super(context);
        this.jsonObject = jsonObject;
        this.pageType = pageType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_floating_ad);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().getDecorView();
        getWindow().setBackgroundDrawableResource(R.color.dialog_bg_black_alpha);
        setOnDismissListener(this);
        setOnCancelListener(this);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
        if(jsonObject == null){
            dismiss();
            return;
        }
        msgIv = findViewById(R.id.msgIv);
        findViewById(R.id.btn).setOnClickListener(this);
        // optString returns an empty string when image_path is absent, which the check below
        // treats as no image.
        String img = jsonObject.optString("image_path");
        msgIv.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(img) || getContext() == null) {
            dismiss();
            return;
        }
        GlideUtils.load(msgIv, Constants.getUrl(getContext(), img));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Dismisses on both the down and up events of either key, then still passes the event on
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            dismiss();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancelling a dialog also dismisses it, so a cancel reaches myClose through both
        // listeners, writing the same true value each time.
        myClose();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        myClose();
    }

    private void myClose() {
        // Nothing is saved unless show_mode is exactly 1; optInt yields 0 when the key is missing,
        // so such ads are never recorded.
        if (jsonObject == null || getContext() == null || jsonObject.optInt("show_mode") != 1 || pageType == null) {
            return;
        }
        SPUtils.saveBoolean(getContext(), "floatingAdvConfig", pageType, true);
    }
}
