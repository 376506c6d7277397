package com.dorvidor.sinzartv.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that is currently in front, for code that runs outside any screen (the
 * remote support session shows its dialogs and reads the screen through it).
 */
public final class ActivityTracker {
    private static WeakReference<Activity> top = new WeakReference<>(null);
    private static boolean installed = false;

    private ActivityTracker() {
    }

    public static void init(Application application) {
        if (installed) return;
        installed = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (top.get() == activity) top = new WeakReference<>(null);
            }
        });
    }

    /** The front activity, or null when none is alive. */
    public static Activity getTopActivity() {
        Activity a = top.get();
        if (a == null || a.isFinishing() || a.isDestroyed()) return null;
        return a;
    }
}
