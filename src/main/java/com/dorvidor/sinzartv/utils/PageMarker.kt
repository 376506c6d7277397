/*
 * Records the current page name and a short trail of recent distinct pages into the crash
 * reporter's user data, and swallows any error so reporting never disturbs the caller.
 */
package com.dorvidor.sinzartv.utils

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport
import kotlin.text.takeLast

object PageMarker {

    /**
     * 把当前页面名字写到 Bugly 的 user-data（"page"）里。
     * 同时维护页面轨迹（"pageTrail"）：连续跳到同一页不重复追加。
     */
    @JvmStatic
    fun mark(context: Context?, pageName: String?) {
        if (context == null || pageName.isNullOrBlank()) return
        try {
            CrashReport.putUserData(context, "page", pageName)
            // The lock covers both the update and the join, so the stored string always reflects
            // one consistent state of the shared list.
            val trail = synchronized(trail) {
                // Only consecutive repeats are skipped: A>B>A is kept, while A>A collapses to A.
                if (trail.lastOrNull() != pageName) {
                    trail.add(pageName)
                    // Keeps at most five entries by dropping the oldest; a sixth page pushes out
                    // the first.
                    while (trail.size > TRAIL_SIZE) trail.removeAt(0)
                }
                trail.joinToString(separator = ">")
            }
            // Keeps the last 180 characters, so the newest pages survive truncation.
            CrashReport.putUserData(context, "pageTrail", trail.takeLast(MAX_TRAIL_LEN))
        } catch (t: Throwable) {
            // 不要让上报影响业务
        }
    }

    private val trail = ArrayList<String>(TRAIL_SIZE + 1)
    private const val TRAIL_SIZE = 5
    private const val MAX_TRAIL_LEN = 180
}
