package com.dorvidor.net.connectivity;

/**
 * The kind of connection the device is on.
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_ETHERNET,
    NETWORK_MOBILE,
    NETWORK_UNKNOWN
}
