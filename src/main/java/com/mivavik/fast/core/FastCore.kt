package com.mivavik.fast.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * A context for code that has none at hand: the activity in front when there is one, else the
 * application. The application is taken from the running process the first time it is asked for;
 * from then on the activity in front is followed.
 */
@SuppressLint("PrivateApi", "DiscouragedPrivateApi")
object FastCore {
    private var application: Application? = null
    private var topActivity: WeakReference<Activity>? = null

    @JvmStatic
    val context: Context
        @JvmName("context") get() = getContext()

    @JvmStatic
    fun getContext(): Context {
        val activity = topActivity?.get()
        if (activity != null && !activity.isFinishing) return activity
        return application()
    }

    @Synchronized
    private fun application(): Application {
        application?.let { return it }
        val app = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication")
            .invoke(null) as Application?
            ?: throw IllegalStateException("FastCore: no application is running yet")
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                topActivity = WeakReference(activity)
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                if (topActivity?.get() === activity) topActivity = null
            }
        })
        application = app
        return app
    }
}
