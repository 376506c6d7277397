/*
 * Collects confirm-dialog settings through chained calls, then build creates a ConfirmDialog and
 * passes every setting to it before it is shown. Each build creates a new dialog and keeps it for
 * show, which does nothing until build has been called. Settings changed after build do not reach
 * the dialog already built.
 */
package com.dorvidor.sinzartv.dialog;

import android.content.Context;

public class ConfirmDialogBuilder {

    private ConfirmDialog.ConfirmDialogListener listener;
    private Context context;
    private String confirmText;
    private String cancelText;
    /**
     * Off by default; retryMode turns it on, and its text then labels the confirm button.
     */
    private Boolean isRetryMode = false;
    private String retryText;
    private String message;
    private ConfirmDialog dialog;
    private boolean showCancelBtn = true;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public ConfirmDialog build(){
        dialog = new ConfirmDialog(context);
        dialog.setListener(listener);
        if(isRetryMode){
            dialog.retryMode(retryText);
            // Made non-cancelable here and again in the dialog's onCreate, so back presses and
            // outside taps do not close a retry dialog.
            dialog.setCancelable(false);
        }
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setMessage(message);
        dialog.setShowCancelBtn(showCancelBtn);
        return dialog;
    }

    public void show(){
        if(dialog == null){
            return;
        }
        dialog.show();
    }

    public ConfirmDialogBuilder retryMode(String retryText){
        this.retryText = retryText;
        isRetryMode = true;
        return this;
    }

    public ConfirmDialogBuilder cancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmDialogBuilder confirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmDialogBuilder listener(ConfirmDialog.ConfirmDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public ConfirmDialogBuilder message(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialogBuilder showCancelBtn(boolean showCancelBtn){
        this.showCancelBtn = showCancelBtn;
        return this;
    }

}
