package com.dorvidor.net.connectivity

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport

/**
 * Reports a failed request to Bugly, where the app sends its crash and anomaly reports (App's
 * memory reports go the same way): the URL, the posted parameters and the error. Bugly drops the
 * report while it is not set up.
 */
fun sendBugReport(context: Context?, url: String?, e: Throwable?, body: Map<String, Any?>?) {
    if (context != null) {
        CrashReport.putUserData(context, "last_failed_url", url ?: "")
    }
    val params = if (body.isNullOrEmpty()) "" else " params=$body"
    CrashReport.postCatchedException(RuntimeException("Request failed: $url$params", e))
}
