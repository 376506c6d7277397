package com.dorvidor.widget.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * System memory queries used to scale image work down on small boxes.
 */
public class IOUtil {

    /**
     * Memory the system reports as available (free plus reclaimable), in MB. 0 when the
     * ActivityManager cannot be reached, which callers treat as "low".
     */
    public static double getAvailableMemorySizeMB(Context context) {
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem / 1024d / 1024d;
    }
}
