/*
 * Derives screen and gallery render sizes from the default display and from the memory class
 * reported by ActivityManager. The raw size feeds both the maximum supported long edge and the
 * gallery render size. The render size is capped by a memory tier shared with the prefetch count:
 * 128 or less (or a low-RAM device) is the lowest tier, 256 or less the middle, and anything
 * larger the top.
 */
package com.dorvidor.screensaver;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Various screen metric helpers.
 */
public class ScreenUtils {
    /**
     * Starts from getMetrics and replaces those values with Display.getRealSize, called by
     * reflection; any exception from the lookup or the call keeps the getMetrics values. Returns
     * {width, height} in the display's current orientation.
     */
    public static int[] getRawScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        try {
            Point point = new Point();
            Method method = Display.class.getMethod("getRealSize", Point.class);
            method.invoke(display, point);
            width = point.x;
            height = point.y;
        } catch (Exception e) {
        }
        return new int[]{width, height};
    }

    /**
     * On API 23 and up, raises the current long edge to the largest physical long edge among the
     * display's supported modes; below 23, or after a RuntimeException, it returns the current
     * long edge.
     */
    public static int getMaximumSupportedDisplayLongEdge(Context context) {
        int[] size = getRawScreenSize(context);
        int width = size[0];
        int height = size[1];
        int maximumSupportedLongEdge = Math.max(width, height);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return maximumSupportedLongEdge;
        }
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager == null ? null : windowManager.getDefaultDisplay();
            maximumSupportedLongEdge = Math.max(maximumSupportedLongEdge, Api23.getMaximumSupportedLongEdge(display));
        } catch (RuntimeException e) {
            maximumSupportedLongEdge = Math.max(width, height);
        }
        return maximumSupportedLongEdge;
    }

    /**
     * Always returns {long edge, short edge}. For example, a 1080x2400 screen with a 1920 cap
     * scales by 0.8 to {1920, 864}, which keeps the aspect ratio; the short edge is at least 1.
     */
    public static int[] getGalleryRenderSize(Context context) {
        int[] rawSize = getRawScreenSize(context);
        int screenLongEdge = Math.max(rawSize[0], rawSize[1]);
        int screenShortEdge = Math.max(1, Math.min(rawSize[0], rawSize[1]));
        int renderLongEdgeCap = getGalleryRenderLongEdgeCap(context);
        if (screenLongEdge <= renderLongEdgeCap) {
            return new int[]{screenLongEdge, screenShortEdge};
        }
        float scale = renderLongEdgeCap / (float) screenLongEdge;
        int scaledShortEdge = Math.max(1, Math.round(screenShortEdge * scale));
        return new int[]{renderLongEdgeCap, scaledShortEdge};
    }

    public static int getGalleryRenderLongEdgeCap(Context context) {
        int memoryClass = getMemoryClass(context);
        if (isLowMemoryDevice(context) || memoryClass <= 128) {
            return 1920;
        }
        if (memoryClass <= 256) {
            return 2560;
        }
        return 3840;
    }

    public static int getGalleryPrefetchCount(Context context) {
        int memoryClass = getMemoryClass(context);
        if (isLowMemoryDevice(context) || memoryClass <= 128) {
            return 0;
        }
        if (memoryClass <= 256) {
            return 1;
        }
        return 2;
    }

    private static int getMemoryClass(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager the class defaults to 128, which falls in the lowest tier.
        return activityManager == null ? 128 : activityManager.getMemoryClass();
    }

    private static boolean isLowMemoryDevice(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // isLowRamDevice exists from API 19 (KITKAT), so older devices count as not low-RAM.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && activityManager.isLowRamDevice();
    }

    private static class Api23 {
        /**
         * Display.Mode and getSupportedModes need API 23, and this is reached only after that SDK
         * check. A null display returns 0, so the caller's Math.max keeps the current long edge.
         */
        static int getMaximumSupportedLongEdge(Display display) {
            if (display == null) {
                return 0;
            }
            int maxLongEdge = 0;
            for (Display.Mode mode : display.getSupportedModes()) {
                int modeLongEdge = Math.max(mode.getPhysicalWidth(), mode.getPhysicalHeight());
                maxLongEdge = Math.max(maxLongEdge, modeLongEdge);
            }
            return maxLongEdge;
        }
    }

}
