/*
 * Fans out system connectivity and Wi-Fi state broadcasts to a list of observers. registerReceiver
 * listens for both actions at most once, tracked by the registered flag, while observers are added
 * and removed on their own at any time. Wi-Fi broadcasts pass the raw state to every observer.
 * Connectivity broadcasts look up the active network, then call onNetConnected with its mapped
 * type or onNetDisconnected.
 */
package com.dorvidor.sinzartv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.dorvidor.net.connectivity.NetStateChangeObserver;
import com.dorvidor.net.connectivity.NetworkType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its observers when the network connects or drops and when Wi-Fi is switched on or off.
 * Each screen keeps its own receiver: registerReceiver/unRegisterReceiver with the screen's
 * context, registerObserver/unRegisterObserver for the listeners.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    private final List<NetStateChangeObserver> observers = new ArrayList<>();
    /**
     * Set only while registered with a context, so a repeated register or unregister call becomes
     * a no-op.
     */
    private boolean registered;

    public void registerReceiver(Context context) {
        if (registered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unRegisterReceiver(Context context) {
        if (!registered) return;
        // The flag is cleared before the system call, so if unregistering throws, a later call
        // does not try again.
        registered = false;
        context.unregisterReceiver(this);
    }

    public void registerObserver(NetStateChangeObserver observer) {
        // Null and duplicate observers are skipped, so each observer is notified once per
        // broadcast.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegisterObserver(NetStateChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A broadcast without the extra is reported as WIFI_STATE_UNKNOWN.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            // Looping over a copy lets an observer register or unregister inside its callback
            // without a ConcurrentModificationException.
            for (NetStateChangeObserver observer : new ArrayList<>(observers)) {
                observer.onWifiStateChanged(state);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service or no active network is reported as disconnected.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            for (NetStateChangeObserver observer : new ArrayList<>(observers)) {
                if (info != null && info.isConnected()) {
                    observer.onNetConnected(typeOf(info));
                } else {
                    observer.onNetDisconnected();
                }
            }
        }
    }

    /**
     * Other network types, such as Bluetooth, become NETWORK_UNKNOWN.
     */
    private static NetworkType typeOf(NetworkInfo info) {
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
