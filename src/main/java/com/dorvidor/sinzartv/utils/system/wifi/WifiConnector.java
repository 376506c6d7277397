/*
 * Maps a network's capabilities text to one of three cipher kinds and builds a matching
 * WifiConfiguration; WifiManagerProxy.connect calls getCipherType, then passes its result to
 * createConfig.
 */
package com.dorvidor.sinzartv.utils.system.wifi;

import android.net.wifi.WifiConfiguration;

/** Builds the configuration for a network from its capabilities string and password. */
public class WifiConnector {

    public enum WifiCapability {
        WIFI_CIPHER_NO_PASS, WIFI_CIPHER_WEP, WIFI_CIPHER_WPA
    }

    /**
     * WEP is tested first, so text that names WEP counts as WEP whatever else it has; PSK, EAP or
     * SAE gives WPA; null or anything else is treated as an open network.
     */
    public static WifiCapability getCipherType(String capabilities) {
        if (capabilities == null) return WifiCapability.WIFI_CIPHER_NO_PASS;
        if (capabilities.contains("WEP")) return WifiCapability.WIFI_CIPHER_WEP;
        if (capabilities.contains("PSK") || capabilities.contains("EAP") || capabilities.contains("SAE")) {
            return WifiCapability.WIFI_CIPHER_WPA;
        }
        return WifiCapability.WIFI_CIPHER_NO_PASS;
    }

    @SuppressWarnings("deprecation")
    static WifiConfiguration createConfig(String ssid, String password, WifiCapability type) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID and keys are wrapped in double quotes, the form WifiConfiguration takes for
        // text names and passphrases, so Home is stored as "Home".
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case WIFI_CIPHER_WEP:
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            case WIFI_CIPHER_WPA:
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }
}
