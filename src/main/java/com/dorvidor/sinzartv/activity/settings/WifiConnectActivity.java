/*
 * Collects a password for one Wi-Fi network and connects to it. The network arrives as a
 * ScanResult in the launching intent, or in saved state after recreation. Enter or the keyboard's
 * Go action runs actionConnect, which first removes any saved entry for the SSID through
 * WifiManagerProxy and then connects, whether the removal worked or not. Connect callbacks drive a
 * loading dialog and the outcome: on success the activity sets RESULT_OK and finishes; on failure
 * it shows a toast and returns focus to the password field. The state receiver is registered in
 * onCreate and the observer in onResume, and both are removed in onDestroy.
 */
package com.dorvidor.sinzartv.activity.settings;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Optional;

import com.dorvidor.language.LangManager;
import com.dorvidor.net.connectivity.NetStateChangeObserver;
import com.dorvidor.net.connectivity.NetworkType;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.receiver.NetStateChangeReceiver;
import com.dorvidor.sinzartv.utils.system.wifi.IWifiConnectListener;
import com.dorvidor.sinzartv.utils.system.wifi.IWifiRemoveListener;
import com.dorvidor.sinzartv.utils.system.wifi.WifiManagerProxy;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.dialog.LoadingDialog;

public class WifiConnectActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener , TextView.OnEditorActionListener, IWifiConnectListener , NetStateChangeObserver , View.OnClickListener{
    @BindView(R.id.ssid)
    TextView ssidTv;

    @BindView(R.id.password)
    EditText passwordEdit;

    @BindView(R.id.password_visible)
    CheckBox checkBox;

    @BindView(R.id.root)
    View rootView;

    /**
     * Key used both for the launching intent's extra and for the saved-state bundle.
     */
    public static final String BUNDLE_KEY_SCAN_RESULT = "bk_scan_result";

    private ScanResult scanResult;

    private NetStateChangeReceiver netStateChangeReceiver = new NetStateChangeReceiver();
    /**
     * Static, so every instance shares it; the delayed focus and keyboard runnables go through it.
     */
    private static Handler handler = new Handler();
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_connect);

        ButterKnife.bind(this);

        // After recreation the saved value replaces the intent extra, so a saved ScanResult wins.
        scanResult = getIntent().getParcelableExtra(BUNDLE_KEY_SCAN_RESULT);
        if(savedInstanceState != null) {
            scanResult = savedInstanceState.getParcelable(BUNDLE_KEY_SCAN_RESULT);
        }
        // finish() does not return, so the method returns explicitly when the ScanResult is
        // missing.
        if(scanResult == null) {
            finish();
            return;
        }
        rootView.setLayoutDirection(LangManager.getInstance().getLayoutDirection());
        ssidTv.setText(String.format(LangManager.getString(R.string.connection_enter_pass), scanResult.SSID));
        // Asks for focus on the password field after a 1000 ms delay rather than right away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordEdit.requestFocus();
            }
        },1000);

        // Only the receiver is registered here; the observer is added in onResume, and onDestroy
        // removes both.
        netStateChangeReceiver.registerReceiver(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(BUNDLE_KEY_SCAN_RESULT,scanResult);
    }

    @Override
    protected void onResume() {
        super.onResume();
        netStateChangeReceiver.registerObserver(this);
    }

    @OnCheckedChanged(R.id.password_visible)
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The id check keeps other checkable views that route here from changing the password
        // field.
        if(buttonView.getId() == R.id.password_visible) {
            // Unchecking restores the class-plus-password flags; checking sets the text class with
            // the visible-password variation.
            passwordEdit.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @OnEditorAction(R.id.password)
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action starts a connect; the return value tells the editor whether the
        // action was consumed.
        if(actionId == EditorInfo.IME_ACTION_GO) {
            return actionConnect(v.getText().toString());
        }
        return false;
    }

    /**
     * Returns true only for an empty password, where it shows a toast and, 400 ms later, focuses
     * the field and toggles the soft keyboard. Any other text starts an asynchronous
     * remove-then-connect and returns false at once. The result reaches the activity later through
     * the connect listener methods.
     */
    private boolean actionConnect(final String password) {
        if(TextUtils.isEmpty(password)) {
            CustomToast.makeText(this,LangManager.getString(R.string.toast_enter_pass),Toast.LENGTH_SHORT).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    passwordEdit.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) passwordEdit.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's state, so it shows the keyboard when it
                    // is currently hidden.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            },400);
            return true;
        }
        String ssid = scanResult.SSID;
        // Both removal callbacks make the same connect call, so a failed removal never blocks the
        // attempt. The activity goes in as both trailing arguments.
        WifiManagerProxy.get().removeWifi(ssid, new IWifiRemoveListener() {
            @Override
            public void onRemoveSuccess() {
                WifiManagerProxy.get().connect(scanResult, password,WifiConnectActivity.this, WifiConnectActivity.this);
            }

            @Override
            public void onRemoveFail(String message) {
                WifiManagerProxy.get().connect(scanResult, password,WifiConnectActivity.this, WifiConnectActivity.this);
            }
        });

        return false;
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog window from outliving the activity.
        if(loadingDialog != null) loadingDialog.dismiss();
        netStateChangeReceiver.unRegisterObserver(this);
        netStateChangeReceiver.unRegisterReceiver(this);
        super.onDestroy();
    }

    @Override
    public void onConnectStart() {
        // Posted rather than run directly, so the dialog is shown from the handler's queue
        // whichever thread reports the start.
        handler.post(connectingStartRun);
    }

    @Override
    public void onConnectSuccess() {
        _onConnectSuccess();
    }

    /**
     * Shared by the connect callback and onNetConnected. Whichever comes first finishes the
     * activity, and after that isFinishing() makes later calls do nothing.
     */
    private void _onConnectSuccess() {
        if(!isFinishing() && !isDestroyed()) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onConnectFail(String errorMsg) {
        // Skipped once the activity is finishing or destroyed, so a late failure raises no toast
        // or dialog work on a dead screen.
        if(!isFinishing() && !isDestroyed()) {
            if(loadingDialog != null) loadingDialog.dismiss();
            CustomToast.makeText(this,LangManager.getString(R.string.connection_connect_failed),Toast.LENGTH_SHORT).show();
            // After 800 ms, refocuses the field and toggles the keyboard so the user can type
            // again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    passwordEdit.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) passwordEdit.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            },800);
        }
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        // Any reported connection counts as success here, independent of the connect listener.
        _onConnectSuccess();
    }

    @Override
    public void onNetDisconnected() {

    }

    /**
     * Builds the dialog on the first connect and reuses it on later attempts; the finishing check
     * skips showing on a closing activity.
     */
    private Runnable connectingStartRun = new Runnable() {
        @Override
        public void run() {
            if(!isFinishing() && !isDestroyed()) {
                if(loadingDialog == null) {
                    loadingDialog = new LoadingDialog(WifiConnectActivity.this);
                }
                loadingDialog.show();
            }
        }
    };

    @Optional @OnClick({R.id.enter})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.enter) {
            // The return value is dropped here; only the editor-action path uses it.
            actionConnect(passwordEdit.getText().toString());
        }
    }
}
