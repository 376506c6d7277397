package com.dorvidor.widget.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.util.Locale;

/**
 * Memory figures of the device and of this process, for choosing lighter settings on small boxes
 * and for the periodic memory line in crash reports.
 */
public class MemoryMonitor {

    /** Devices with less total RAM than this count as low-memory. */
    private static final long LOW_MEMORY_TOTAL_MB = 1536;

    private static Boolean sLowMemoryDevice;

    /**
     * True on a device the system flags as low-RAM, or with less than 1.5 GB in total, or when
     * the app's heap limit is 128 MB or less. Computed once per process.
     */
    public static boolean isLowMemoryDevice(Context context) {
        if (sLowMemoryDevice != null) {
            return sLowMemoryDevice;
        }
        if (context == null) {
            return false;
        }
        boolean low = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            long totalMb = info.totalMem / 1024 / 1024;
            low = am.isLowRamDevice()
                    || (totalMb > 0 && totalMb < LOW_MEMORY_TOTAL_MB)
                    || am.getMemoryClass() <= 128;
        }
        sLowMemoryDevice = low;
        return low;
    }

    /** The process's total PSS (Java, native and graphics), in MB. */
    public static long getTotalPssMb() {
        return Debug.getPss() / 1024;
    }

    /** Native heap in use by this process, in MB. */
    public static long getNativeHeapMb() {
        return Debug.getNativeHeapAllocatedSize() / 1024 / 1024;
    }

    /** Java heap in use by this process, in MB. */
    private static long getJavaHeapMb() {
        Runtime rt = Runtime.getRuntime();
        return (rt.totalMemory() - rt.freeMemory()) / 1024 / 1024;
    }

    /**
     * One line with the process and device memory, e.g.
     * "pss=210M java=48/256M native=90M avail=820M low=false".
     */
    public static String getMemoryLine(Context context) {
        long maxHeapMb = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        return String.format(Locale.US, "pss=%dM java=%d/%dM native=%dM avail=%dM low=%b",
                getTotalPssMb(), getJavaHeapMb(), maxHeapMb, getNativeHeapMb(),
                (long) IOUtil.getAvailableMemorySizeMB(context), isLowMemoryDevice(context));
    }
}
