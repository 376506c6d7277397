package com.dorvidor.net.connectivity

import android.content.Context
import com.dorvidor.net.RetrofitHelper

/** Where the app sends bug reports (NetInfoActivity posts its network report there too). */
private const val BUG_REPORT_URL = "/api/muhterTest/bugReport"

/**
 * Posts a report of a failed request to the server: the URL, the posted parameters and the
 * error. A failure of the report itself is not reported again.
 */
fun sendBugReport(context: Context?, url: String?, e: Throwable?, body: Map<String, Any?>?) {
    if (context == null || url == null || url.contains(BUG_REPORT_URL)) return
    val report = buildString {
        append("***request failed***\n").append(url).append('\n')
        if (!body.isNullOrEmpty()) append("params: ").append(body).append('\n')
        append("error: ").append(e?.toString() ?: "unknown").append('\n')
    }
    RetrofitHelper.getInstance(context).postRequest(BUG_REPORT_URL, report, null)
}
