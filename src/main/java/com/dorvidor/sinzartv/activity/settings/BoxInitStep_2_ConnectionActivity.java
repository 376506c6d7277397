/*
 * Lets the user pick a Wi-Fi network during box setup from a fixed selection dialog. About 400 ms
 * after onCreate, the scanResults runnable asks to turn Wi-Fi on and retries every 5 s until it is
 * enabled, then polls scan results every 200 ms until some arrive, sorts them and builds one
 * dialog item per distinct non-empty SSID. Picking an open network connects at once with an empty
 * password; picking a secured one opens WifiConnectActivity, and an OK result shows a loading
 * dialog and arms a 12-second failure timeout. When NetStateChangeReceiver reports a connection,
 * the timeout is cancelled and InitActivity is started in a fresh cleared task. Dismissing the
 * dialog finishes the activity.
 */
package com.dorvidor.sinzartv.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvidor.bean.DialogSelectionItem;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.connectivity.NetStateChangeObserver;
import com.dorvidor.net.connectivity.NetworkType;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.BaseActivity;
import com.dorvidor.sinzartv.activity.InitActivity;
import com.dorvidor.sinzartv.receiver.NetStateChangeReceiver;
import com.dorvidor.sinzartv.utils.system.wifi.IWifiConnectListener;
import com.dorvidor.sinzartv.utils.system.wifi.WifiConnector;
import com.dorvidor.sinzartv.utils.system.wifi.WifiManagerProxy;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.SelectionDialog;
import com.dorvidor.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BoxInitStep_2_ConnectionActivity extends BaseActivity
        implements SelectionDialog.OnSelectionDialogItemSelectedListener, DialogInterface.OnDismissListener, NetStateChangeObserver, IWifiConnectListener {

    @BindView(R.id.loading)
    ProgressBar loading;
    private SelectionDialog systemSettingDialog;
    /**
     * One static handler carries the scan retries, the failure timeout and the deferred
     * loading-dialog show; onDestroy removes this activity's runnables from it because the handler
     * outlives the instance.
     */
    private static Handler handler = new Handler();
    /**
     * Holds the SSIDs already turned into items, so an SSID seen from several access points or
     * bands appears once, as its first entry after sorting, which is the strongest.
     */
    private List<String> ssidInList;
    private LoadingDialog loadingDialog;

    private NetStateChangeReceiver netStateChangeReceiver = new NetStateChangeReceiver();
    protected ActivityResultLauncher<Intent> wifiConnectActivityResultLauncher;


    /**
     * Failure timeout armed by onActivityResultFromConnect; onNetConnected, onNetDisconnected and
     * onDestroy remove it, so it only runs if none of those events comes within 12 s, and then it
     * hides the loading dialog and shows the failure toast.
     */
    private Runnable wifiReconnectRun = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            CustomToast.makeText(BoxInitStep_2_ConnectionActivity.this, LangManager.getString(R.string.connection_connect_failed), Toast.LENGTH_SHORT).show();

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_settings);
        ButterKnife.bind(this);
        // The result launcher must be registered here, before the activity is started, as the
        // Activity Result API requires; unregister in onDestroy releases it.
        wifiConnectActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            onActivityResultFromConnect(result.getResultCode());
        });

        showDialog();
        // The dialog is shown first with an empty list; the scan fills it 400 ms later.
        handler.postDelayed(scanResults, 400);
        // Only the broadcast receiver is registered here; this activity is added as its observer
        // in onResume.
        netStateChangeReceiver.registerReceiver(this);
    }

    private void onActivityResultFromConnect(int resultCode) {
        // Any result other than RESULT_OK, such as the user backing out of the password screen,
        // leaves the picker as it is with no loading dialog or timeout.
        if (resultCode == RESULT_OK) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
            // 1000 * 12 = 12000 ms, the time allowed for a connection event before
            // wifiReconnectRun reports failure.
            handler.postDelayed(wifiReconnectRun, 1000 * 12);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        netStateChangeReceiver.registerObserver(this);
    }

    private void showDialog() {
        if (systemSettingDialog == null) {
            systemSettingDialog = new SelectionDialog(this, 5, R.string.connection_title);
            systemSettingDialog.setOnItemSelectedListener(this);
            systemSettingDialog.setFixed(true);
            // Because this activity is the dismiss listener, closing the dialog by any means calls
            // onDismiss and finishes the activity.
            systemSettingDialog.setOnDismissListener(this);
            systemSettingDialog.getRootView().setBackgroundResource(R.color.transparent);
        }
        systemSettingDialog.show();
    }

    @Override
    public void OnSelectionDialogItemSelected(DialogSelectionItem item, int position) {
        // The item value is the ScanResult stored by scanResults.
        ScanResult scanResult = (ScanResult) item.getValue();
        if (scanResult == null) return;
        // An icon value of 0 is the open-network marker set in scanResults, so such networks are
        // joined without a password and this activity receives the connect callbacks.
        if (item.getIconRes2() == 0) {
            WifiManagerProxy.get().connect(scanResult, "", this, this);
        } else {
            Intent intent = new Intent(this, WifiConnectActivity.class);
            // The ScanResult is passed as a Parcelable extra under "bk_scan_result" for
            // WifiConnectActivity to read.
            intent.putExtra("bk_scan_result", scanResult);
            wifiConnectActivityResultLauncher.launch(intent);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * Latest list from getScanResults, sorted in place by sortBy before items are built.
     */
    List<ScanResult> scanResult = null;


    private Runnable scanResults = new Runnable() {
        @Override
        public void run() {
            if (loading != null) loading.setVisibility(View.VISIBLE);
            if (WifiManagerProxy.get().getWifiState() != android.net.wifi.WifiManager.WIFI_STATE_ENABLED) {
                WifiManagerProxy.get().openWifi();
                // Removing before posting keeps a single pending copy of this runnable, so
                // repeated runs do not pile up retries.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 5000);
                return;
            }
            scanResult = WifiManagerProxy.get().getScanResults();
            // An empty result usually means the scan has not finished yet; the spinner stays
            // visible while it is polled every 200 ms.
            if (scanResult.isEmpty()) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, 200);
                return;
            }
            if (loading != null) loading.setVisibility(View.GONE);
            sortBy(scanResult);

            List<DialogSelectionItem> itemList = new ArrayList<>();

            if (ssidInList == null) ssidInList = new ArrayList<>();
            for (ScanResult result : scanResult) {
                // Networks with an empty SSID cannot be listed by name and are skipped.
                if (TextUtils.isEmpty(result.SSID)) continue;
                if (ssidInList.contains(result.SSID)) continue;
                DialogSelectionItem<ScanResult> item = new DialogSelectionItem<>(result.SSID, result);
                // Every item starts with the password icon, which is cleared to 0 for networks
                // whose cipher is WIFI_CIPHER_NO_PASS; OnSelectionDialogItemSelected relies on
                // that 0.
                item.setIconRes2(R.drawable.ic_icon_password);
                if (WifiConnector.getCipherType(result.capabilities)
                        == WifiConnector.WifiCapability.WIFI_CIPHER_NO_PASS) {
                    item.setIconRes2(0);
                }
                // calculateSignalLevel with 4 levels yields 0 to 3, mapped to ic_wifi_1 through
                // ic_wifi_4; the default branch also gives the full-strength icon to any other
                // value.
                int level = WifiManager.calculateSignalLevel(result.level, 4);
                switch (level) {
                    case 0:
                        item.setIconRes(R.drawable.ic_wifi_1);
                        break;
                    case 1:
                        item.setIconRes(R.drawable.ic_wifi_2);
                        break;
                    case 2:
                        item.setIconRes(R.drawable.ic_wifi_3);
                        break;
                    case 3:
                    default:
                        item.setIconRes(R.drawable.ic_wifi_4);
                        break;
                }

                WifiInfo wifiInfo = WifiManagerProxy.get().getConnectionInfo();
                // getSSID can return the name wrapped in double quotes, so the quotes are stripped
                // and the comparison ignores case before the item is marked as connected.
                if (wifiInfo != null && result.SSID.equalsIgnoreCase(
                        wifiInfo.getSSID()
                                .replace("\"", ""))) {
                    item.setSummary(LangManager.getString(R.string.connection_connected));
                }

                ssidInList.add(result.SSID);
                itemList.add(item);
            }
            systemSettingDialog.init(itemList);
        }
    };


    /**
     * Collections.sort reorders the given list itself; for example, levels -50 and -70 put -50
     * first, and two entries at -60 are ordered 5180 before 2437 by frequency.
     */
    private void sortBy(List<ScanResult> list) {
        Collections.sort(list, (o1, o2) -> {
            // 按信号强度降序排列
            if (o1.level != o2.level) {
                return Integer.compare(o2.level, o1.level);
            }
            // 信号强度相同时按频率降序排列
            return Integer.compare(o2.frequency, o1.frequency);
        });
    }


    @Override
    protected void onDestroy() {
        // Dismissing the dialog here also runs onDismiss, which calls finish again while the
        // activity is being destroyed.
        if (systemSettingDialog != null && systemSettingDialog.isShowing()) {
            systemSettingDialog.dismiss();
        }
        netStateChangeReceiver.unRegisterObserver(this);
        netStateChangeReceiver.unRegisterReceiver(this);
        handler.removeCallbacks(scanResults);
        handler.removeCallbacks(wifiReconnectRun);
        if (wifiConnectActivityResultLauncher != null) {
            wifiConnectActivityResultLauncher.unregister();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onNetDisconnected() {
        handler.removeCallbacks(wifiReconnectRun);
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        // Broadcasts can arrive after finish has been called; the guard stops a second
        // InitActivity launch.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        handler.removeCallbacks(wifiReconnectRun);
        Intent intent = new Intent(this, InitActivity.class);
        // NEW_TASK with CLEAR_TASK drops every setup screen from the task, so back cannot return
        // to this picker.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onConnectStart() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        handler.post(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(BoxInitStep_2_ConnectionActivity.this);
            }
            loadingDialog.show();
        });
    }

    @Override
    public void onConnectSuccess() {

    }

    @Override
    public void onConnectFail(String reason) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }
}
