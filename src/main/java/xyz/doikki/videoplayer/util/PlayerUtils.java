package xyz.doikki.videoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.util.Locale;

/**
 * Player helpers. The fork formats times given as long (the players' positions are long) besides
 * int; the other members are the ones the served controller classes call.
 */
public final class PlayerUtils {

    public static final int NO_NETWORK = 0;
    public static final int NETWORK_CLOSED = 1;
    public static final int NETWORK_ETHERNET = 2;
    public static final int NETWORK_WIFI = 3;
    public static final int NETWORK_MOBILE = 4;
    public static final int NETWORK_UNKNOWN = -1;

    private PlayerUtils() {
    }

    /** Height of the status bar in portrait, from the system dimension; 0 when there is none. */
    public static double getStatusBarHeightPortrait(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Width of the screen in pixels. isIncludeNav: count the navigation bar too (the whole
     * display) rather than only the app's window.
     */
    public static int getScreenWidth(Context context, boolean isIncludeNav) {
        if (isIncludeNav) {
            Activity activity = scanForActivity(context);
            if (activity != null) {
                DisplayMetrics real = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
                return real.widthPixels;
            }
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The activity a (possibly wrapped) context belongs to, or null; typed as the caller takes it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T scanForActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (T) c;
            }
            c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null;
        }
        return null;
    }

    /** True when the touch is within 40 dp of an edge of the screen (where system gestures live). */
    public static boolean isEdge(Context context, MotionEvent e) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float edge = 40 * dm.density;
        return e.getRawX() < edge || e.getRawX() > dm.widthPixels - edge
                || e.getRawY() < edge || e.getRawY() > dm.heightPixels - edge;
    }

    /** The kind of network in use: one of the NETWORK_* / NO_NETWORK constants. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NO_NETWORK;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return NO_NETWORK;
        }
        if (!info.isConnected()) {
            return NETWORK_CLOSED;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_UNKNOWN;
        }
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String stringForTime(int timeMs) {
        return stringForTime((long) timeMs);
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; negative times count as 0. */
    public static String stringForTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
