// Stand-in for AutoSize (me.jessyan.autosize), which no registry here serves: only the members this app calls.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** {width, height} of the area apps draw in, in pixels. */
    public static int[] getScreenSize(Context context) {
        Point size = new Point();
        Display display = display(context);
        if (display != null) {
            display.getSize(size);
        } else {
            size.set(context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
        }
        return new int[]{size.x, size.y};
    }

    /** {width, height} of the whole display, system bars included, in pixels. */
    public static int[] getRawScreenSize(Context context) {
        Point size = new Point();
        Display display = display(context);
        if (display != null) {
            display.getRealSize(size);
        } else {
            size.set(context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
        }
        return new int[]{size.x, size.y};
    }

    private static Display display(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm == null ? null : wm.getDefaultDisplay();
    }
}
