package com.dorvidor.screensaver;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * The system's screensaver (daydream) settings on a TV box: whether the system dream is on, the
 * screen-off timeout after which it starts, and starting it now. The dream is this package's
 * DayDream service.
 */
public class DreamBackend {
    private static final String TAG = "DreamBackend";
    // Settings.Secure keys of the system dream; the constants are hidden from apps.
    private static final String SCREENSAVER_ENABLED = "screensaver_enabled";
    private static final String SCREENSAVER_COMPONENTS = "screensaver_components";

    private final Context context;
    private final ContentResolver resolver;

    public DreamBackend(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.resolver = this.context.getContentResolver();
    }

    public boolean isEnabled() {
        return Settings.Secure.getInt(resolver, SCREENSAVER_ENABLED, 0) == 1;
    }

    /**
     * Turning it on also names DayDream as the dream the system starts.
     */
    public void setEnabled(boolean value) {
        try {
            Settings.Secure.putInt(resolver, SCREENSAVER_ENABLED, value ? 1 : 0);
            if (value) {
                Settings.Secure.putString(resolver, SCREENSAVER_COMPONENTS,
                        new ComponentName(context, DayDream.class).flattenToString());
            }
        } catch (SecurityException e) {
            // Writing secure settings needs a system-signed build.
            Log.w(TAG, "setEnabled", e);
        }
    }

    /**
     * @param timeout milliseconds of inactivity before the screen goes off and the dream starts
     */
    public void setScreenOffTimeout(int timeout) {
        try {
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        } catch (SecurityException e) {
            Log.w(TAG, "setScreenOffTimeout", e);
        }
    }

    /**
     * Asks the system's dream manager to dream now; where that service can't be reached the
     * clock screensaver is shown as an activity instead.
     */
    public void startDreaming() {
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            IBinder binder = (IBinder) serviceManager.getMethod("getService", String.class).invoke(null, "dreams");
            Class<?> stub = Class.forName("android.service.dreams.IDreamManager$Stub");
            Object manager = stub.getMethod("asInterface", IBinder.class).invoke(null, binder);
            Method dream = manager.getClass().getMethod("dream");
            dream.invoke(manager);
            return;
        } catch (Throwable e) {
            Log.w(TAG, "startDreaming", e);
        }
        Intent intent = new Intent(context, Clock7Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
