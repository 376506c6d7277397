package com.dorvidor.sinzartv.activity;

import androidx.appcompat.app.AppCompatDialog;

import com.dorvidor.sinzartv.dialog.ConfirmDialog;
import com.dorvidor.sinzartv.dialog.CustomerInfoDialog;

/**
 * Handles the buttons of the activation error dialog: confirm retries activation, and cancel opens
 * customer info.
 */
class MainActivity$9$1 implements ConfirmDialog.ConfirmDialogListener {
   final MainActivity$9 this$1;

   MainActivity$9$1(MainActivity$9 callback) {
      this.this$1 = callback;
   }

   public void onConfirm(AppCompatDialog dialog) {
      this.this$1.this$0.activateBox();
      dialog.dismiss();
   }

   public void onCancel(AppCompatDialog dialog) {
      // The customer info dialog is created once and reused on later cancels.
      if (this.this$1.this$0.customerInfoDialog == null) {
         this.this$1.this$0.customerInfoDialog = new CustomerInfoDialog(this.this$1.this$0, this.this$1.this$0.frescoUtils);
      }

      this.this$1.this$0.customerInfoDialog.show();
   }
}
