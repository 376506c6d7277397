/*
 * Stand-in for Tencent Bugly's CrashReport (an outside crash-reporting service that uploads to its
 * own hosts): keeps the app's tags and user data in memory and writes caught exceptions to the
 * log, uploads nothing. Written from its callers (App, BaseObserver(2), NetUtils, PageMarker,
 * MainActivity).
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CrashReport {
    private static final String TAG = "CrashReport";
    static final Map<String, String> userData = new ConcurrentHashMap<>();
    static String appId;
    static String channel;
    static String version;
    static String packageName;
    static String userId;

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
    }

    public static void setAppChannel(Context context, String value) {
        channel = value;
    }

    public static void setAppVersion(Context context, String value) {
        version = value;
    }

    public static void setAppPackage(Context context, String value) {
        packageName = value;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void postCatchedException(Throwable t) {
        Log.w(TAG, "caught exception (user " + userId + ", " + userData + ")", t);
    }
}
