/*
 * Offline settings screen that fills the inherited systemSettingDialog with items from
 * initSystemSettingsItems and finishes when that dialog is dismissed. Each time it resumes, it
 * checks isNetworkOnline: if online, it restarts InitActivity in a new cleared task and finishes;
 * otherwise it shows the dialog again. The NetStateChangeReceiver registered in onCreate, with
 * this activity as its observer from onResume, triggers the same restart through onNetConnected.
 * Both registrations are removed in onDestroy.
 */
package com.dorvidor.sinzartv.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dorvidor.net.connectivity.NetStateChangeObserver;
import com.dorvidor.net.connectivity.NetworkType;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.InitActivity;
import com.dorvidor.sinzartv.activity.UserActivity;
import com.dorvidor.sinzartv.receiver.NetStateChangeReceiver;
import com.dorvidor.widget.SelectionDialog;

public class BoxSettingsActivity extends UserActivity implements DialogInterface.OnDismissListener, NetStateChangeObserver {

    private NetStateChangeReceiver netStateChangeReceiver = new NetStateChangeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_settings);
        showDialog();
        netStateChangeReceiver.registerReceiver(this);
    }

    private void showDialog() {
        if (systemSettingDialog == null) {
            systemSettingDialog = new SelectionDialog(this, 5, 0);
            systemSettingDialog.setOnItemSelectedListener(this);
            systemSettingDialog.setFixed(true);
            systemSettingDialog.setOnDismissListener(this);
            systemSettingDialog.getRootView().setBackgroundResource(R.color.transparent);
        }
        // init runs on every showDialog call, so the items are rebuilt each time, including the
        // onCreate call followed by the first onResume.
        systemSettingDialog.init(initSystemSettingsItems());
        systemSettingDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        netStateChangeReceiver.registerObserver(this);
        if (this.isNetworkOnline()) {
            // Guards against starting InitActivity twice if the activity is already finishing, for
            // example after an earlier network callback.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            Intent intent = new Intent(this, InitActivity.class);
            // Clearing the task removes this screen and anything beneath it, so back cannot return
            // to the offline settings.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }else {
            showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        if (systemSettingDialog != null && systemSettingDialog.isShowing()) {
            systemSettingDialog.dismiss();
        }
        netStateChangeReceiver.unRegisterObserver(this);
        netStateChangeReceiver.unRegisterReceiver(this);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onNetDisconnected() {

    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Intent intent = new Intent(this, InitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
