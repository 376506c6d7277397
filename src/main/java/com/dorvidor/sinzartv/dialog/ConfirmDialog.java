/*
 * Displays a centered message with confirm and cancel buttons and reports clicks to a listener.
 * Texts, retry mode and cancel visibility are stored by setters and copied onto the views only in
 * onCreate, so they must be set before the dialog is first shown; ConfirmDialogBuilder sets them
 * all right after construction. Clicking does not dismiss the dialog; the listener receives the
 * dialog and decides what to do with it.
 */
package com.dorvidor.sinzartv.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvidor.sinzartv.R;

public class ConfirmDialog extends AppCompatDialog implements View.OnClickListener{

    @BindView(R.id.confirmBtn)
    TextView confirmBtn;
    @BindView(R.id.cancelBtn)
    TextView cancelBtn;
    @BindView(R.id.message)
    TextView messageTv;
    private ConfirmDialogListener listener;
    private String message = "";
    private String confirmText = "";
    private String cancelText = "";
    /**
     * Retry mode hides the cancel button, shows retryText on the confirm button and makes the
     * dialog non-cancelable.
     */
    private Boolean isRetryMode = false;
    private String retryText = "";
    private boolean showCancelBtn = true;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ButterKnife.bind(this);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().getAttributes().dimAmount = 0.85f;
        confirmBtn.setText(confirmText);
        cancelBtn.setText(cancelText);
        // Retry mode is applied after the plain texts, so retryText replaces confirmText on the
        // confirm button.
        if(isRetryMode){
            cancelBtn.setVisibility(View.GONE);
            confirmBtn.setText(retryText);
            setCancelable(false);
        }
        messageTv.setText(message);
        // These plain listeners replace the debouncing listeners ButterKnife set during bind, so
        // both buttons call onClick directly.
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // Cancel is hidden when either retry mode or a false showCancelBtn asks for it, and
        // neither setting can bring it back.
        if(!showCancelBtn){
            cancelBtn.setVisibility(View.GONE);
        }
    }

    public void retryMode(String text){
        isRetryMode = true;
        retryText = text;
    }

    @OnClick({R.id.confirmBtn, R.id.cancelBtn})
    @Override
    public void onClick(View v) {
        // With no listener set, clicks on either button do nothing and the dialog stays open.
        if(listener == null){
            return;
        }
        switch (v.getId()){
            case R.id.confirmBtn:
                listener.onConfirm(this);
                break;
            case R.id.cancelBtn:
                listener.onCancel(this);
                break;
            default:
                break;
        }
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowCancelBtn(boolean showCancelBtn) {
        this.showCancelBtn = showCancelBtn;
    }

    public interface ConfirmDialogListener{
        void onConfirm(AppCompatDialog dialog);
        void onCancel(AppCompatDialog dialog);
    }

}
