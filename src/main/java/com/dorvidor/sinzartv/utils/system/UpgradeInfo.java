package com.dorvidor.sinzartv.utils.system;

import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the box tells the server about its system image (the "tvbox" channel's request headers):
 * read from android.os.Build and the Wi-Fi/Ethernet MAC address. Every field is non-null.
 */
public class UpgradeInfo {
    public String brand = text(Build.BRAND);
    public String device = text(Build.DEVICE);
    public String board = text(Build.BOARD);
    public String mac = macAddress();
    /** The build's display id. */
    public String firmware = text(Build.DISPLAY);
    public String android_2 = text(Build.VERSION.RELEASE);
    /** Build time, in ms since 1970. */
    public String time = String.valueOf(Build.TIME);
    /** Who built the image. */
    public String builder = text(Build.USER);
    public String fingerprint = text(Build.FINGERPRINT);
    public String incremental = text(Build.VERSION.INCREMENTAL);

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** MAC of wlan0, else eth0, as "aa:bb:..."; "" when none can be read. */
    private static String macAddress() {
        for (String name : new String[]{"wlan0", "eth0"}) {
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!name.equalsIgnoreCase(nif.getName())) continue;
                    byte[] bytes = nif.getHardwareAddress();
                    if (bytes == null || bytes.length == 0) continue;
                    StringBuilder sb = new StringBuilder();
                    for (byte b : bytes) {
                        if (sb.length() > 0) sb.append(':');
                        sb.append(String.format("%02x", b & 0xff));
                    }
                    return sb.toString();
                }
            } catch (Exception ignored) {
            }
        }
        return "";
    }
}
