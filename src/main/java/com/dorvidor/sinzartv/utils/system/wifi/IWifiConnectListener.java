package com.dorvidor.sinzartv.utils.system.wifi;

/** Told how a connection to a network goes. */
public interface IWifiConnectListener {
    void onConnectStart();

    void onConnectSuccess();

    void onConnectFail(String reason);
}
