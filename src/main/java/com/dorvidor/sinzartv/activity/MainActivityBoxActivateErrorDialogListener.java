package com.dorvidor.sinzartv.activity;

import androidx.appcompat.app.AppCompatDialog;

import com.dorvidor.sinzartv.dialog.ConfirmDialog;
import com.dorvidor.sinzartv.dialog.CustomerInfoDialog;

/**
 * Handles the buttons of the activation error dialog: confirm retries activation, and cancel opens
 * customer info.
 */
class MainActivityBoxActivateErrorDialogListener implements ConfirmDialog.ConfirmDialogListener {
   final MainActivityBoxActivateCallback callback;

   MainActivityBoxActivateErrorDialogListener(MainActivityBoxActivateCallback callback) {
      this.callback = callback;
   }

   public void onConfirm(AppCompatDialog dialog) {
      this.callback.activity.activateBox();
      dialog.dismiss();
   }

   public void onCancel(AppCompatDialog dialog) {
      // The customer info dialog is created once and reused on later cancels.
      if (this.callback.activity.customerInfoDialog == null) {
         this.callback.activity.customerInfoDialog = new CustomerInfoDialog(this.callback.activity, this.callback.activity.frescoUtils);
      }

      this.callback.activity.customerInfoDialog.show();
   }
}
