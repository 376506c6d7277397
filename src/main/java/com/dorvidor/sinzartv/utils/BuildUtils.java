package com.dorvidor.sinzartv.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The installed app's version, as the update check and the signed request parameters send it, and
 * the user agent the player sends.
 */
public class BuildUtils {

    /**
     * The versionCode of the installed package as a string, "0" if it can't be read.
     */
    @SuppressWarnings("deprecation")
    public static String getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /**
     * "packageName/versionName (Linux;Android release) playerName", for example
     * "com.dorvidor.sinzartv/2.0.1 (Linux;Android 9) ExoMediaPlayerFactory".
     */
    public static String getUserAgent(Context context, String packageName, String playerName) {
        PackageInfo info = getPackageInfo(context, packageName);
        String versionName = info == null || info.versionName == null ? "?" : info.versionName;
        return packageName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") " + playerName;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
