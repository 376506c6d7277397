/*
 * Stand-in for the Umeng analytics SDK's UMConfigure (an outside statistics service that reports to
 * its own hosts): keeps the settings the app hands it, reports nothing. Written from App and
 * MainActivity, the callers.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_BOX = 2;

    static boolean logEnabled;
    static boolean processEvent;
    static String appKey;
    static String channel;
    static int deviceType;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int type, String pushSecret) {
        preInit(context, key, channelName);
        deviceType = type;
    }
}
