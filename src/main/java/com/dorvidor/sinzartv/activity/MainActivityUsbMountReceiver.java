/*
 * Listens for media mount and eject broadcasts and toggles MainActivity's clUSB view: it becomes
 * visible on MEDIA_MOUNTED and gone on MEDIA_EJECT, and other actions are ignored.
 */
package com.dorvidor.sinzartv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class MainActivityUsbMountReceiver extends BroadcastReceiver
{
    final MainActivity mainActivity;
    
    MainActivityUsbMountReceiver(final MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        switch (intent.getAction()) {
            case "android.intent.action.MEDIA_MOUNTED":
            {
                // The change is posted to the activity's handler so it runs on that handler's
                // thread. clUSB is checked there, when the task runs, because it may be null at
                // that point.
                this.mainActivity.handler.post(() -> {
                        if (this.mainActivity.clUSB == null) {
                            return;
                        }

                        this.mainActivity.clUSB.setVisibility(View.VISIBLE);
                    
                });
            }
            break;
            case "android.intent.action.MEDIA_EJECT":
            {
                // The eject case follows the same pattern, with its own null check inside the
                // posted task.
                this.mainActivity.handler.post(() -> {
                        if (this.mainActivity.clUSB == null) {
                            return;
                        }
                        this.mainActivity.clUSB.setVisibility(View.GONE);
                    
                });
            }
        }
    }
}
