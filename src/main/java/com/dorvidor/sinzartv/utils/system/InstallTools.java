package com.dorvidor.sinzartv.utils.system;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Installs an APK file silently with the system's package manager command ("pm install -r"),
 * as a box app with the rights for it does. Returns whether pm reported success.
 */
public class InstallTools {
    private static final String TAG = "InstallTools";

    public boolean installApp(String apkPath) {
        if (apkPath == null) return false;
        Process process = null;
        try {
            process = new ProcessBuilder("pm", "install", "-r", apkPath)
                    .redirectErrorStream(true)
                    .start();
            StringBuilder out = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
            int exit = process.waitFor();
            boolean ok = exit == 0 && out.toString().contains("Success");
            Log.d(TAG, "install " + apkPath + " -> " + out.toString().trim());
            return ok;
        } catch (Exception e) {
            Log.e(TAG, "install " + apkPath + " failed", e);
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }
}
