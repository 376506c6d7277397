package com.dorvidor.sinzartv.utils.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.mivavik.fast.core.FastCore;

import java.io.File;

/**
 * Installs APK files found on USB media. A box build that runs as a system app installs each
 * file silently through the package manager's shell command; otherwise the file is handed to
 * the system's installer screen.
 */
public class InstallTools {
    private static final String TAG = "InstallTools";

    /**
     * @return whether the install ran silently or the installer screen was opened
     */
    public boolean installApp(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            Log.d(TAG, path + " is not a file");
            return false;
        }
        if (installSilently(file)) {
            return true;
        }
        Context context = FastCore.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "no installer for " + path, e);
            return false;
        }
    }

    private boolean installSilently(File file) {
        try {
            Process process = new ProcessBuilder("pm", "install", "-r", file.getAbsolutePath())
                    .redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = process.getInputStream().read(buffer)) > 0) {
                out.append(new String(buffer, 0, n));
            }
            int exit = process.waitFor();
            Log.d(TAG, "pm install " + file.getName() + ": " + out.toString().trim());
            return exit == 0 && out.indexOf("Success") >= 0;
        } catch (Exception e) {
            return false;
        }
    }
}
