/*
 * Holds one WifiManager behind a single lazily made instance, and gives the settings screens the
 * Wi-Fi state and scan results and lets them join and forget networks. connect builds the
 * configuration through WifiConnector, adds and enables it, and reports through
 * IWifiConnectListener. removeWifi matches saved configurations by their unquoted SSID and reports
 * through IWifiRemoveListener. Both methods call their listener on the caller's thread before they
 * return.
 */
package com.dorvidor.sinzartv.utils.system.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.mivavik.fast.core.FastCore;

import java.util.ArrayList;
import java.util.List;

/** The system's WifiManager for the settings screens: state, scan results, connect and forget. */
@SuppressWarnings("deprecation")
public class WifiManagerProxy {
    private static WifiManagerProxy instance;
    private final WifiManager wifiManager;

    private WifiManagerProxy(Context context) {
        // The application context is used, so the process-wide instance keeps no activity alive.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiManagerProxy get() {
        if (instance == null) instance = new WifiManagerProxy(FastCore.getContext());
        return instance;
    }

    public int getWifiState() {
        return wifiManager.getWifiState();
    }

    public void openWifi() {
        if (!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    public List<ScanResult> getScanResults() {
        // startScan only asks for a new scan; getScanResults returns what the system last found,
        // and a null list becomes an empty one.
        wifiManager.startScan();
        List<ScanResult> results = wifiManager.getScanResults();
        return results == null ? new ArrayList<>() : results;
    }

    /** Joins the network; the listener hears of the start and of the outcome. */
    public void connect(ScanResult scanResult, String password, Context context, IWifiConnectListener listener) {
        listener.onConnectStart();
        WifiConfiguration config = WifiConnector.createConfig(scanResult.SSID, password,
                WifiConnector.getCipherType(scanResult.capabilities));
        int id = wifiManager.addNetwork(config);
        // Success here means addNetwork gave an id other than -1 and enableNetwork accepted it;
        // the result of reconnect is not checked.
        if (id != -1 && wifiManager.enableNetwork(id, true)) {
            wifiManager.reconnect();
            listener.onConnectSuccess();
        } else {
            listener.onConnectFail(scanResult.SSID);
        }
    }

    /** Forgets every saved configuration of the network named ssid. */
    public void removeWifi(String ssid, IWifiRemoveListener listener) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        boolean ok = true;
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                // Saved SSIDs carry quotes, so the quotes are stripped before comparing: a saved
                // "Home" matches Home.
                if (c.SSID != null && c.SSID.replace("\"", "").equals(ssid)) {
                    // Every match is still tried after a failure, and &= keeps ok false once any
                    // removal fails; with no match ok stays true and success is reported.
                    ok &= wifiManager.removeNetwork(c.networkId);
                }
            }
        }
        if (ok) listener.onRemoveSuccess();
        else listener.onRemoveFail(ssid);
    }

    public void openWifiSettingPage(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
