package com.dorvidor.sinzartv.utils.system.wifi;

/** Told whether a saved network could be forgotten. */
public interface IWifiRemoveListener {
    void onRemoveSuccess();

    void onRemoveFail(String message);
}
