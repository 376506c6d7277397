package com.dorvidor.sinzartv.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Screen size and serial number of the device, as sent in request headers.
 */
public class DeviceInfoUtils {

    /**
     * Screen width in pixels.
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The box's serial number from the system property ro.serialno, else Build.SERIAL
     * ("unknown" where the system withholds it).
     */
    @SuppressLint("PrivateApi")
    public static String getDeviceSN() {
        String serial = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            serial = (String) systemProperties.getMethod("get", String.class).invoke(null, "ro.serialno");
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(serial)) {
            serial = Build.SERIAL;
        }
        return serial == null ? "" : serial;
    }
}
