/*
 * Callback contract for network connect, disconnect and optional Wi-Fi state changes.
 */
package com.dorvidor.net.connectivity;

/**
 * 网络连接状态改变监听器
 *
 */

public interface NetStateChangeObserver {
    void onNetConnected(NetworkType networkType);

    void onNetDisconnected();

    default void onWifiStateChanged(int state) {

    }
}
